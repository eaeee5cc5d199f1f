/*
 * Spinning enemy that belongs to a PRSpriteGroupRedEye and acts by the pattern string it is given.
 * Each frame it turns 6 degrees about Y; the "ザコ" pattern flies in, fires four lasers at set
 * frames, then flies out and removes itself, while "ボス" flies in and fires every 120 frames.
 * Bullets that hit it side-on are reflected, the rest cost one point of strength, and at zero it
 * explodes, scores and tells its group.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

/**
 * 赤目　クラス
 * Sprite
 */
public class PRSpriteRedEye extends PRSpriteT {

	private PRSpriteGroupRedEye spriteGroup = null;

	private String strPattern = null;

	// 回転速度
	private double s = 6.0;

	// 経過時間
	private int time = 0;

	// 耐久力
	private int strength = 4;

	// 画面初期化時の処理
	public static void init() {
		try {
			// オブジェクトファイルの読み取り
			ObjReader.init(PRSpriteRedEye.class, "3d/RedEye.obj");

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コンストラクタ
	 */
	public PRSpriteRedEye(PRApplication application, PRSpriteGroupRedEye spriteGroup, String strPattern) {

		super(application);
		try {
			this.spriteGroup = spriteGroup;
			this.strPattern = strPattern;

			// Flying in from depth 100 at 0.6 per frame, the "ザコ" pattern stops after 119 frames
			// near z = 28.6 and "ボス" after 149 frames near z = 10.6.
			super.setTranslateZ(100);

			// オブジェクトファイルの読み取り
			ObjReader.create(this);

			super.setRotationAxis((new Point3D(0.0, 1.0, 0.0)));

			// Z方向の移動量
			mz = -0.6;

			// 影
			application.addShadow(this, 0.6);

			//--- 強さ変更
			if("ボス".equals(strPattern)) {
				strength = 6;
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 毎フレーム時の挙動
	 */
	@Override
	public void run() {

		time++;

		// 回転処理
		double r = super.getRotate() % 360;
		// The angle is reduced mod 360 before the speed is added, so r stays below 366 and the
		// side-on test sees about one turn.
		r += s;
		super.setRotate(r);

		//--- ザコ
		if("ザコ".equals(strPattern)) {

			// Z移動処理
			double z = super.getTranslateZ();
			if(time < 120) {

				z += mz;
				super.setTranslateZ(z);
			}
			if(time == 180
				|| time == 330
				|| time == 480
				|| time == 630) {

				PRSpriteLaserTeki1 laser = new PRSpriteLaserTeki1(application, this, false);
				application.addNode(laser);

				// サウンド
				application.startWaveLaser1Teki();
			}

			if(time >= 780) {

				z += mz;

				// Once z drops below 0 while leaving, it removes itself and tells the group, and
				// the new z is still set afterwards.
				if(z < 0) {

					// 自分を消す
					this.remove();
					spriteGroup.removeSprite();
				}

				super.setTranslateZ(z);
			}

		//--- ボス
		} else if ("ボス".equals(strPattern)) {

			// Z移動処理
			double z = super.getTranslateZ();
			if(time < 150) {

				z += mz;
				super.setTranslateZ(z);
			}
			if(time % 120 == 0) {

				PRSpriteLaserTeki1 laser = new PRSpriteLaserTeki1(application, this, true);
				application.addNode(laser);

				// サウンド
				application.startWaveLaser1Teki();
			}
		}

		//--- ボム判定以外の場合
		if(!flgBomb) {

			// 自分の当たり判定
			Bounds boundsRedEye = this.getBoundsInParent();

			// 弾との当たり判定
			ObservableList<Node> nodeLst = application.getNodeLst();
			Node node;
			int size = nodeLst.size();
			for(int i = 0; i < size; i++) {
				node = nodeLst.get(i);

				// 弾の場合
				if((node instanceof PRSpriteTama) && boundsRedEye.intersects(node.getBoundsInParent())) {

					PRSpriteTama tama = (PRSpriteTama)node;

					// ラペリング中
					if(tama.isRapel()) {

					// 通常の場合
					} else {

						// 横向きの時は弾を跳ね返す
						if((r > 45 && r < 135)
							|| (r > 225 && r < 315)
							) {

							// ラペリング開始
							tama.rapel();

						} else {

							//--- 体力を減らすだけの処理
							strength--;

							// 弾削除
							application.removeNode(node);

							// 弾サウンド
							application.startWaveBomb();

							//--- ボム判定
							if(strength <= 0) {

								// ボム判定を立てる
								flgBomb = true;

								PRSpriteBomb bomb = new PRSpriteBomb(application, this, 0.05);
								application.addNode(bomb);

								// 得点
								application.addScore(800);

								spriteGroup.removeSprite();
							}
						}
						// Only the first overlapping bullet that is not already reflecting is
						// handled each frame; reflecting bullets are passed over.
						return;
					}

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
