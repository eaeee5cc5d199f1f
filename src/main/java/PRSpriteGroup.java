/**
 * スプライトグループの基底クラス
 */
public abstract class PRSpriteGroup {

	// アプリケーション
	protected PRApplication application = null;

	// 経過時間（最初の run() で 0）
	protected int time = -1;

	/**
	 * コンストラクタ
	 */
	public PRSpriteGroup(PRApplication application) {
		this.application = application;
	}

	/**
	 * アプリケーションの取得
	 */
	public PRApplication getPRApplication() {
		return application;
	}

	/**
	 * 時間を進める
	 */
	public void forward() {
		time++;
	}

	/**
	 * 走る
	 */
	public abstract void run();
}
