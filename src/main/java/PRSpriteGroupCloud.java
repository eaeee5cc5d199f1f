/**
 * 雲グループ
 */
public class PRSpriteGroupCloud extends PRSpriteGroup implements PRConstant{
	
	/**
	 * 上に出すフラグ
	 */
	private boolean flgUp = true;
	
	/**
	 * コンストラクタ 
	 */
	public PRSpriteGroupCloud(PRApplication application){
		super(application);
	}
	
	/**
	 * 走る
	 */
	@Override
	public void run(){
		// A cloud every 20 ticks, above and below in turn, until finish().
		if(time % 20 == 0){
			PRSpriteCloud sprite = new PRSpriteCloud(super.getPRApplication(), flgUp ? "上" : "下");
			super.getPRApplication().addNode(sprite);
			flgUp = !flgUp;
		}
	}
	
	/**
	 * 終了
	 * 		※出ている雲はそのまま流れる
	 */
	public void finish(){
		super.getPRApplication().removeSpriteGroup(this);
	}
}
