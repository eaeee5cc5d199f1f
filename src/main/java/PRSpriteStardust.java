/*
 * Scatters 300 small spheres over a 40 by 40 area at depths 200 to 500. Each run moves them all
 * 0.4 toward z 0 and wraps any that pass below 0 back by 300, so the field never empties.
 */
import javafx.scene.shape.Sphere;

public class PRSpriteStardust extends PRSpriteT {
    private int COUNT_STARDUST = 300;

    private Sphere[] stardusts = null;

    public PRSpriteStardust(PRApplication application) {
        super(application);
        stardusts = new Sphere[COUNT_STARDUST];
        for (int i=0; i<COUNT_STARDUST; i++) {
            Sphere sphere = new Sphere();
            stardusts[i] = sphere;
            sphere.setRadius(0.05D);
            sphere.setTranslateX(-20D + Math.random() * 40D);
            sphere.setTranslateY(-20D + Math.random() * 40D);
            sphere.setTranslateZ(200D + Math.random() * 300D);
            this.getChildren().add(sphere);
        }
    }

    @Override
    public void run() {
        for (int i=0; i<COUNT_STARDUST; i++) {
            Sphere sphere = stardusts[i];
            double z = sphere.getTranslateZ();
            z -= 0.4D;
            // After its first wrap a sphere stays below depth 300: one at -0.2 returns to 299.8.
            if (z < 0D) {
                z += 300D;
            }
            sphere.setTranslateZ(z);
        }
    }
}
