/*
 * Builds the seven-letter 3D title from per-letter models and animates it as a frame-by-frame
 * state machine held in phase and time. init must run first so ObjReader has the models that the
 * constructor copies into one Group per letter. initPosition then places the letters far back in
 * depth, and each run call advances one frame. Letters fly toward the camera until the last one
 * reaches the Z limit, the title holds for 61 frames and tells the application to move to phase 3,
 * and then each letter spins about X in a staggered loop; skipTitle jumps straight to the hold.
 */
import java.util.HashMap;

import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

/**
 *
 * タイトル名のスプライト。<br/>
 *
 */
public class PRSpriteTitle extends PRSprite implements PRConstant {

    /** オブジェクト名・タイトル P */
    private static final String TITLE_P = "PRSpriteTITLE_Prusher_P";

    /** オブジェクト名・タイトル R */
    private static final String TITLE_R1 = "PRSpriteTITLE_Prusher_R";

    /** オブジェクト名・タイトル U */
    private static final String TITLE_U = "PRSpriteTITLE_Prusher_U";

    /** オブジェクト名・タイトル S */
    private static final String TITLE_S = "PRSpriteTITLE_Prusher_S";

    /** オブジェクト名・タイトル H */
    private static final String TITLE_H = "PRSpriteTITLE_Prusher_H";

    /** オブジェクト名・タイトル E */
    private static final String TITLE_E = "PRSpriteTITLE_Prusher_E";

    /** オブジェクト名・タイトル R */
    private static final String TITLE_R2 = "PRSpriteTITLE_Prusher_R";

    /** オブジェクト名配列 */
    private static final String[] TITLES = { TITLE_P, TITLE_R1, TITLE_U, TITLE_S, TITLE_H, TITLE_E, TITLE_R2 };

    /** 初期回転 */
    private static final Rotate INIT_ROTATE = new Rotate(90, Rotate.X_AXIS);

    /** 初期移動 */
    private static final Translate INIT_TRANSLATE = new Translate(0., 0.25, -0.25);

    /** スプライト数 */
    private static final int COUNT_SPRITES = 7;

    /** 移動限界の Z 座標 */
    private static final double Z = 8.0;

    /** 現在のフェーズ　【 0 :-, 1:降下, 2:逸脱, 3:回転 】 */
    private int phase = 0;

    /** 経過時間 */
    private int time = 0;

    /** 回転速度 */
    private double speed = 4;

    /** Z 移動量 */
    private double mz = -2.0;

    /** タイトル文字のスプライト */
    private Group[] sprites = null;

    /** 回転の待ち時間 */
    private int[] timeWaits = null;

