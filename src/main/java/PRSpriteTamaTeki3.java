/*
 * Enemy shot placed beside a parent node, shifted by dis in X only, then sent off with a random
 * fixed velocity instead of being aimed. Each run tick moves it, cycles an opaque orange-to-yellow
 * color and spins it 10 degrees. It is removed through the application once it passes Z 0, drops
 * below Y -40, or leaves X -40 to 40.
 */
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

public class PRSpriteTamaTeki3 extends PRSpriteTamaTeki0 {

    private static final Color[] COLOR_MISSILE
        = {Color.color(0.8D,0.5D,0.3D),
           Color.color(0.8D,0.6D,0.3D),
           Color.color(0.8D,0.7D,0.3D),
           Color.color(0.8D,0.8D,0.3D),
           Color.color(0.8D,0.7D,0.3D),
           Color.color(0.8D,0.6D,0.3D),
           Color.color(0.8D,0.5D,0.3D)};

    public static void init() {
        try {
            ObjReader.init(PRSpriteTamaTeki3.class,"3d/TamaTeki.obj");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private PhongMaterial materail = null;
    private int time = 0;
    private double mx = 0.0D;
    private double my = 0.0D;
    private double mz = 0.0D;

    public PRSpriteTamaTeki3(PRApplication application
                            ,Group parentNode
                            ,double dis) {
        super(application);
        ObjReader.create(this);

        double posX = parentNode.getTranslateX();
        double posY = parentNode.getTranslateY();
        double posZ = parentNode.getTranslateZ();

        super.setTranslateX(posX+dis);
        super.setTranslateY(posY);
        super.setTranslateZ(posZ);
        this.materail = (PhongMaterial)((MeshView)((Group)this.getChildren().get(0)).getChildren().get(0)).getMaterial();

        // scatter in a random direction
        this.mz = - (Math.random() * 0.3D + 0.3D);
        // Per-tick ranges: mz in (-0.6, -0.3], mx in (-0.1, 0.1] and my in (-0.08, 0.02]. Z
        // therefore always falls, so the Z < 0 test in run is eventually met.
        this.mx = 0.1D - Math.random() * 0.2D;
        this.my = 0.02D - Math.random() * 0.1D;

        super.setScaleX(0.5D);
        super.setScaleY(0.5D);
        super.setScaleZ(0.5D);

        application.addShadow(this);
    }

    public void run() {
        double posX = super.getTranslateX();
        double posY = super.getTranslateY();
        double posZ = super.getTranslateZ();

        // Z falls at least 0.3 per tick, so a shot starting at Z 30 is removed after about 100
        // ticks even if it stays inside the X and Y limits.
        posX += this.mx;
        posY += this.my;
        posZ += this.mz;

        if(posZ < 0.0D
        || posY < -40.0D
        || posX < -40.0D || posX > 40.0D) {
            this.application.removeNode(this);
        }

        super.setTranslateX(posX);
        super.setTranslateY(posY);
        super.setTranslateZ(posZ);

        this.time ++;
        // time stays in 0..6, matching the 7 entries of COLOR_MISSILE.
        this.time = (this.time>=7)?0:this.time;
        this.materail.setDiffuseColor(PRSpriteTamaTeki3.COLOR_MISSILE[this.time]);
        this.materail.setSpecularColor(PRSpriteTamaTeki3.COLOR_MISSILE[this.time]);

        double rotate = super.getRotate();
        rotate += 10.0D;
        super.setRotate(rotate);
    }

    // hit-test extents
    public double getHaniX() {
        return 0.2D;
    }
    public double getHaniY() {
        return 0.2D;
    }
    public double getHaniZ() {
        return 2.0D;
    }
}
