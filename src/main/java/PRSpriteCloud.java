/*
 * A flat, half-transparent cloud of three spheres that moves toward the camera, shifts sideways
 * opposite the prusher's own X movement, and marks itself for removal once it passes Z 0.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Sphere;

/**
 * 雲スプライト
 * 		※当たり判定は無いので PRSpriteT ではない
 */
public class PRSpriteCloud extends PRSprite {

	/**
	 * 初期化
	 * 		※モデルファイルは無い
	 */
	public static void init() {
	}

	/**
	 * コンストラクタ
	 */
	public PRSpriteCloud(PRApplication application, String type) {
		super(application);
		try {
			// 白くて半透明
			PhongMaterial material = new PhongMaterial(Color.color(1, 1, 1, 0.5));
			for (int i = 0; i < 3; i++) {
				Sphere sphere = new Sphere(1.5);
				sphere.setMaterial(material);
				// Offsets -1.5, 0 and 1.5 overlap spheres of radius 1.5 into one shape.
				sphere.setTranslateX(i * 1.5 - 1.5);
				this.getChildren().add(sphere);
			}
			// 平たくする
			super.setScaleY(0.3);

			// 上は Y -10 から -6、下は Y 1 から 3
			if ("上".equals(type)) {
				super.setTranslateY(Math.random() * 4 - 10);
			} else {
				super.setTranslateY(Math.random() * 2 + 1);
			}
			super.setTranslateX(Math.random() * 40 - 20);
			super.setTranslateZ(200);
			mz = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 毎フレーム時の挙動
	 */
	@Override
	public void run() {
		// プラッシャーの移動分、移動する
		double x = super.getTranslateX() - application.getPRSpritePrusher().mx;
		// Starting at 200 and moving 1 a frame, z first falls below 0 on the 201st frame.
		double z = super.getTranslateZ() + mz;

		// Z＜０は画面から消える
		if (z < 0) {
			// The position is still set this frame, because remove() only marks the cloud for
			// PRPanel3D.clean().
			super.remove();
		}
		super.setTranslateX(x);
		super.setTranslateZ(z);
	}
}
