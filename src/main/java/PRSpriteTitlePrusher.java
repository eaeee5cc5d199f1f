/*
 * Builds a posed copy of the main Prusher model for the title screen and waves its left arm. The
 * constructor reuses the model that ObjReader holds under the PRSpritePrusher class name, so this
 * init loads nothing and that class's init must have run first. It looks up five named sub-groups,
 * offsets and rotates them into a fixed pose, and places the whole figure turned 210 degrees about
 * Y. run then swings the left arm about Z on a 90-frame cycle.
 */
import java.util.HashMap;

import javafx.scene.Group;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

/**
 *
 * タイトルのプルッシャーのスプライト。<br/>
 *
 */
public class PRSpriteTitlePrusher extends PRSprite {

    /** 右腕グループ */
    private Group groupArmRight = null;

    /** 砲台グループ */
    private Group groupFire = null;

    /** 左腕・ロボザメラグループ */
    private Group groupArmLeft = null;

    /** 右足・付けグループ */
    private Group groupLegRight = null;

    /** 左足・付けグループ */
    private Group groupLegLeft = null;

    /** 内部タイマー */
    private int time = 0;

    /** 角度 */
    private int angleArmLeft = 0;

    /**
     * 初期化処理。<br/>
     *
     */
    public static void init() {
        // PRSpritePrusher のオブジェクトを読み込むので、ここでは読まない。
    }

    /**
     * コンストラクタ。<br/>
     *
     * @param dst フレーム
     */
    public PRSpriteTitlePrusher(PRApplication dst) {
        super(dst);
        try {
            // Class.forName requires PRSpritePrusher to be loadable and yields its name as the
            // ObjReader key. A missing class or sub-group ends in the catch, which only prints the
            // trace.
            HashMap<String, Group> hm = ObjReader.create(this, Class.forName("PRSpritePrusher").getName());
            this.groupArmRight = hm.get("Arm_Right");
            this.groupFire = hm.get("Fire");
            this.groupArmLeft = hm.get("Arm_Left");
            this.groupLegRight = hm.get("Leg_Right_Leg");
            this.groupLegLeft = hm.get("Leg_Left_Leg");

            // The flip comes first in the transforms list, so the (0.10, 0.11, 0) offset added
            // below is itself turned by it.
            this.groupArmLeft.getTransforms().add(new Rotate(180., Rotate.X_AXIS));
            this.groupArmRight.getTransforms().add(new Translate(0.00, 0.11, 0.00));
            this.groupFire.getTransforms().add(new Translate(0.00, 0.10, 0.00));
            this.groupArmLeft.getTransforms().add(new Translate(0.10, 0.11, 0.00));
            this.groupLegRight.getTransforms().add(new Translate(0.00, -0.04, 0.04));
            this.groupLegLeft.getTransforms().add(new Translate(0.00, -0.04, 0.04));

            // The translate properties add further shifts on top of the transforms list; arms and
            // gun move left and down, and the legs spread 0.21 to each side.
            this.groupArmRight.setTranslateX(this.groupArmRight.getTranslateX() - 0.042);
            this.groupFire.setTranslateX(this.groupFire.getTranslateX() - 0.042);
            this.groupArmLeft.setTranslateX(this.groupArmLeft.getTranslateX() - 0.032);
            this.groupLegRight.setTranslateX(this.groupLegRight.getTranslateX() - 0.21);
            this.groupLegLeft.setTranslateX(this.groupLegLeft.getTranslateX() + 0.21);
            this.groupArmRight.setTranslateY(this.groupArmRight.getTranslateY() - 0.112);
            this.groupFire.setTranslateY(this.groupFire.getTranslateY() - 0.112);
            this.groupArmLeft.setTranslateY(this.groupArmLeft.getTranslateY() - 0.088);
            this.groupLegRight.setTranslateY(this.groupLegRight.getTranslateY() + 0.04);
            this.groupLegLeft.setTranslateY(this.groupLegLeft.getTranslateY() + 0.04);
            this.groupLegRight.setTranslateZ(this.groupLegRight.getTranslateZ() - 0.04);
            this.groupLegLeft.setTranslateZ(this.groupLegLeft.getTranslateZ() - 0.04);

            super.setRotationAxis(Rotate.Y_AXIS);
            this.groupArmLeft.setRotationAxis(Rotate.Z_AXIS);
            this.groupLegRight.setRotationAxis(Rotate.X_AXIS);
            this.groupLegLeft.setRotationAxis(Rotate.X_AXIS);

            // Uses the axes set just above: the whole figure turns 210 degrees about Y and both
            // legs tilt 60 degrees about X.
            super.setRotate(210.);
            this.groupLegRight.setRotate(60.);
            this.groupLegLeft.setRotate(60.);

            super.setTranslateX(0.6);
            super.setTranslateY(-0.9);
            super.setTranslateZ(5.6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移動処理。<br/>
     *
     */
    @Override
    public void run() {
        // time runs 1 to 89 and then wraps to 0, giving 90 frames per cycle.
        this.time++;
        this.time = this.time >= 90 ? 0 : this.time;

        // 手を振る
        if(this.time < 45) {
            this.angleArmLeft--;
        } else {
            this.angleArmLeft++;
        }
        this.groupArmLeft.setRotate(this.angleArmLeft);
    }
}

/* end of file */
