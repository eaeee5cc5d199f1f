/*
 * Tumbling rock obstacle that flies from depth 100 toward the viewer at 0.6 per frame, taking
 * about 167 frames to pass z = 0, where it is removed. Each frame it shifts sideways by the
 * negative of the player's mx, so it drifts against the craft's steering, and it spins at its own
 * random speed about a random axis. A single overlapping bullet destroys it: the bullet is
 * removed, an explosion is added and 100 points are scored.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

public class PRSpriteRock extends PRSpriteT {

	// 回転速度
	private double s = Math.random() * 4 + 2;


	// 画面初期化時の処理
	public static void init() {

		try {
			// オブジェクトファイルの読み取り
			ObjReader.init(PRSpriteRock.class, "3d/Rock.obj");

		} catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * コンストラクタ
	 */
	public PRSpriteRock(PRApplication application) {
		super(application);

		try {

			// Random starting X in [-12, 12).
			super.setTranslateX(Math.random() * 24 - 12);
			super.setTranslateZ(100);

			// オブジェクトファイルの読み取り
			ObjReader.create(this);

			super.setRotationAxis((new Point3D(Math.random() - 0.5, Math.random() - 0.5, Math.random() - 0.5)));

			super.setScaleX(0.25);
			super.setScaleY(0.25);
			super.setScaleZ(0.25);

			// Z方向の移動量
			mz = -0.6;

			// 影
			application.addShadow(this, 0.6);

		} catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * 毎フレーム時の挙動
	 */
	@Override
	public void run() {

		// 自機の移動量
		double dx = - application.getPRSpritePrusher().mx;

		// 自機の左右移動に合わせて自分の位置を移動させる
		this.setTranslateX(this.getTranslateX() + dx);

		// Z移動処理
		double z = getTranslateZ();
		z += mz;

		if(z < 0) {

			// 自分を消す
			this.remove();
		}

		super.setTranslateZ(z);

		// 回転処理
		double r = getRotate();
		r += s;
		setRotate(r);

		//--- ボム判定以外の場合
		if(!flgBomb) {

			// 自分の当たり判定
			Bounds boundsRock = this.getBoundsInParent();

			// 弾との当たり判定
			ObservableList<Node> nodeLst = application.getNodeLst();
			Node node;
			int size = nodeLst.size();
			for(int i = 0; i < size; i++) {
				node = nodeLst.get(i);

				// 弾の場合
				if((node instanceof PRSpriteTama) && boundsRock.intersects(node.getBoundsInParent())) {

					// ボム判定を立てる
					flgBomb = true;

					// 弾を消す
					application.removeNode(node);

					PRSpriteBomb bomb = new PRSpriteBomb(application, this);
					application.addNode(bomb);

					// 得点
					application.addScore(100);

					// 弾サウンド
					application.startWaveBomb();

					return;
				}
			}
		}
	}

	/**
	 * 当たり判定Ｘ範囲
	 */
	@Override
	public double getHaniX() {return 0.2;}

	/**
	 * 当たり判定Ｙ範囲
	 */
	@Override
	public double getHaniY() {return 0.2;}

	/**
	 * 当たり判定Ｚ範囲
	 */
	@Override
	public double getHaniZ() {return 0.4;}
}
