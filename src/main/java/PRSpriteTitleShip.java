/*
 * Shows a fixed title-screen spaceship. init registers the model under this class, and the
 * constructor builds a copy at half size at (1.2, -0.5, 10), tilted 10 degrees about X and 20
 * about Y. run leaves it still.
 */
import javafx.scene.transform.Rotate;

/**
 *
 * タイトルの宇宙船のスプライト。<br/>
 *
 */
public class PRSpriteTitleShip extends PRSpriteT {
    /**
     * 初期化処理。<br/>
     *
     */
    public static void init() {
        try {
            ObjReader.init(PRSpriteTitleShip.class, "3d/Ship.obj");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * コンストラクタ。<br/>
     *
     * @param dst フレーム
     */
    public PRSpriteTitleShip(PRApplication dst) {
        super(dst);
        try {
            // Depends on init having registered the model; a failure here is only printed.
            ObjReader.create(this);
            super.setTranslateX(1.2);
            super.setTranslateY(-0.5);
            super.setTranslateZ(10.);
            super.setScaleX(0.5);
            super.setScaleY(0.5);
            super.setScaleZ(0.5);

            getTransforms().add(new Rotate(10., Rotate.X_AXIS));
            getTransforms().add(new Rotate(20., Rotate.Y_AXIS));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移動の処理。<br/>
     *
     */
    @Override
    public void run() {
        // do nothing.
    }
}

/* end of file */
