/**
 * 建物グループ
 */
public class PRSpriteGroupBuilding extends PRSpriteGroup implements PRConstant{
	
	/**
	 * パターン
	 */
	private String strPattern = null;
	
	/**
	 * コンストラクタ 
	 */
	public PRSpriteGroupBuilding(
		PRApplication application, 
		String strPattern
	){
		super(application);
		this.strPattern = strPattern;
	}
	/**
	 * 走る
	 */
	@Override
	public void run(){
		// A building every 30 ticks until time passes 300.
		if(time % 30 == 0){
				// If run() sees times 0 through 301, buildings appear at 0, 30, …, 300, eleven in
				// all.
				PRSpriteBuilding sprite = new PRSpriteBuilding(super.getPRApplication(), strPattern);
				super.getPRApplication().addNode(sprite);
		}
		
		// The group is removed at time 301, but the buildings already added stay.
		if(time > 300){
			super.getPRApplication().removeSpriteGroup(this);
		}
		
	}
}
