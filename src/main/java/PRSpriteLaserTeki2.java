/*
 * A 4.5-long laser whose velocity and angles come from a PRSpriteGroupLaserTeki2. While the
 * countdown passed in stays positive it sits on the source group's position. After that it moves
 * by the group's velocity each call and is removed once Z is below 0. Its colour changes randomly
 * every third call.
 */
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Cylinder;
import javafx.scene.transform.Rotate;

/**
 * 雑魚が打つレーザーです。
 */
public class PRSpriteLaserTeki2 extends PRSpriteTamaTeki0 {

    /**
     * 色の配列です。
     */
    private final static Color[] COLOR_LASER = {
            Color.color(1, 0.8, 0.1, 0.8),
            Color.color(1, 0.6, 0.1, 0.6),
            Color.color(1, 0.4, 0.1, 0.4),
    };

    /**
     * 発射元のスプライトです。
     */
    private Group sprite = null;

    private Cylinder cylinder = null;

    private PhongMaterial materail = null;

	/**
	 * 時間を表します。
	 */
	private int time = 0;

    /**
     * 速度です。
     */
    private double mx = 0;
	private double my = 0;
	private double mz = 0;

	/**
	 * 事前初期化です。
	 */
	public static void init() {}

	/**
	 * 初期化です。
	 */
	public PRSpriteLaserTeki2(PRApplication application, Group sprite, PRSpriteGroupLaserTeki2 teki, int time) {

		super(application);

		// Any Group can be the source; only its translate values are read.
		this.sprite = sprite; // 打つスプライトのラインに沿って移動します。
		this.time = time;

		this.cylinder = new Cylinder(0.25d, 4.5, 12);
		this.cylinder.getTransforms().add(new Rotate(90, Rotate.X_AXIS));
		this.getChildren().add(this.cylinder);

		double tx = sprite.getTranslateX();
		double ty = sprite.getTranslateY();
		double tz = sprite.getTranslateZ();

		this.materail = new PhongMaterial();
		this.cylinder.setMaterial(this.materail);
		this.materail.setSpecularPower(1d);

		// 影を追加します。
		application.addShadow(this, 0.5f);

		// 移動量を決定します。
		this.mx = teki.mx;
		this.my = teki.my;
		this.mz = teki.mz;

		// The group's angleZ and angleX are added after the fixed 90-degree turn, rotating the
		// beam by the group's angles.
		this.cylinder.getTransforms().add(new Rotate(teki.angleZ, Rotate.Z_AXIS));
		this.cylinder.getTransforms().add(new Rotate(teki.angleX, Rotate.X_AXIS));

		// ライン上に配置します。
		tx = tx + this.mx;
		ty = ty + this.my;
		tz = tz + this.mz;

		super.setTranslateX(tx);
		super.setTranslateY(ty);
		super.setTranslateZ(tz);

		application.startWaveChargeBattleShip();
	}

	/**
	 * 当たり判定です。
	 */
	public double getHaniX() {
		return 0.2;
	}

	/**
	 * 当たり判定です。
	 */
	public double getHaniY() {
		return 0.2;
	}

	/**
	 * このメソッドを呼び出すと、処理が１回分流れます。
	 */
	public void run() {

		--this.time; // 発射元に追従する残りフレーム数です。

		// 座標を移動します。
		double tx = super.getTranslateX();
		double ty = super.getTranslateY();
		double tz = super.getTranslateZ();

		// time drops before this test, so a start of n follows the source for n-1 calls; a start
		// of 1 or less moves from the first call.
		if (this.time > 0) {
			// 残りフレームがある間は、発射元に追従します。
			tx = sprite.getTranslateX();
			ty = sprite.getTranslateY();
			tz = sprite.getTranslateZ();
		} else {
			tx = tx + this.mx;
			ty = ty + this.my;
			tz = tz + this.mz;
		}
		super.setTranslateX(tx);
		super.setTranslateY(ty);
		super.setTranslateZ(tz);

		if (tz < 0d) {
			// 画面外に出たら削除します。
			super.getPRApplication().removeNode(this);
		}

		// time keeps falling below 0, but Java's % still gives 0 for negative multiples of 3, so
		// the recolour continues every third call.
		if (this.time % 3 == 0) {
	        final int i = (int)(Math.random() * 3);
	        this.materail.setDiffuseColor(COLOR_LASER[i]);
	        this.materail.setSpecularColor(COLOR_LASER[i]);
		}

	}

}
