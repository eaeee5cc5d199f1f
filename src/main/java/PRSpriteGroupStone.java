/**
 * 隕石のグループです。
 */
public class PRSpriteGroupStone extends PRSpriteGroup implements PRConstant {

	/**
	 * 初期化です。
	 */
	public PRSpriteGroupStone(PRApplication application) {
		super(application);
	}

	/**
	 * この処理を毎回呼び出します。
	 */
	public void run() {

		// Spawns a stone whenever the inherited time is a multiple of 30, e.g. at 0, 30 and 60.
		if (time % 30 == 0) {
			PRSpriteStone stone = new PRSpriteStone(super.getPRApplication());
			super.getPRApplication().addNode(stone);
		}

		// Removal is requested on every call once time exceeds 300.
		if (time > 300) {
			// 300回Frameが進んだら、自分を削除します。
			super.getPRApplication().removeSpriteGroup(this);
		}

	}

}
