/**
 * ゴルグループ
 */
public class PRSpriteGroupRedEye extends PRSpriteGroup implements PRConstant{
	
	/**
	 * パターン 
	 */
	private String strPattern = null;
	
	/**
	 * Sprites spawned by this group and not yet reported through removeSprite.
	 */
	private int remaining = 0;
	
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupRedEye(
		PRApplication application,
		String strPattern
	){
		super(application);
		this.strPattern = strPattern;
		
		// Stops the story scroller; it restarts when the last sprite is gone for ザコ, or 120 frames
		// later for ボス.
		super.getPRApplication().getPRStoryPrusher().stop();
		
		if("ボス".equals(this.strPattern)){
			super.getPRApplication().startMP3BGMRedEye();
			// Nine sprites in a 3 × 3 grid, x at -1, 0, 1 and y at -4, -3, -2.
			for(int j = 0; j < 3; j++){
				for(int k = 0; k < 3; k++){
					PRSpriteRedEye sprite = new PRSpriteRedEye(super.getPRApplication(), this, this.strPattern);
					remaining++;
				
					
					sprite.setTranslateX(j - 1.0f);
					sprite.setTranslateY(k - 4.0f);
					
					super.getPRApplication().addNode(sprite);
				}
			}
		}
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		if("ザコ".equals(strPattern)){
			// Five spawns at 0, 12, ... 48; integer division gives x values -2.0, -1.2, -0.4, 0.4
			// and 1.2.
			if(time < 60 && time % 12 == 0){
				PRSpriteRedEye sprite = new PRSpriteRedEye(super.getPRApplication(), this, strPattern);
				remaining++;
				
				sprite.setTranslateX(time / 12 * 0.8 - 2.0);
				sprite.setTranslateY(-4.0);
				
				super.getPRApplication().addNode(sprite);
			}
		}else if("ボス".equals(strPattern)){
			// Since removeSprite resets time to 0 on the last kill, this waits 120 more frames
			// before resuming the story.
			if(remaining == 0 &&  time > 120){
				super.getPRApplication().getPRStoryPrusher().start();
				super.getPRApplication().removeSpriteGroup(this);
			}
		}
		
	}
	
	/**
	 * スプライト
	 */
	public void removeSprite(){
		remaining--;
		if(remaining == 0){
		
			if("ザコ".equals(strPattern)){
				super.getPRApplication().getPRStoryPrusher().start();
				super.getPRApplication().removeSpriteGroup(this);
				
			}else if("ボス".equals(strPattern)){
				// Restarts the group's timer so run can count the pause before the group ends.
				time = 0;
				
				super.getPRApplication().stopMP3BGMRedEye();
				
			}
		}
	}

}
