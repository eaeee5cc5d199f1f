/**
 * 柱グループ
 */
public class PRSpriteGroupPole extends PRSpriteGroup implements PRConstant{
	
	/**
	 * パターン
	 */
	private String strPattern = null;
	
	/**
	 * コンストラクタ 
	 */
	public PRSpriteGroupPole(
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
		// One pole every 15 frames: 21 poles from 0 to 300 if time counts by one.
		if(time % 15 == 0){
				PRSpritePole sprite = new PRSpritePole(super.getPRApplication(), strPattern);
				super.getPRApplication().addNode(sprite);
		}
		
		if(time > 300){
			super.getPRApplication().removeSpriteGroup(this);
		}
		
	}
}
