/**
 * 岩グループ
 */
public class PRSpriteGroupRock extends PRSpriteGroup implements PRConstant{
	
	/**
	 *パターン
	 */
	private String strPattern = null;
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupRock(
		PRApplication application,
		String strPattern ){
		super(application);
		this.strPattern = strPattern;
	}
	
	
	/**
	 * 走
	 */
	@Override
	public void run(){
		// A rock every 10 frames until time passes 300; 上 puts y in [-4, -2), 下 in [-2.5, -0.5),
		// and any other pattern keeps the rock's default y.
		if(time % 10 == 0 ){
			PRSpriteRock sprite = new PRSpriteRock(super.getPRApplication());
			
			if("上".equals(strPattern)){
				sprite.setTranslateY(Math.random() * 2.0 - 4.0);
			}else if("下".equals(strPattern)){
				sprite.setTranslateY(Math.random() * 2.0 - 2.5);
			}
			
			super.getPRApplication().addNode(sprite);
		}
		
		if(time > 300){
			super.getPRApplication().removeSpriteGroup(this);
		}
	}
}
