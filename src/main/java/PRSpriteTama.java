/*
 * Player shot that starts just off the prusher's position and advances along +Z, copying an
 * optional PRSpriteT target's X and Y until that target reports isBomb, while pulsing its
 * translucent color. After rapel() it stops advancing in Z and stops recoloring, and instead
 * drifts by a random X/Y step each tick until it leaves a fixed box. Each run call is one tick,
 * and removal goes through the application's removeNode.
 */
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

public class PRSpriteTama extends PRSprite {

    /**
     * Symmetric ramp from pale to black and back, all at alpha 0.5. run increments time before
     * indexing, so the indices go 1..6 then 0, and one pulse lasts 7 ticks.
     */
    private static final Color[] COLOR_TAMA
        = {Color.color(0.8D,0.8D,0.6D,0.5D),
           Color.color(0.6D,0.6D,0.3D,0.5D),
           Color.color(0.4D,0.4D,0.0D,0.5D),
           Color.color(0.0D,0.0D,0.0D,0.5D),
           Color.color(0.4D,0.4D,0.0D,0.5D),
           Color.color(0.6D,0.6D,0.3D,0.5D),
           Color.color(0.8D,0.8D,0.6D,0.5D)};

    public static void init() {
        try {
            ObjReader.init(PRSpriteTama.class,"3d/Tama.obj");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private PhongMaterial materail = null;
    private int time = 0;
    private boolean flgRapel = false;
    private double mx = 0.0D;
    private double my = 0.0D;
    private PRSpriteT spriteT = null;

    public PRSpriteTama(PRApplication application
                       ,PRSpritePrusher prusher
                       ,PRSpriteT spriteT) {
        super(application);
        ObjReader.create(this);
        this.spriteT = spriteT;
        super.setTranslateX(prusher.getTranslateX());
        super.setTranslateY(prusher.getTranslateY()-0.1D);
        super.setTranslateZ(prusher.getTranslateZ()+1.0D);
        // The casts assume the first child is a Group whose first child is a MeshView, otherwise
        // they throw. Keeping the material lets run recolor the model in place.
        this.materail = (PhongMaterial)((MeshView)((Group)this.getChildren().get(0)).getChildren().get(0)).getMaterial();
    }

    public void run() {
        if(this.flgRapel == false) {
            double dZ = super.getTranslateZ()+2.0D;
            if(dZ > 200.0D) {
                this.application.removeNode(this);
                return;
            }
            // follow the target until it explodes
            if(spriteT != null) {
                if(spriteT.isBomb()) {
                    // After the target explodes the reference is dropped, so the shot keeps its
                    // last X/Y and goes straight on in Z.
                    spriteT = null;
                } else {
                    super.setTranslateX(spriteT.getTranslateX());
                    super.setTranslateY(spriteT.getTranslateY());
                }
            }
            super.setTranslateZ(dZ);
            time ++;
            time = (time>=7)?0:time;
            this.materail.setDiffuseColor(PRSpriteTama.COLOR_TAMA[time]);
            this.materail.setSpecularColor(PRSpriteTama.COLOR_TAMA[time]);
        } else {
            double pTX = super.getTranslateX();
            double pTY = super.getTranslateY();
            double dX = pTX + mx;
            double dY = pTY + my;
            // my is never positive, so Y only decreases and needs only a lower bound.
            if(dX < -20.0D || dX > 20.0D || dY < -10.0D) {
                this.application.removeNode(this);
            }
            super.setTranslateX(dX);
            super.setTranslateY(dY);
        }
    }

    public void rapel() {
        this.flgRapel = true;
        // Per-tick steps: mx lies in [-0.25, 0.25) and my in (-0.25, 0].
        this.mx = (Math.random() - 0.5D)/2.0D;
        this.my = - (Math.random() * 0.5D)/2.0D;
        this.application.startWaveRapel();
    }


    public boolean isRapel() {
        return this.flgRapel;
    }
}
