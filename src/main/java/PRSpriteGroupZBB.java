/**
 * ミサイル・集団・グループです。
 */
public class PRSpriteGroupZBB extends PRSpriteGroup implements PRConstant {

	/**
	 * パターンです。
	 */
	private String strPattern = null;

	/**
	 * 初期化です。
	 * @param application	パブリケーションです。
	 * @param strPattern	パターンです。上または下です。
	 */
	public PRSpriteGroupZBB(PRApplication application, String strPattern) {

		super(application);

		this.strPattern = strPattern;

	}

	/**
	 * このメソッドを呼び出すと、処理が１回分流れます。
	 */
	public void run() {

		// One ZBB every 5th time value; Math.random gives 0 to under 1, so 上 puts Y from -4 to
		// under -2 and 下 from -2.5 to under -0.5.
		if (time % 5 == 0) {
			PRSpriteZBB zbb = new PRSpriteZBB(super.getPRApplication());
			if ("上".equals(this.strPattern)) {
				zbb.setTranslateY(-4 + Math.random() * 2); // -4から-2まで。

			} else if ("下".equals(this.strPattern)) {
				zbb.setTranslateY(-2.5 + Math.random() * 2);
			}
			// Any other pattern keeps PRSpriteZBB's own Y, and the sprite is still added.
			super.getPRApplication().addNode(zbb);
		}

		if (time > 180) {
			//  180回Frameが進んだら、自分を削除します。
			super.getPRApplication().removeSpriteGroup(this);
		}

	}

}
