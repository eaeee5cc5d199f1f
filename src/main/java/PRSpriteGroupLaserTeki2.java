/*
 * Fires one laser burst from a cannon group at where the player was when the group was created.
 * The constructor fixes a per-step offset and two angles, adds one PRSpriteLaserTeki2 given 60 and
 * plays the charge sound. Run plays the fire sound at frame 60, adds one PRSpriteLaserTeki2 given
 * 0 on each of frames 61 to 89 (29 in all) and removes the group at frame 90. Each laser sprite
 * receives the cannon group and this group, whose public fields are set once in the constructor.
 */
import javafx.scene.Group;

/**
 * 発砲グループ
 */
public class PRSpriteGroupLaserTeki2 extends PRSpriteGroup{

	/***	静的 ****/
	
	/**
	 * 静的 初期化
	 */
	public static void init(){
	}
	
	/***	動的 ****/
	
	private Group sprite = null;
	/**
	 * This class's own counter, incremented at the start of run, so the first run sees 1.
	 */
	private int time = 0;

	public double mx = 0.00f;
	public double my = 0.00f;
	public double mz = 0.00f;
	
	public double angleZ = 0.00f;
	public double angleX = 0.00f;

	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGroupLaserTeki2(PRApplication application,	Group sprite){
		super(application);
		this.sprite = sprite;
		
		double x = sprite.getTranslateX();
		double y = sprite.getTranslateY();
		double z = sprite.getTranslateZ();

		// One twentieth of the distance to the player per step, e.g. a player 10 units further in
		// z gives mz 0.5.
		mx = (application.getPRSpritePrusher().getTranslateX() - x) / 20;
		my = (application.getPRSpritePrusher().getTranslateY() - y) / 20;
		mz = (application.getPRSpritePrusher().getTranslateZ() - z) / 20;
		
		// angleZ mirrors the cannon's rotate around 270, e.g. rotate 180 gives 90; angleX is the
		// pitch from the y and z steps.
		angleZ = 270 - sprite.getRotate();
		angleX = Math.atan2(my, mz) * 180 / Math.PI;
		
		application.addNode(new PRSpriteLaserTeki2(application, sprite, this, 60));
		application.startWaveChargeBattleShip();
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		time++;
		
		if(time >= 60){
			if(time == 60){
				application.startWaveFireBattleShip();
				
			}else if(time < 90){
				PRSpriteLaserTeki2 sprite = new PRSpriteLaserTeki2(application, this.sprite, this, 0);	
				application.addNode(sprite);
			}else if(time == 90){
				application.removeSpriteGroup(this);
			}
		}
	}
}
