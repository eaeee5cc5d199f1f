/*
 * Builds a ground plane from flat quads that all share one PhongMaterial, with alternate rows
 * shifted 2 in X to form a checker pattern, and scrolls it each run tick. setStage sets the color,
 * the Z speed and visibility. run shifts X against the prusher's mx and moves Z by mz, wrapping
 * both so the finite grid seems endless.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteTile extends PRSprite {

    // one flat quad tile
    private static float[] POINTS
        = {-1.0F, 0.0F, 2.0F,
           -1.0F, 0.0F,-2.0F,
            1.0F, 0.0F,-2.0F,
            1.0F, 0.0F, 2.0F
           };

    private static float[] TEXCOORDS
        = {0.0F, 0.0F, 0.0F, 1.0F,
           1.0F, 1.0F, 1.0F, 0.0F
           };

    /**
     * POINTS is one quad 2 wide in X and 4 long in Z at Y 0. FACES splits it into triangles 0-1-2
     * and 2-3-0, each vertex using texture coordinate 0.
     */
    private static int[] FACES
        = {0,0, 1,0, 2,0, 2,0, 3,0, 0,0};


    public static void init() {
    }

    public PRSpriteTile(PRApplication application)
    {
        super(application);
        try {
            // lay out the tiles, offsetting every other row
            {
                boolean toggle = false;
                this.material = new PhongMaterial();
                this.material.setDiffuseColor(Color.FORESTGREEN);
                // 50 rows run from Z 200 down to 4 and 16 columns from X -32 to 28, giving 800
                // MeshViews. Each 2-wide quad fills half of its 4-unit slot, and the 2-unit shift
                // on alternate rows fills the gaps.
                for(int z=200;z>0;z-=4) {
                    // The first row, at Z 200, gets the shift.
                    toggle = (toggle==true)?false:true;
                    for(int x=-32;x<32;x+=4) {
                        MeshView meshView = new MeshView();
                        TriangleMesh triMesh = new TriangleMesh();
                        triMesh.getPoints().addAll(POINTS);
                        triMesh.getTexCoords().addAll(TEXCOORDS);
                        triMesh.getFaces().addAll(FACES);
                        meshView.setMesh(triMesh);
                        meshView.setMaterial(this.material);

                        int posX = x+((toggle==true)?2:0);

                        meshView.setTranslateX(posX);
                        meshView.setTranslateY(-0.0001D);
                        meshView.setTranslateZ(z);
                        this.getChildren().add(meshView);
                    }
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stages 2 and 3 leave visibility unchanged, and values other than 1..4 change nothing.
     */
    public void setStage(int stage) {
        if(stage==1) {
            this.setVisible(true);
            this.material.setDiffuseColor(Color.FORESTGREEN);
            this.mz = -0.6D;
        } else if(stage==2) {
            this.material.setDiffuseColor(Color.GOLDENROD);
            this.mz = -1.0D;
        } else if(stage==3) {
            this.material.setDiffuseColor(Color.NAVY);
            this.mz = -1.0D;
        } else if(stage==4) {
            this.setVisible(false);
        }
    }

    /**
     * mz stays 0 until setStage picks a stage, so the ground does not scroll in Z before then.
     */
    private double mz = 0.0D;

    private PhongMaterial material = null;

    public void run() {
        double pTX = super.getTranslateX();
        pTX += -this.application.getPRSpritePrusher().mx;

        // Tiles repeat every 4 in X, so jumping back by 8 leaves the pattern unchanged.
        if(pTX < -8.0D) {
            pTX += 8.0D;
        } else if(pTX > 8.0D) {
            pTX -= 8.0D;
        }

        super.setTranslateX(pTX);

        double pTZ = super.getTranslateZ();
        pTZ += mz;
        // The alternating shift makes rows repeat every 8 in Z, so a 16 jump keeps the pattern;
        // for example -16.6 becomes -0.6.
        if(pTZ <= -16.0D) {
            pTZ += 16.0D;
        }
        super.setTranslateZ(pTZ);
    }
}
