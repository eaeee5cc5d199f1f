/*
 * Drives the player's craft, built from a loaded 3D model whose named arm, muzzle and leg groups
 * are posed and animated separately. run() is called once per frame and steps a phase machine:
 * START and RESTART each last one frame and lead into a 180-frame invincible entry, then GAME
 * reads keys or pad, moves, fires and tests hits until a hit calls bump() or clearGame() is
 * called. Movement goes through moveX and moveY, which clamp the position kept in x and y and then
 * scroll the sky and camera through the application. Rocks read mx to follow the craft's sideways
 * motion.
 */
import java.util.HashMap;

import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

/** 　プラッシャー クラス
 *
 */
public class PRSpritePrusher extends PRSprite {

	// ショットボタン
	private int[] btnShots = null;

	// フェーズ
	private final int PHASE_START = 0;	// スタート
	private final int PHASE_RESTART = 1;// リスタート
	private final int PHASE_MUTEKI = 2;	// スタート時の無敵
	private final int PHASE_GAME = 3;	// ゲーム中
	private final int PHASE_BUMP = 4;	// バンプ
	/**
	 * Phases change only in run() and in start, restart, bump and clearGame; run() itself never
	 * leaves the bump or game-clear phase.
	 */
	private final int PHASE_GAME_CLEAR = 5;

	// 地面
	private double yJimen = 0;

	// フェーズ
	private int phase = PHASE_START;

	// 汎用の時間
	private int time = 0;

	// 上下移動キー
	private KeyCode moveUp = KeyCode.DOWN;
	/**
	 * By default DOWN raises the craft (lowers y) and UP lowers it, the same as mode 0 in setMode.
	 */
	private KeyCode moveDown = KeyCode.UP;
	/**
	 * Pad codes stay -1 until setMode gives them values.
	 */
	private int moveUpPAD = -1;
	private int moveDownPAD = -1;

	// 弾用の経過時間計算用
	private int timeTama = 0;

	// 無敵フラグ
	private boolean flgMuteki = false;

	// バンプしていることを示すフラグ
	private boolean flgBump = false;

	// アーム（右）
	private Group groupArmRight = null;

	// 射出口（中）
	private Group groupFire = null;

	// アーム（左）
	private Group groupArmLeft = null;

	// 足（右）
	private Group groupLegRight = null;

	// 足（左）
	private Group groupLegLeft = null;

	// 地面フラグ
	private boolean flgJimen = true;

	// 足の角度、方向
	private int angleLeg = 0;
	/**
	 * angleLeg swings 10 per frame between -70 and 70; dirLeg is +1 or -1 and flips once the
	 * magnitude passes 60.
	 */
	private int dirLeg = 1;

	// 汎用のX位置
	private double x = 0;

	// 汎用のY位置
	private double y = 0;

	// 画面振動
	private double xx = 0;
	/**
	 * Random shake offsets are added only to the on-screen position, so the stored x and y stay
	 * exact.
	 */
	private double yy = 0;

	// 移動量
	public double mx = 0;
	/**
	 * Per-frame sideways and vertical input, reset at the start of every GAME frame; public so
	 * other sprites can follow the craft's motion.
	 */
	public double my = 0;

	// 射出口のマテリアル
	private PhongMaterial materail = null;
	/**
	 * Unit X and Y axes shared by the rotation calls: the limbs and the bump roll turn about X,
	 * and the sideways turn uses Y.
	 */
	private Point3D px = new Point3D(1, 0, 0);
	private Point3D py = new Point3D(0, 1, 0);

