/*
 * A boss sprite built from an OBJ model. init must run first to read 3d/Harite.obj; each
 * constructor then takes the Hatch, BatteryL and BatteryR groups from ObjReader.create. run steps
 * a phase machine once per call: fly in along Z, wait, swing the hatch open, wait, then spawn a
 * PRSpriteGroupManel wave linked to this boss. After that it fires paired shots in a repeating
 * cycle. Phase 5 never ends by itself; only retreat moves it to phase 6, where the boss drifts up
 * and away until removed.
 */
import java.util.HashMap;

import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

/**
 * ハライテです。
 */
public class PRSpriteHarite extends PRSpriteT {

	/**
	 * Point3D です。
	 */
	private static Point3D POS_L = new Point3D(-4.5, 0, 1); // 左です。

	/**
	 * Point3D です。
	 */
	private static Point3D POS_R = new Point3D(4.5, 0, 1); // 右です。

	/**
	 * フェーズです。
	 */
	private int phase = 0;

	/**
	 * 動き始めてから、処理を流したフレーム数です。
	 */
	private int time = 0;

	/**
	 * ハッチです。
	 */
	private Group groupHatch = null;

	/**
	 * バッテリーのグループです。（左）
	 */
	private Group groupBatteryL = null;

	/**
	 * バッテリーのグループです。（右）
	 */
	private Group groupBatteryR = null;

	/**
	 * 初期化です。
	 */
	public static void init() {
		try {
			ObjReader.init(PRSpriteHarite.class, "3d/Harite.obj");	// OBJを読み込みます。
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初期化です。
	 */
	public PRSpriteHarite(PRApplication application) {

		super(application);

		try {

			HashMap<String, Group> map = ObjReader.create(this);

			this.groupHatch = map.get("Hatch");
			this.groupBatteryL = map.get("BatteryL");
			this.groupBatteryR = map.get("BatteryR");

			// 重心は、ハッチの真下になっているって訳ね。
			this.groupHatch.getTransforms().add(new Translate(0, -0.8, -0.6));

			// The inner Translate and these opposite translate values cancel for position, but
			// they shift where the X-axis rotation set in phase 2 turns the hatch.
			this.groupHatch.setTranslateZ(0.6);
			this.groupHatch.setTranslateY(0.8);
			this.groupHatch.setRotationAxis(Rotate.X_AXIS);

			super.setTranslateX(0);
			super.setTranslateY(-6);
			super.setTranslateZ(-10);

			this.mz = 0.5;

			// 影を追加します。
			application.addShadow(this, 6d);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * この処理を毎回呼び出します。
	 */
	public void run() {

		// 処理を流したフレーム数です。
		++this.time;

		double ty = super.getTranslateY();
		double tz = super.getTranslateZ();

		if (this.phase == 0) {
			tz += this.mz;
			// Starting from Z -10 with mz 0.5, Z first passes 50 on the 121st call.
			if (tz > 50) {
				this.time = 0;
				this.phase = 1;
			}
			super.setTranslateZ(tz);

		} else if (this.phase == 1) {

			// 60フレーム待ちます。
			if (this.time == 60) {
				this.time = 0;
				this.phase = 2;
			}

		} else if (this.phase == 2) {
			// ハッチを動かします。
			this.groupHatch.setRotate(this.time / 2);
			// time / 2 is integer division, so the hatch reaches 60 degrees at time 120.
			if (this.time == 120) {
				this.time = 0;
				this.phase = 3;
			}

		} else if (this.phase == 3) {

			if (this.time >= 60) {
				this.time = 0;
				this.phase = 4;
			}

		} else if (this.phase == 4) {

			// 雑魚（マナベル）が出てきます。
			PRSpriteGroupManel manel = new PRSpriteGroupManel(super.getPRApplication(), "ボス１", this);
			super.getPRApplication().addSpriteGroup(manel);
			this.time = 0;
			this.phase = 5;

		} else if (this.phase == 5) {
			// 120フレーム後から、ハッチからマッハガンを発射します。
			if (this.time >= 120) {

				// Shots go out at time 120, 132, 144, 156 and 168, five pairs; at 180 time resets,
				// so the cycle repeats every 180 calls until retreat.
				if (this.time < 180) {

					if (this.time % 12 == 0) {

						PRSpriteTamaTeki1 tama = new PRSpriteTamaTeki1(super.getPRApplication(), this, POS_L, 0.8); // 左から発射します。
						super.getPRApplication().addNode(tama);

						tama = new PRSpriteTamaTeki1(super.getPRApplication(), this, POS_R, 0.8); // 右から発射します。
						super.getPRApplication().addNode(tama);

						// マッハガンの音を流します。
						super.getPRApplication().startWaveTamaTeki();

					}

				} else {

					this.time = 0;

				}

			}

		} else if (this.phase == 6) {

			ty += this.my;
			tz += this.mz;

			if (tz > 300) {
				super.remove();
			}

			super.setTranslateY(ty);
			super.setTranslateZ(tz);

		}

	}

	/**
	 * 逃げます。
	 */
	public void retreat() {
		// Works from any phase and overrides it; phase 6 then rises 0.1 and recedes 1 per call
		// until Z exceeds 300.
		this.time = 0;
		this.my = -0.1;
		this.mz = 1;
		this.phase = 6;
	}

	/**
	 * 当たり判定です。X軸で画面に対して／2になります。
	 */
	public double getHaniX() {
		return 0.4;
	}

	/**
	 * 当たり判定です。Y軸で画面に対して／2になります。
	 */
	public double getHaniY() {
		return 0.8;
	}

	/**
	 * 当たり判定です。Z軸で画面に対して／2になります。
	 */
	public double getHaniZ() {
		return 0.2;
	}

}
