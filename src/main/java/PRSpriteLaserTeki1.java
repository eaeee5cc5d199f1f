/*
 * A laser that starts just in front of the source sprite and follows its X and Y while the
 * cylinder grows. It then detaches and flies toward negative Z at speed 1 until Z drops below -10.
 * It cycles through three translucent colours.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Cylinder;
import javafx.scene.transform.Rotate;

/**
 * 雑魚が打つレーザーです。
 */
public class PRSpriteLaserTeki1 extends PRSpriteTamaTeki0 {

    /**
     * 色の配列です。
     */
    private final static Color[] COLOR_LASER = {
            Color.color(1, 0.4, 0.1, 0.5),
            Color.color(1, 0.2, 0.1, 0.5),
            Color.color(1, 0, 0.1, 0.5),
    };

    /**
     * 発射元のスプライトです。
     */
    private PRSprite sprite = null;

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
	/**
	 * mx and my stay 0, so once detached the beam keeps the source's last X and Y.
	 */
	private double my = 0;
	private double mz = 0;

	/**
	 * 事前初期化です。
	 */
	public static void init() {}

	/**
	 * 初期化です。
	 */
	public PRSpriteLaserTeki1(PRApplication application, PRSprite sprite, boolean wide) {

		super(application);

		this.sprite = sprite;

		this.cylinder = new Cylinder(0.25d, 0.5, 12);

		// Cylinder height runs along Y; the 90-degree turn about X lays it along Z, the direction
		// of travel.
		this.cylinder.getTransforms().add(new Rotate(90, Rotate.X_AXIS));

		this.getChildren().add(this.cylinder);

		double tx = sprite.getTranslateX();
		double ty = sprite.getTranslateY();
		double tz = sprite.getTranslateZ() - 0.25d;


		super.setTranslateX(tx);
		super.setTranslateY(ty);
		super.setTranslateZ(tz);

		this.materail = new PhongMaterial();
		this.cylinder.setMaterial(this.materail);
		this.materail.setSpecularPower(0.2d);

		// Scales only X and Y, so the beam gets thicker but no longer, and getHaniX/Y stay 0.4.
		if (wide == true) {
			super.setScaleX(2d);
			super.setScaleY(2d);
		}

		// 影を追加します。
		application.addShadow(this);

		this.mz = -0.05;

	}

	/**
	 * 当たり判定です。
	 */
	public double getHaniX() {
		return 0.4;
	}

	/**
	 * 当たり判定です。
	 */
	public double getHaniY() {
		return 0.4;
	}

	/**
	 * このメソッドを呼び出すと、処理が１回分流れます。
	 */
	public void run() {

		// 座標を移動します。
		double tx = super.getTranslateX();
		double ty = super.getTranslateY();
		double tz = super.getTranslateZ();

		tx = tx + this.mx;
		ty = ty + this.my;
		tz = tz + this.mz;

		if (tz < -10) {
			// 画面外に出たら
			super.getPRApplication().removeNode(this);
		}

		// Calls with time 0 to 59 follow the source while Z creeps at -0.05, 3 units in all; at
		// time 60 the reference is dropped.
		if (this.time < 60) {
			// 60回Frameが進むまでは、発射元に追従します。
			tx = sprite.getTranslateX();
			ty = sprite.getTranslateY();
		} else if (this.time == 60) {
			this.sprite = null;
		}
		super.setTranslateX(tx);
		super.setTranslateY(ty);
		super.setTranslateZ(tz);

		++this.time;

		// Growth runs on 59 calls, taking height from 0.5 to 6.4; the call that brings time to 60
		// sets mz to -1 instead.
		if (this.time < 60) {
			this.cylinder.setHeight(this.cylinder.getHeight() + 0.1);
		} else if (this.time == 60) {
			this.mz = -1;
		}

        this.materail.setDiffuseColor(COLOR_LASER[this.time % 3]);
        this.materail.setSpecularColor(COLOR_LASER[this.time % 3]);

	}

}
