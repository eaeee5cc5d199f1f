/**
 * Enemy shot that starts exactly at a target sprite's position and flies at a fixed velocity aimed
 * at where the prusher was at construction. It follows the same aiming and removal as
 * PRSpriteTamaTeki1 but has no offset and no color cycling, is scaled 0.8, and spins faster. run
 * removes it through the application once Z goes below 0.
 */
public class PRSpriteTamaTeki2 extends PRSpriteTamaTeki0 {
    public static void init() {
        try {
            ObjReader.init(PRSpriteTamaTeki2.class,"3d/TamaTeki2.obj");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private int time = 0;
    private double mx = 0.0D;
    private double my = 0.0D;
    private double mz = 0.0D;

    public PRSpriteTamaTeki2(PRApplication application, PRSprite target, double speed) {
        super(application);
        ObjReader.create(this);
        double posX = target.getTranslateX();
        double posY = target.getTranslateY();
        double posZ = target.getTranslateZ();

        super.setTranslateX(posX);
        super.setTranslateY(posY);
        super.setTranslateZ(posZ);

        // aim at the player's ship
        PRSpritePrusher prusher = application.getPRSpritePrusher();
        double dX = posX - prusher.getTranslateX();
        double dY = posY - prusher.getTranslateY();
        double dZ = posZ - prusher.getTranslateZ();
        // The shot reaches the prusher's Z after dZ/speed ticks. With dZ 24 and speed 0.2 that is
        // 120 ticks, so an X gap of 6 gives mx -0.05.
        double step = dZ / speed;
        this.mz = -speed;
        this.mx = -dX / step;
        this.my = -dY / step;

        super.setScaleX(0.8D);
        super.setScaleY(0.8D);
        super.setScaleZ(0.8D);

        application.addShadow(this);
    }

    public void run() {
        double posX = super.getTranslateX();
        double posY = super.getTranslateY();
        double posZ = super.getTranslateZ();

        posX += this.mx;
        posY += this.my;
        posZ += this.mz;

        if(posZ < 0.0D) {
            this.application.removeNode(this);
        }

        super.setTranslateX(posX);
        super.setTranslateY(posY);
        super.setTranslateZ(posZ);
        this.time ++;
        this.time = (this.time>=7)?0:this.time;
        double rotate = super.getRotate();
        // 15 degrees per tick is a full turn every 24 ticks.
        rotate += 15.0D;
        super.setRotate(rotate);
    }

    // hit-test extents
    public double getHaniX() {
        // The extents are fixed and do not follow the 0.8 scale set in the constructor.
        return 0.2D;
    }
    public double getHaniY() {
        return 0.2D;
    }
    public double getHaniZ() {
        return 2.0D;
    }
}
