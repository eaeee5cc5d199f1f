/*
 * Base for objects that act once a frame: subclasses implement run(), may move by the public mx,
 * my and mz amounts, and mark themselves for later removal with remove().
 */
import javafx.scene.Group;

/**
 * スプライトの基底クラス
 */
public abstract class PRSprite extends Group {

	// アプリケーション
	protected PRApplication application = null;

	// 移動量
	public double mx = 0;
	public double my = 0;
	public double mz = 0;

	// 削除フラグ
	private boolean flgRemove = false;

	/**
	 * コンストラクタ
	 */
	public PRSprite(PRApplication application) {
		this.application = application;
	}

	/**
	 * アプリケーションの取得
	 */
	public PRApplication getPRApplication() {
		return application;
	}

	/**
	 * 毎フレーム時の挙動
	 */
	public abstract void run();

	/**
	 * 削除
	 * 		※印を付けるだけで、PRPanel3D.clean() が取り除く
	 */
	public void remove() {
		// The flag is never cleared once set.
		flgRemove = true;
	}

	/**
	 * 削除の判定
	 */
	public boolean isRemove() {
		return flgRemove;
	}
}
