/*
 * Shows an ending title, "THE END", drawn once into a transparent snapshot image and scaled into
 * the 3D scene. It flies in from Z 200 at 0.5 a frame and stops at Z 10. Constructing it also
 * fades out the fanfare and starts the ending music.
 */
import javafx.scene.SnapshotParameters;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * エンディングスプライト
 */
public class PRSpriteEnding extends PRSprite {

	// 止まる Z 位置
	private static final double Z = 10.0;

	/**
	 * 初期化
	 * 		※読み込むものは無い
	 */
	public static void init() {
	}

	/**
	 * コンストラクタ
	 */
	public PRSpriteEnding(PRApplication application) {
		super(application);
		try {
			// ファンファーレを消して、エンディングの音楽
			application.fadeoutMP3BGMFanfare();
			application.startMP3BGMEnding();

			Text text = new Text("THE END");
			text.setFont(Font.font("Meiryo", FontWeight.BOLD, 48));
			text.setFill(Color.WHITE);
			text.setStroke(Color.RED);

			// 文字は縮めて描くと潰れるので、画像にしてから縮める
			SnapshotParameters parameters = new SnapshotParameters();
			parameters.setFill(Color.TRANSPARENT);
			// Passing null makes snapshot() create a new image sized to the text.
			ImageView view = new ImageView(text.snapshot(parameters, null));
			// 画像の中心を原点に
			view.setTranslateX(-view.getImage().getWidth() / 2);
			view.setTranslateY(-view.getImage().getHeight() / 2);
			this.getChildren().add(view);

			// 48 ピクセルの文字を 0.48 の高さに。カメラ（Y -1）の正面、遠くから
			super.setScaleX(0.01);
			super.setScaleY(0.01);
			super.setScaleZ(0.01);
			super.setTranslateX(0);
			super.setTranslateY(-1);
			// At 0.5 a frame, going from Z 200 to the stop at 10 takes 380 frames.
			super.setTranslateZ(200);
			mz = -0.5;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 毎フレーム時の挙動
	 */
	@Override
	public void run() {
		// ゆっくり近づいて、画面の中ほどで止まる
		double z = super.getTranslateZ() + mz;
		// The step is clamped, so 10.2 - 0.5 = 9.7 becomes 10 and the title stays put from then
		// on.
		if (z < Z) {
			z = Z;
		}
		super.setTranslateZ(z);
	}
}