    /**
     * 初期化処理。<br/>
     *
     */
    public static void init() {
        try {
            // オブジェクトの読み込み
            ObjReader.init(TITLE_P, "3d/TitleP.obj");
            ObjReader.init(TITLE_R1, "3d/TitleR.obj");
            ObjReader.init(TITLE_U, "3d/TitleU.obj");
            ObjReader.init(TITLE_S, "3d/TitleS.obj");
            ObjReader.init(TITLE_H, "3d/TitleH.obj");
            ObjReader.init(TITLE_E, "3d/TitleE.obj");
            // Both R letters use the same model file under one object name, because TITLE_R1 and
            // TITLE_R2 hold the same string.
            ObjReader.init(TITLE_R2, "3d/TitleR.obj");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * コンストラクタ。<br/>
     *
     * @param dst メインフレーム
     */
    public PRSpriteTitle(PRApplication dst) {
        super(dst);
        try {
            // Axis for the phase 3 spin: setRotate on each letter turns it about X, tumbling it
            // over its horizontal line.
            Point3D d3 = new Point3D(1, 0, 0);
            this.sprites = new Group[COUNT_SPRITES];
            this.timeWaits = new int[COUNT_SPRITES];
            // マテリアル
            final PhongMaterial m = new PhongMaterial();
            // One material instance is set on every letter, so changing its colour recolours the
            // whole title.
            m.setDiffuseColor(Color.web("808080"));

            // オブジェクトの生成
            for (int n = 0; n < COUNT_SPRITES; n++) {
                Group dmy_spr = new Group();
                this.sprites[n] = dmy_spr;
                // Each letter's model goes into its own empty Group, and the returned map is keyed
                // by sub-object name. The "Text" entry's first child must be a MeshView or the
                // cast below throws; the catch only prints it, and the remaining array slots stay
                // null.
                HashMap<String, Group> hm = ObjReader.create(dmy_spr, TITLES[n]);
                // The same static Rotate and Translate instances are added to every letter group.
                dmy_spr.getTransforms().add(INIT_ROTATE);
                dmy_spr.getTransforms().add(INIT_TRANSLATE);
                dmy_spr.setRotationAxis(d3);

                // マテリアルの設定
                MeshView mv_txt = (MeshView) hm.get("Text").getChildren().get(0);
                mv_txt.setMaterial(m);

                this.getChildren().add(dmy_spr);
                // Stagger of 30 frames per letter: letter 0 starts spinning at once and letter 6
                // after 180 frames, since these counters only count down in phase 3.
                this.timeWaits[n] = 30 * n;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新処理。<br/>
     *
     */
    @Override
    public void run() {
        // Phase 0 spends one frame resetting time before the descent begins.
        if (this.phase == 0) {
            // 開始フェーズ
            this.time = 0;
            this.phase = 1;
        } else if (this.phase == 1) {
            // 降下フェーズ
            for (int n = 0; n < COUNT_SPRITES; n++) {
                Group dst_spr = this.sprites[n];
                // mz is -2.0, so each letter closes 2 units per frame and is clamped at Z = 8.
                // From initPosition the last letter starts at Z 500 and needs (500 - 8) / 2 = 246
                // frames.
                double nz = dst_spr.getTranslateZ() + mz;
                if (nz <= Z) {
                    nz = Z;
                }
                dst_spr.setTranslateZ(nz);
            }

            // Only the last letter is tested because it starts farthest back, so once it sits at Z
            // every other letter does too.
            if (this.sprites[COUNT_SPRITES - 1].getTranslateZ() <= Z) {
                // 移動限界に達したら、次のフェーズへ
                this.time = 0;
                this.phase = 2;
            }
        } else if (this.phase == 2) {
            // 逸脱フェーズ
            this.time++;
            // time counts up from 1, so phase 3 begins on the 61st frame of this phase.
            if (this.time > 60) {
                // 一定時間後、次のフェーズへ
                this.time = 0;
                this.phase = 3;

                // タイトル表示フェーズの終了
                super.application.setPhase(3);
            }
        } else if (this.phase == 3) {
            // 回転フェーズ
            for (int n = 0; n < COUNT_SPRITES; n++) {
                Group dst_spr = this.sprites[n];
                if (this.timeWaits[n] <= 0) {
                    // With speed 4 the angle reaches exactly 360 after 90 frames, and the next
                    // frame resets it to 0 and parks the letter for 180 frames. The int cast
                    // truncates, so a value such as 359.9 keeps turning.
                    if ((int) dst_spr.getRotate() >= 360) {
                        // １回転が終わったら、しばらく待つ
                        this.timeWaits[n] = 180;
                        dst_spr.setRotate(0);
                    } else {
                        dst_spr.setRotate(dst_spr.getRotate() + speed);
                    }
                } else {
                    this.timeWaits[n]--;
                }
            }
        }
    }

    /**
     * 初期位置。<br/>
     *
     */
    public void initPosition() {
        this.phase = 0;

        for (int n = 0; n < COUNT_SPRITES; n++) {
            Group dst_spr = this.sprites[n];
            // Letters are spaced 0.5 apart: n = 0 sits at -1.75 and n = 6 at 1.25.
            dst_spr.setTranslateX(0.5 * n - 1.75);
            dst_spr.setTranslateY(-2.);
            // Each letter starts 50 units farther back than the one before it (200 to 500), so
            // they arrive one after another.
            dst_spr.setTranslateZ(200.0 + n * 50);
            dst_spr.setRotate(0);
            // Restores the stagger so the spin starts again in order after a replay.
            this.timeWaits[n] = 30 * n;
        }
    }

    /**
     * タイトル表示をスキップ。<br/>
     *
     */
    public void skipTitle() {
          for (int n = 0; n < COUNT_SPRITES; n++) {
              Group dst_spr = this.sprites[n];
              // All letters land on the limit at once and the hold starts over. Resetting time
              // gives the full 61 frames before setPhase(3), and rotation and wait counters are
              // left as they are.
              dst_spr.setTranslateZ(Z);
          }
          this.time = 0;
          this.phase = 2;
    }
}

/* end of file */
