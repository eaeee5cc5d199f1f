import java.net.URL;

import javafx.application.Application;
import javafx.scene.image.Image;

/**
 * 画像　クラス
 * 		※クラスパス上の画像を読み込む
 */
public class PRImage {

	// アプリケーション（リソースを探すクラスの持ち主）
	private static Application application = null;

	/**
	 * アプリケーションの設定
	 * 		※PRApplication.start() の最初に呼ばれる
	 */
	public static void setApplication(Application application) {
		PRImage.application = application;
	}

	/**
	 * 画像の取得
	 * @param path クラスパス上のパス（例："3d/imageStage1-1.png"）
	 * @return 画像
	 * @throws IllegalArgumentException 画像が見つからない場合
	 */
	public static Image getImage(String path) {

		// リソースのURL
		URL url = application.getClass().getResource(path);
		if(url == null) {
			throw new IllegalArgumentException("画像が見つかりません: " + path);
		}

		// 画像の読み込み（読み終わるまで待つ）
		return new Image(url.toExternalForm());
	}
}
