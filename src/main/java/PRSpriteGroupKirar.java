/**
 * キラーグループ
 */
public class PRSpriteGroupKirar extends PRSpriteGroup implements PRConstant{
	
	/**
	 * Parsed from the pattern string and handed to each PRSpriteKirar.
	 */
	private int timeTama = -1;
				
	private int pos = -1;
	
			
	private boolean flgSE = false;
	
	
	public PRSpriteGroupKirar(
		PRApplication application,
		String strPattern
	){
		super(application);
		// A pattern that is not a number throws NumberFormatException here.
		timeTama = Integer.parseInt(strPattern);
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		
		// If time counts up by one from 0, this spawns ten sprites at 0, 15, ... 135, with pos
		// cycling 0 to 4 twice.
		if(time <= 135 && time % 15 == 0){
			pos++;
			pos = (pos >= 5) ? 0 : pos;
			
			PRSpriteKirar sprite = new PRSpriteKirar(super.getPRApplication(), this, pos, timeTama);
			
			super.getPRApplication().addNode(sprite);
		}
		
		// The group is removed on the same step as its last spawn.
		if(time >= 135){
			super.getPRApplication().removeSpriteGroup(this);
		}
	}
	
	/**
	 * SE
	 */
	public void startWaveTurnKirar(){
		// Plays the turn sound at most once per group, however many sprites ask.
		if(flgSE == false){
			application.startWaveTurnKirar();
			flgSE = true;
		}
	}
}
