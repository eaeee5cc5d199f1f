/**
 * 天狗のグループです。
 */
public class PRSpriteGroupTengu extends PRSpriteGroup implements PRConstant {

	/**
	 * 天狗のパターンです。
	 */
	private String strPattern = null;

	/**
	 * ボス１で天狗が円形に展開している場合に、存続している天狗の数をカウントします。残数が0になったら、自分を消して、背景の車を再開します。
	 */
	private int remaining = 0;

	/**
	 * 初期化です。
	 * @param application	パブリケーションです。
	 * @param strPattern	パターンです。
	 */
	public PRSpriteGroupTengu(PRApplication application, String strPattern) {

		super(application);

		this.strPattern = strPattern;

		// Only the ボス１ pattern builds its ring here and pauses the background; other patterns
		// leave remaining at 0 and spawn from run instead.
		if ("ボス１".equals(this.strPattern)) {
			// 天狗が円形に展開している最中は、背景の車を止めて、天狗の集団がわき出ている音楽を演奏します。
			super.getPRApplication().getPRStoryPrusher().stop();
			super.getPRApplication().startMP3BGMTengu();

			// 12個配置します。
			for (int i = 0; i < 360; i += 30) {
				// Angles 0, 30, …, 330 give twelve tengu, each given this group and its angle, so
				// remaining ends at 12.
				PRSpriteTengu tengu = new PRSpriteTengu(super.getPRApplication(), this, strPattern, i);
				super.getPRApplication().addNode(tengu);
				this.remaining++;
			}
		}

	}

	/**
	 * このメソッドを毎回呼び出します。
	 */
	public void run() {

		// A ボス１ group does nothing per call and leaves only through removeSprite.
		if (!"ボス１".equals(this.strPattern)) {

			if (time % 20 == 0) {
				PRSpriteTengu tengu = new PRSpriteTengu(super.getPRApplication(), strPattern);
				super.getPRApplication().addNode(tengu);
			}

			if (time > 150) {
				// 150回Frameが進んだら、自分を削除します。
				super.getPRApplication().removeSpriteGroup(this);
			}

		}

	}



	/**
	 * 天狗が１つ消えるたびに呼び出します。
	 */
	public void removeSprite() {
		this.remaining--;
		// Cleanup runs only on the call that brings remaining to exactly 0; later calls make it
		// negative and trigger nothing.
		if (this.remaining == 0) {
			// 天狗が模様に展開している天狗が０になったら、
			// 背景を再開します。
			super.getPRApplication().getPRStoryPrusher().start();
			// 音楽も止めます。
			super.getPRApplication().stopMP3BGMTengu();
			// 自分自身を削除します。
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
