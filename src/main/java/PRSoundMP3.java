import java.net.URL;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

/**
 * MP3サウンド (音楽、ボイス)
 */
public class PRSoundMP3 extends MediaView {

	private PRApplication application = null;
	private MediaPlayer player = null;

	// 再生準備が整う前に要求された再生開始位置 (秒)。要求がなければ負の値
	private double startPending = -1.0;

	/**
	 * コンストラクタ
	 * @param application アプリケーション
	 * @param path サウンドファイルのパス (クラスパス上のリソース)
	 * @param loop 繰り返し再生するときtrue
	 */
	public PRSoundMP3(PRApplication application, String path, boolean loop) {
		super();
		try {

			this.application = application;

			URL url = application.getClass().getResource(path);
			Media media = new Media(url.toExternalForm());
			this.player = new MediaPlayer(media);
			if(loop) {
				this.player.setCycleCount(MediaPlayer.INDEFINITE);
			}
			// A seek made before the player is READY is ignored by MediaPlayer, so a start
			// requested before then is carried out here.
			this.player.setOnReady(()->{
				if(this.startPending >= 0.0) {
					double start = this.startPending;
					this.startPending = -1.0;
					this.play(start);
				}
			});
			this.player.setOnError(()->{
				this.player.getError().printStackTrace();
			});
			super.setMediaPlayer(this.player);

		} catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * 先頭から再生
	 */
	public void start() {
		this.start(0.0);
	}

	/**
	 * 指定位置から再生
	 * @param start 再生開始位置 (秒)
	 */
	public void start(double start) {
		if(this.player == null) {
			return;
		}
		// The view is added only while it is not in the pane, so a restart does not add it twice.
		if(super.getParent() == null) {
			this.application.addMediaView(this);
		}
		if(this.player.getStatus() == MediaPlayer.Status.UNKNOWN) {
			// 再生準備が整ったときに再生する
			this.startPending = start;
		}
		else {
			this.play(start);
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		if(this.player == null) {
			return;
		}
		this.startPending = -1.0;
		// The player is paused rather than stopped. A seek made while the player is STOPPED is
		// lost when play() follows, and a play() made before an earlier stop() has taken effect
		// can be lost too. A paused player honours both, and every start seeks anyway.
		this.player.pause();
		this.application.removeMediaView(this);
	}

	/**
	 * 音量の設定
	 * @param volume 音量 (0.0～1.0)
	 */
	public void setVolume(double volume) {
		if(this.player == null) {
			return;
		}
		this.player.setVolume(volume);
	}

	/**
	 * 再生
	 * @param start 再生開始位置 (秒)
	 */
	private void play(double start) {
		// The seek is honoured in the READY, PLAYING and PAUSED states, and also after a
		// non-looping sound has played to its end. play() does nothing while already playing.
		this.player.seek(Duration.seconds(start));
		this.player.play();
	}
}
