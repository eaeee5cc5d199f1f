/*
 * Enemy shot placed at a parent node's position plus an optional offset. Its constant velocity is
 * computed once at construction so that it reaches where the prusher was at that moment, and later
 * prusher moves are not followed. Each run tick adds the velocity, cycles an opaque red-to-yellow
 * color, spins the shot 10 degrees, and removes it through the application once Z drops below 0.
 */
import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

public class PRSpriteTamaTeki1 extends PRSpriteTamaTeki0 {

    private static final Color[] COLOR_MISSILE
        = {Color.color(0.8D,0.3D,0.3D),
           Color.color(0.8D,0.5D,0.3D),
           Color.color(0.8D,0.6D,0.3D),
           Color.color(0.8D,0.8D,0.3D),
           Color.color(0.8D,0.6D,0.3D),
           Color.color(0.8D,0.5D,0.3D),
           Color.color(0.8D,0.3D,0.3D)};

    public static void init() {
        try {
            ObjReader.init(PRSpriteTamaTeki1.class,"3d/TamaTeki.obj");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private PhongMaterial materail = null;
    private int time = 0;
    private double mx = 0.0D;
    private double my = 0.0D;
    private double mz = 0.0D;

    public PRSpriteTamaTeki1(PRApplication application
                            ,Group parentNode
                            ,double speed) {
        // A null offset skips the offset addition in the full constructor.
        this(application,parentNode,null,speed);
    }

    public PRSpriteTamaTeki1(PRApplication application
                            ,Group parentNode
                            ,Point3D offset
                            ,double speed) {
        super(application);
        ObjReader.create(this);

        double posX = parentNode.getTranslateX();
        double posY = parentNode.getTranslateY();
        double posZ = parentNode.getTranslateZ();

        if(offset != null) {
            posX += offset.getX();
            posY += offset.getY();
            posZ += offset.getZ();
        }
        super.setTranslateX(posX);
        super.setTranslateY(posY);
        super.setTranslateZ(posZ);
        // Same cast chain as the other sprites: it needs a Group first child holding a MeshView,
        // and the material is kept so run can recolor it.
        this.materail = (PhongMaterial)((MeshView)((Group)this.getChildren().get(0)).getChildren().get(0)).getMaterial();

        // aim at the player's ship
        PRSpritePrusher prusher = application.getPRSpritePrusher();
        double dX = posX - prusher.getTranslateX();
        double dY = posY - prusher.getTranslateY();
        double dZ = posZ - prusher.getTranslateZ();
        // step is the number of ticks needed to cover dZ at speed per tick, and X and Y are scaled
        // to arrive on the same tick. Example: from (2,1,30) toward a prusher at (0,0,0) with
        // speed 0.3, step is 100, giving mx -0.02, my -0.01 and mz -0.3.
        double step = dZ / speed;
        this.mz = -speed;
        this.mx = -dX / step;
        this.my = -dY / step;

        super.setScaleX(0.5D);
        super.setScaleY(0.5D);
        super.setScaleZ(0.5D);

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
        // Incrementing before the wrap keeps time in 0..6, the 7 valid indices of COLOR_MISSILE.
        this.time = (this.time>=7)?0:this.time;
        this.materail.setDiffuseColor(PRSpriteTamaTeki1.COLOR_MISSILE[this.time]);
        this.materail.setSpecularColor(PRSpriteTamaTeki1.COLOR_MISSILE[this.time]);

        double rotate = super.getRotate();
        // 10 degrees per tick is one full turn every 36 ticks.
        rotate += 10.0D;
        super.setRotate(rotate);
    }

    // hit-test extents
    public double getHaniX() {
        // These are constants that ignore the 0.5 scale, and the Z extent is ten times the X and Y
        // extents.
        return 0.2D;
    }
    public double getHaniY() {
        return 0.2D;
    }
    public double getHaniZ() {
        return 2.0D;
    }
}