	/**
	 * 初期化
	 * 		※オブジェクトファイルの読み取り
	 */
	public static void init() {

		try {

			// オブジェクトファイルの読み取り
			ObjReader.init(PRSpritePrusher.class, "3d/Prusher.obj");
		}

		// オブジェクトファイルの読み取り失敗
		catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * コンストラクタ
	 */
	public PRSpritePrusher(PRApplication application) {
		super(application);

		try {
			// ObjReader.create builds the model for this sprite and returns its parts keyed by
			// group name; a missing name leaves the field null, so the first use below throws and
			// the catch only prints it.
			HashMap<String, Group> map = ObjReader.create(this);

			// アーム（右）を持つグループ
			groupArmRight = map.get("Arm_Right");

			// 射出口を持つグループ
			groupFire = map.get("Fire");

			// アーム（左）を持つグループ
			groupArmLeft = map.get("Arm_Left");

			// 足（右）を持つグループ
			groupLegRight = map.get("Leg_Right_Leg");

			// 足（左）を持つグループ
			groupLegLeft = map.get("Leg_Left_Leg");

			// The fixed -10 degree tilt about X is added before the bounds are measured, so yJimen
			// uses the tilted height.
			super.getTransforms().add(new Rotate(-10, Rotate.X_AXIS));

			// スプライトのｙ位置を算出
			yJimen = -1 * this.getBoundsInParent().getHeight() / 2;
			// Ground level is minus half the sprite height, e.g. a height of 1.2 gives yJimen =
			// -0.6; the craft starts on the ground.
			y = yJimen;

			// Spread the arms 0.042 and the legs 0.21 out from the centre, mirrored on each side.
			groupArmRight.setTranslateX(groupArmRight.getTranslateX() -0.042 );
			groupFire.setTranslateX(groupFire.getTranslateX() -0.042 );
			groupArmLeft.setTranslateX(groupArmLeft.getTranslateX() + 0.042);

			groupLegRight.setTranslateX(groupLegRight.getTranslateX() -0.21 );
			groupLegLeft.setTranslateX(groupLegLeft.getTranslateX() + 0.21);

			groupArmRight.setTranslateY(groupArmRight.getTranslateY() -0.112 );
			groupFire.setTranslateY(groupFire.getTranslateY() -0.112 );
			groupArmLeft.setTranslateY(groupArmLeft.getTranslateY() -0.112 );

			groupLegRight.setTranslateY(groupLegRight.getTranslateY() +0.04 );
			groupLegLeft.setTranslateY(groupLegLeft.getTranslateY() + 0.04);

			groupLegRight.setTranslateZ(groupLegRight.getTranslateZ() -0.04 );
			groupLegLeft.setTranslateZ(groupLegLeft.getTranslateZ() -0.04);

			// Each Translate nearly cancels the property shift above (Y: -0.112 + 0.11, legs:
			// +0.04 - 0.04), but JavaFX applies the transforms list to the geometry before the
			// node's own rotation, so the pivot moves off the mesh centre and each part swings
			// about an end rather than its middle.
			groupArmRight.getTransforms().add(new Translate(0, 0.11, 0));
			groupFire.getTransforms().add(new Translate(0, 0.11, 0));
			groupArmLeft.getTransforms().add(new Translate(0, 0.11, 0));

			groupLegRight.getTransforms().add(new Translate(0, -0.04, 0.04));
			groupLegLeft.getTransforms().add(new Translate(0, -0.04, 0.04));

			// Limbs turn about X, so a setRotate on them pitches them.
			groupArmRight.setRotationAxis(px);
			groupFire.setRotationAxis(px);
			groupArmLeft.setRotationAxis(px);
			groupLegRight.setRotationAxis(px);
			groupLegLeft.setRotationAxis(px);

			super.setTranslateX(0);
			super.setTranslateY(y);
			// Depth 6 is the craft's base Z, reused by initPos and the clear phase.
			super.setTranslateZ(6);
			// The muzzle's first child must be a MeshView with a PhongMaterial; the firing flash
			// changes that material's diffuse colour.
			MeshView meshView = (MeshView)groupFire.getChildren().get(0);
			materail = (PhongMaterial)meshView.getMaterial();

			btnShots = application.getBtnShots();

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

		// time counts frames and is reset to 0 at most phase changes, so each phase times itself
		// from its own start.
		time++;

		// スタート
		if(phase == PHASE_START) {

			super.setRotate(0);
			// Restore the Y axis so GAME's ±15 degree turn works; a bump leaves the axis on X.
			super.setRotationAxis(py);

			time = 0;
			phase = PHASE_RESTART;


		// リスタート
		} else if (phase == PHASE_RESTART) {

			super.setRotate(0);
			super.setRotationAxis(py);

			// The ground flag is set here only when y is exactly on the ground; otherwise it keeps
			// the value from the last moveY.
			if(y == yJimen) {
				flgJimen = true;
			}

			// 無敵時間
			flgMuteki = true;

			// バンプしてないフラグ設定
			flgBump = false;

			// RESTART does not reset time, so its single frame counts toward the 180-frame
			// invincible entry.
			phase = PHASE_MUTEKI;

		// 無敵時間
		} else if (phase == PHASE_MUTEKI) {

			// GAME starts again from time 0, and the blink below continues until GAME time 120.
			if(time >= 180) {
				time = 0;
				phase = PHASE_GAME;
			}


		// ゲーム中
		} else if (phase == PHASE_GAME) {

			// Movement is rebuilt from input each frame; opposite keys cancel, e.g. left and right
			// together give mx = 0.
			mx = 0;
			my = 0;

			// Each direction accepts its key or, only while a pad is active, its pad code; &&
			// binds before ||.
			if(application.isKeyPressed(moveUp)
				|| (application.isPAD()) && InputControl.isKeyPressed(moveUpPAD)
				) {


				my -= 0.06;
			}
			if(application.isKeyPressed(moveDown)
					|| (application.isPAD()) && InputControl.isKeyPressed(moveDownPAD)
			) {
				my += 0.06;
			}
			if(application.isKeyPressed(KeyCode.LEFT)
					|| (application.isPAD()) && InputControl.isKeyPressed(37)
				) {

				mx -= 0.06;
			}
			if(application.isKeyPressed(KeyCode.RIGHT)
					|| (application.isPAD()) && InputControl.isKeyPressed(39)
				) {

				mx += 0.06;
			}

			// 上下移動
			if(my != 0) {
				moveY(my);
			}

			// 左右移動
			if(mx != 0) {
				moveX(mx);
			}

			// Turn 15 degrees toward the side of travel, about the Y axis set at start.
			if(mx == 0) {
				super.setRotate(0);
			}
			else if(mx < 0) {
				super.setRotate(-15);
			}
			else if(mx > 0) {
				super.setRotate(15);
			}

			// 地上以外、またはステージ４、５の場合、振動をかける
			if((flgJimen == false) || (super.application.getStage() == 4) || (super.application.getStage() == 5)) {
				// 振動算出
				if(time % 5 == 0) {

					// Every fifth frame, offsets drawn from [-0.01, 0.01) are shown around the
					// stored x and y; the next moveX or moveY redraws the position without them.
					xx = Math.random() * 0.02 - 0.01;
					yy= Math.random() * 0.02 - 0.01;
					this.setTranslateX(x + xx);
					this.setTranslateY(y + yy);
				}
			}

			// 弾発射
			if(application.isKeyPressed(KeyCode.SPACE)
				|| application.isKeyPressed(KeyCode.Z)
				|| (application.isPAD()) && InputControl.isKeyPressed(btnShots)
				) {

				// 処理間隔設定
				if(timeTama % 30 == 0) {

					// A shot fires whenever timeTama is a multiple of 30, so holding the button
					// fires on the first frame and then every 30 frames, each aimed at the current
					// lock-on target.
					PRSpriteT teki = application.getPRLock().getLockOnSpriteT();

					PRSpriteTama tama = new PRSpriteTama(application, this, teki);
					application.addNode(tama);

					// サウンド
					application.startWaveShot();

					// The muzzle shows orange until timeTama % 30 reaches 3, that is for three
					// frames per shot.
					materail.setDiffuseColor(Color.ORANGE);

				// 処理間隔設定
				} else if(timeTama % 30 == 3) {
					materail.setDiffuseColor(Color.RED);
				}
				timeTama++;

			} else {

				// Releasing the button resets the counter, so the next press fires at once.
				timeTama = 0;
				materail.setDiffuseColor(Color.RED);
			}

			// 自分の当たり判定
			Bounds boundsInParent = this.getBoundsInParent();
			// Own hit box: bounds shrunk by 0.15 on each side in X and 0.2 in Y, with depth grown
			// by 0.4 toward +Z; e.g. a width of 1.0 becomes 0.7.
			BoundingBox pb = new BoundingBox(
				boundsInParent.getMinX() + 0.15,
				boundsInParent.getMinY() + 0.2,
				boundsInParent.getMinZ(),
				boundsInParent.getWidth() - 0.3,
				boundsInParent.getHeight() - 0.4,
				boundsInParent.getDepth() + 0.4);

			PRSpriteT teki;
			Bounds bounds;
			double depth;
			// The size is read once before the loop, so nodes added during it are not visited.
			ObservableList<Node> nodeLst = application.getNodeLst();
			Node node;
			for(int i = 0, size = nodeLst.size(); i < size; i++) {
				node = nodeLst.get(i);

				if(node instanceof PRSpriteT) {

					teki = (PRSpriteT)node;

					// 他の当たり判定
					bounds = node.getBoundsInParent();

					// Z幅を調整
					depth = bounds.getDepth();
					// A zero depth, as from a flat shape, is replaced by the width so the box
					// still has volume.
					if(depth == 0.0) {
						depth = bounds.getWidth();
					}

					// Enemy box: the centred fraction of each dimension given by getHaniX/Y/Z;
					// e.g. getHaniX 0.2 starts at minX + 0.4 × width and spans 0.2 × width.
					BoundingBox tb = new BoundingBox(
						bounds.getMinX() + bounds.getWidth() * (0.5 - teki.getHaniX() / 2),
						bounds.getMinY() + bounds.getHeight() * (0.5 - teki.getHaniY() / 2),
						bounds.getMinZ() + depth * (0.5 - teki.getHaniZ() / 2),
						bounds.getWidth() * teki.getHaniX(),
						bounds.getHeight() * teki.getHaniY(),
						depth * teki.getHaniZ());

					if(pb.intersects(tb)) {

						// Shrubs, battleships, exploding enemies and every hit while invincible
						// are ignored; the loop does not stop after bump(), so another overlap
						// this frame calls it again.
						if((teki instanceof PRSpriteShrub)
								|| flgMuteki
								|| (teki.isBomb())
								|| (teki instanceof PRSpriteBattleShip)
								) {
						} else {

							bump();
						}
					}
				}
			}


		// バンプ
		} else if (phase == PHASE_BUMP) {

			// Bump sequence by frame: still until 14, rise 0.01 per frame for 15–44, roll 90
			// degrees about X at 30, flip to 180 at 60, sink 0.01 per frame for 45–59 and 61–89,
			// then 0.02 per frame until 149, then rest until start() or restart().
			if(time >= 15) {

				if(time < 45) {
					moveY(-0.01);

					if(time == 30) {

						super.setRotate(0);
						// The axis changes to X here, which is why START and RESTART set it back
						// to Y.
						super.setRotationAxis(px);
						super.setRotate(90);

						groupArmRight.setRotate(90);
						groupFire.setRotate(90);
						groupArmLeft.setRotate(90);

						groupLegRight.setRotate(90);
						groupLegLeft.setRotate(90);
					}

				} else if(time == 60) {

					super.setRotationAxis(px);
					super.setRotate(180);

					groupArmRight.setRotate(180);
					groupFire.setRotate(180);
					groupArmLeft.setRotate(180);

					groupLegRight.setRotate(0);
					groupLegLeft.setRotate(0);

				} else if(time < 90) {

					moveY(0.01);

				} else if(time < 150){
					moveY(0.02);
				}
			}

		// ゲームクリア
		} else if (phase == PHASE_GAME_CLEAR) {

			// Fly off along Z one unit per frame from the base depth of 6.
			this.setTranslateZ(6 + time);
		}

		// 無敵時間
		if((phase == PHASE_MUTEKI) || ((phase == PHASE_GAME) && (time <= 120))) {

			// 処理間隔設定
			if((time % 25) < 10) {
				this.setVisible(false);

			} else {
				this.setVisible(true);
			}

			// ゲーム開始間際
			if(phase == PHASE_MUTEKI && 168 <= time && time <= 180) {
				// In entry frames 168–179 the craft rises 0.1 per frame; at 180 the branch above
				// has already switched to GAME, so this runs 12 times.
				moveY(-0.1);
			}
			// 無敵時間終了
			else if(phase == PHASE_GAME && time == 120) {
				// flgMuteki stays true from RESTART through GAME time 120, so collisions are
				// skipped for that whole span.
				this.setVisible(true);
				flgMuteki = false;
			}
		}

		// 無敵時間、ゲーム中の手足の動き
		if((phase == PHASE_MUTEKI) || (phase == PHASE_GAME)) {
			// Stages 4 and 5 always use the fixed pose that is also used off the ground.
			if((super.application.getStage() == 4) || (super.application.getStage() == 5) ) {
				groupArmRight.setRotate(180);
				groupFire.setRotate(180);
				groupArmLeft.setRotate(0);
				groupLegRight.setRotate(0);
				groupLegLeft.setRotate(0);
			}
			else {

				if(flgJimen) {

					// Walking swing: the legs move against each other and the arms at 1.5 times
					// the leg angle, e.g. angleLeg 40 gives the right arm 60 and the left arm -60.
					angleLeg += 10 * dirLeg;

					if(Math.abs(angleLeg) > 60) {
						dirLeg = -dirLeg;
					}

					groupArmRight.setRotate(angleLeg * 1.5);
					groupFire.setRotate(angleLeg * 1.5);
					groupArmLeft.setRotate(-angleLeg * 1.5);

					groupLegRight.setRotate(-angleLeg);
					groupLegLeft.setRotate(angleLeg);

				} else {

					groupArmRight.setRotate(180);
					groupFire.setRotate(180);
					groupArmLeft.setRotate(0);
					groupLegRight.setRotate(0);
					groupLegLeft.setRotate(0);

				}
			}
		}
	}

	/**
	 * 上下移動
	 */
	public void moveY(double dy) {

		double newY = y + dy;
		// 天井限界
		if(newY < -4) {

			// Ceiling clamp at -4; dy is cut to the real step so the camera moves only as far as
			// the craft, e.g. y = -3.98 with dy = -0.06 gives dy = -0.02.
			newY = -4;
			dy = newY - y;

		// 地面限界
		} else if(newY == yJimen) {
			// Landing exactly on yJimen counts as ground; any higher position (smaller y) clears
			// the flag.
			flgJimen = true;

		} else if(newY > yJimen) {

			// Moves below the ground are clamped to yJimen, with dy trimmed the same way.
			dy = yJimen - y;
			newY = yJimen;
			flgJimen = true;

		} else {
			flgJimen = false;
		}

		// y座標設定
		y = newY;
		// The node takes the stored y without any shake; the camera then follows at two thirds of
		// the step (dy / 1.5).
		super.setTranslateY(y);

		// カメラ移動
		application.moveCameraY(dy / 1.5);
	}

	/**
	 * 左右移動
	 */
	public void moveX(double dx) {

		// 空移動
		application.moveSkyX(-dx *  40);

		// X座標設定
		x += dx;
		// The sky scrolls by -40 × dx before the clamp, so it keeps moving at the ±1.5 limits;
		// e.g. dx = 0.06 shifts the sky by -2.4.
		if(x < -1.5) {

			x = -1.5;

		} else if(x > 1.5) {
			x = 1.5;
		}
		super.setTranslateX(x);
	}

	/**
	 * 無敵フラグ取得
	 */
	public boolean isMuteki() {

		return flgMuteki;
	}

	/**
	 * バンプしてるフラグ取得
	 */
	public boolean isBump() {

		return flgBump;
	}

	/**
	 * スタート
	 */
	public void start() {
		// time is left as it is here; the START branch resets it on the next frame.
		this.phase = PHASE_START;
	}

	/**
	 * リスタート
	 */
	public void restart() {
		this.time = 0;
		this.phase = PHASE_RESTART;
	}

	/**
	 * 位置初期化
	 */
	public void initPos() {
		// Puts the craft back at the centre on the ground without changing phase or flags.
		x = 0;
		super.setTranslateX(x);
		y = yJimen;
		super.setTranslateY(yJimen);
		super.setTranslateZ(6);
	}

	/**
	 * バンプ
	 */
	public void bump() {
		// Resetting time starts the bump sequence in run() at frame 1.
		time = 0;
		flgBump = true;
		phase = PHASE_BUMP;
		application.bump();
	}

	/**
	 * ゲームクリア
	 */
	public void clearGame() {
		time = 0;
		phase = PHASE_GAME_CLEAR;
	}

	/**
	 * キー設定
	 */
	public void setMode(int mode) {

		// Mode 0 maps the DOWN key and pad code 40 to rising and UP and 38 to falling; any other
		// mode uses the reverse.
		if(mode == 0) {
			moveUp = KeyCode.DOWN;
			moveDown = KeyCode.UP;
			moveUpPAD = 40;
			moveDownPAD = 38;
		}
		else {
			moveUp = KeyCode.UP;
			moveDown = KeyCode.DOWN;
			moveUpPAD = 38;
			moveDownPAD = 40;
		}
	}
}
