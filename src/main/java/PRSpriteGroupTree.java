/**
 * 木のグループです。
 */
public class PRSpriteGroupTree extends PRSpriteGroup implements PRConstant {

	/**
	 * 背景が動くことを想定して、座標補正します。
	 */
	private double xHosei = 0;

	/**
	 * 木のパターンです。
	 */
	private String strPattern = null;

	/**
	 * 初期化です。
	 * @param application	パブリケーションです。
	 * @param strPattern	パターンです。
	 */
	public PRSpriteGroupTree(PRApplication application, String strPattern) {

		super(application);

		this.strPattern = strPattern;

	}

	/**
	 * この処理を毎回呼び出します。
	 */
	public void run() {

		// 背景が動くことを想定して、座標補正します。
		this.xHosei = this.xHosei - super.getPRApplication().getPRSpritePrusher().mx;	// スプライトが進まなければ、木は背景に合わせて、マイナスX軸方向に進みます。

		// xHosei sums the negated mx of the sprite prusher across calls, so each tree starts
		// offset by the scroll so far; time / 15 is integer division, e.g. 2 at time 30.
		if (time % 30 == 0) {

			PRSpriteTree tree = new PRSpriteTree(super.getPRApplication(), this.strPattern, this.xHosei, time / 15);
			super.getPRApplication().addNode(tree);

		}

		// Removal is requested on every call once time exceeds 300.
		if (time > 300) {
			// 300回Frameが進んだら、自分を削除します。
			super.getPRApplication().removeSpriteGroup(this);
		}

	}

}
