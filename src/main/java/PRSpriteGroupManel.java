/**
 * マネルグループ
 */
public class PRSpriteGroupManel extends PRSpriteGroup implements PRConstant{
	
	/**
	 * Selects the branch in run; a pattern matching none spawns nothing and the group is never
	 * removed there.
	 */
	private String strPattern = null;
			
	private PRSpriteHarite spriteHarite = null;
	
	private boolean flgTama = false;
	
	/**
	 * Boss sprites spawned and not yet reported through removeSprite.
	 */
	private int remaining = 0;
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupManel(
		PRApplication application,
		String strPattern
	){
		super(application);
		this.strPattern = strPattern;
		
		if(
			"パターン１".equals(this.strPattern)
			||
			"パターン２".equals(this.strPattern)
			||
			"パターン３".equals(this.strPattern)
		){
			// The three plain patterns play the appearance sound once here; ボス１ plays it with each
			// wave in run.
			application.startWaveAppearanceManel();
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupManel(
		PRApplication application,
		String strPattern,
		PRSpriteHarite spriteHarite ){
			
		super(application);
		this.strPattern = strPattern;
		this.spriteHarite = spriteHarite;
		
		// Stops the story scroller; removeSprite restarts it when the last boss sprite is gone.
		super.getPRApplication().getPRStoryPrusher().stop();
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		
		if("パターン１".equals(strPattern)){
			if(time <= 150){
				// Spawns at 0, 20, ... 140, eight sprites if time counts by one, then the group
				// lingers until time 300.
				if(time % 20 == 0){
					PRSpriteManel sprite = new PRSpriteManel(super.getPRApplication(), this, strPattern);
				
					super.getPRApplication().addNode(sprite);
				}
			}else if(time == 300){
				super.getPRApplication().removeSpriteGroup(this);
			}
			
		}else if(
			"パターン２".equals(strPattern)
			||
			"パターン３".equals(strPattern)
		){
			if(time <= 150){
				if(time % 20 == 0){
					PRSpriteManel sprite = new PRSpriteManel(super.getPRApplication(), this, strPattern);
					
					super.getPRApplication().addNode(sprite);
				}
			}else if(time == 300){
				super.getPRApplication().removeSpriteGroup(this);
			}
			
		}else if("ボス１".equals(strPattern)){
			if(time <= 180){
				// Seven waves at 0, 30, ... 180 of three sprites each, 21 in all, each given its
				// index i; this branch never removes the group itself.
				if(time % 30 == 0){
					for(int i = 0; i < 3; i++){
						PRSpriteManel sprite = new PRSpriteManel(super.getPRApplication(), this, strPattern, i);
						super.getPRApplication().addNode(sprite);
						remaining++;
					}
					application.startWaveAppearanceManel();
				}
				
				if(time == 180){
					application.startMP3BGMManel();
				}
			}
		}
	}
	
	/**
	 * スプライト
	 */
	public void removeSprite(){
		// Needs the constructor that takes a PRSpriteHarite, since only it sets spriteHarite. At
		// zero, once the last wave has come at time 180, the Harite retreats, the story resumes,
		// the music stops and the group ends.
		remaining--;
		// The time check keeps early kills from ending the fight: if the first three die before
		// time 180, remaining reaches 0 but later waves still come.
		if(remaining == 0 && time >= 180){
			spriteHarite.retreat();
			super.getPRApplication().getPRStoryPrusher().start();
			
			application.stopMP3BGMManel();
			
			super.getPRApplication().removeSpriteGroup(this);
		}
	}

}
