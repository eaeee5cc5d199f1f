/*
 * Spinning obstacle that starts at a random X at Z 150. Each frame it shifts opposite the
 * Prusher's X speed, closes 1.8 units in depth and turns about a random axis. It is removed once Z
 * goes below 0, after 84 frames (150 / 1.8 is about 83.3).
 */
import javafx.geometry.Point3D;

/**
 *
 * ZBB のスプライト。
 *
 */
public class PRSpriteZBB extends PRSpriteT {
    /** 回転スピード */
    private double speed = Math.random() * 4. + 2.;

    /**
     * 初期化処理。<br/>
     *
     */
    public static void init() {
        try {
            ObjReader.init(PRSpriteZBB.class, "3d/Zbb.obj");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * コンストラクタ。<br/>
     *
     * @param dst メインフレーム
     */
    public PRSpriteZBB(PRApplication dst) {
        super(dst);

        try {
            // X is drawn from [-10, 10); the speed field gives 2 to 6 degrees of spin per frame.
            super.setTranslateX(Math.random()*20. - 10.);
            super.setTranslateZ(150.);

            // Depends on init having registered the model under this class.
            ObjReader.create(this);

            // ランダムな方向へ回転させる
            super.setRotationAxis(new Point3D(Math.random()-0.5, Math.random()-0.5, Math.random()-0.5));

            // 拡大率
            super.setScaleX(0.8);
            super.setScaleY(0.8);
            super.setScaleZ(0.8);

            // 進行量
            this.mz = -1.80;

            // 影の追加
            dst.addShadow(this, 0.6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移動・回転処理。<br/>
     *
     */
    @Override
    public void run() {

        // プルッシャーの移動スピードによって x 位置を調整
        double dmx = -application.getPRSpritePrusher().mx;
        super.setTranslateX(super.getTranslateX() + dmx);

        // マイナス移動
        double nz = super.getTranslateZ() + mz;
        if (nz < 0.) {
            super.remove();
        }
        super.setTranslateZ(nz);

        // 回転
        super.setRotate(getRotate() + speed);
    }

    /**
     * デバッグ用の当たり判定サイズ X（ローカル座標系）。<br/>
     *
     * @return　 getHaniX
     */
    @Override
    public double getHaniX() {
        // The Z extent is twice the X and Y extents; none of these three values is used in run.
        return 0.2;
    }

    /**
     * デバッグ用の当たり判定サイズ Y（ローカル座標系）。<br/>
     *
     * @return　 getHaniY
     */
    @Override
    public double getHaniY() {
        return 0.2;
    }

    /**
     * デバッグ用の当たり判定サイズ Z（ローカル座標系）。<br/>
     *
     * @return　 getHaniZ
     */
    @Override
    public double getHaniZ() {
        return 0.40;
    }
}

/* end of file */
