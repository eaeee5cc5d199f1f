import java.net.URL;

import javafx.scene.media.AudioClip;

/**
 * 効果音
 */
public class PRSoundEffect {

	private AudioClip clip = null;

	/**
	 * コンストラクタ
	 * @param application アプリケーション
	 * @param path サウンドファイルのパス (クラスパス上のリソース)
	 * @param loop 繰り返し再生するときtrue
	 */
	public PRSoundEffect(PRApplication application, String path, boolean loop) {
		try {

			URL url = application.getClass().getResource(path);
			this.clip = new AudioClip(url.toExternalForm());
			if(loop) {
				this.clip.setCycleCount(AudioClip.INDEFINITE);
			}

		} catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * 再生
	 */
	public void start() {
		if(this.clip == null) {
			return;
		}
		this.clip.play();
	}
}
