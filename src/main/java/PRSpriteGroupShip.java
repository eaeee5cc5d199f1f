/**
 * 舟グループ
 */
public class PRSpriteGroupShip extends PRSpriteGroup implements PRConstant{
	
	
	/**
	 * パターン 
	 */
	private String strPattern = null;
	
	/**
	 *　方向 
	 */
	public static final int POS_RIGHT = 1;
	/**
	 *　方向 
	 */
	public static final int POS_LEFT = 2;
	/**
	 * Side the ships come from, set only for 後ろから攻撃 and ゴル援護; it stays 0 for other patterns, which
	 * use the constructor without it.
	 */
	private int pos = 0;
	
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupShip(
		PRApplication application,
		String strPattern ){
		super(application);
		this.strPattern = strPattern;
		
		if("後ろから攻撃".equals(this.strPattern)
			||
			"ゴル援護".equals(this.strPattern)
		){
			// Picks the side opposite the player: a player at negative x gets POS_RIGHT, one at
			// zero or positive x gets POS_LEFT.
			if(application.getPRSpritePrusher().getTranslateX() < 0){
				pos = POS_RIGHT;
			}else{
				pos = POS_LEFT;
			}	
		}
		
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		if("後ろから攻撃".equals(strPattern)
			||
			"ゴル援護".equals(strPattern)
		){
			// Seven ships at 0, 10, ... 60 if time counts by one; ゴル援護 is the group the battleship
			// sends as its escort.
			if(time % 10 == 0){
				PRSpriteShip sprite = new PRSpriteShip(super.getPRApplication(), strPattern, pos);
				super.getPRApplication().addNode(sprite);
			}
			
			if(time > 60){
				super.getPRApplication().removeSpriteGroup(this);
			}
		}else{
			
			// Other patterns send a ship every 30 frames, 11 by time 300.
			if(time % 30 == 0){
				PRSpriteShip sprite = new PRSpriteShip(super.getPRApplication(), strPattern);
				super.getPRApplication().addNode(sprite);
			}
		
			if(time > 300){
				super.getPRApplication().removeSpriteGroup(this);
			}
		}
	}
}
