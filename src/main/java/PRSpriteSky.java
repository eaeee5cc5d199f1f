/*
 * Builds the scrolling backdrop: a 200 by 200 plain-colored quad at z 300, kept as child 0. For
 * stages 1 and 2 it adds two rows of textured strips, each row tiled twice across x, just in front
 * of that quad. setStage swaps the base color and rebuilds the strips. moveX scrolls the two rows
 * at different rates and wraps them by 200. run does nothing, so the backdrop moves only when
 * moveX is called, and init must load the four images before the constructor runs.
 */
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteSky extends PRSprite {
    private static float[] POINTS = {
        -100.0F, -100.0F, 0F,
        -100.0F,  100.0F, 0F,
         100.0F,  100.0F, 0F,
         100.0F, -100.0F, 0F
    };
    private static float[] TEXCOORDS = {
        0, 0,
        0, 1,
        1, 1,
        1, 0
    };
    /**
     * Shared by all quads here: two triangles over vertices 0-1-2 and 2-3-0, each vertex using the
     * texture coordinate of the same index.
     */
    private static int[] FACES = {
        0, 0, 1, 1, 2, 2,	//一つ目の三角形
        2, 2, 3, 3, 0, 0	//二つ目の三角形
    };

    /**
     * Upper strip, y -112 to -32 and 80 tall; POINTS_SKY2 covers y -30 to 0, which leaves a 2-unit
     * band between the strips where the base quad shows.
     */
    private static float[] POINTS_SKY1 = {
        -100.0F, -112.0F, 0F,
        -100.0F,  -32.0F, 0F,
         100.0F,  -32.0F, 0F,
         100.0F, -112.0F, 0F
    };
    private static float[] POINTS_SKY2 = {
        -100.0F, -30.0F, 0F,
        -100.0F,  0.0F, 0F,
         100.0F,  0.0F, 0F,
         100.0F, -30.0F, 0F
    };

    /**
     * images[0] and images[1] texture the upper and lower strips of stage 1; images[2] and
     * images[3] do the same for stage 2.
     */
    private static Image[] images = null;

    public static void init() {
        try {
            images = new Image[]{
                PRImage.getImage("3d/imageStage1-1.png"),
                PRImage.getImage("3d/imageStage1-2.png"),
                PRImage.getImage("3d/imageStage2-1.png"),
                PRImage.getImage("3d/imageStage2-2.png")
            };
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Material of the base quad, kept so that setStage can recolor it without rebuilding the mesh.
     */
    private PhongMaterial material = null;
    /**
     * Each array holds the two copies of one strip row, 200 apart in x; moveX reads them, and only
     * stages 1 and 2 replace them.
     */
    private MeshView[] meshViewSky1s = null;
    private MeshView[] meshViewSky2s = null;

    public PRSpriteSky(PRApplication application) {
        super(application);

        try {
            super.setTranslateY(1D);

            MeshView meshView = new MeshView();
            TriangleMesh triangleMesh = new TriangleMesh();
            triangleMesh.getPoints().addAll(POINTS);
            triangleMesh.getTexCoords().addAll(TEXCOORDS);
            triangleMesh.getFaces().addAll(FACES);
            material = new PhongMaterial();
            material.setDiffuseColor(Color.DARKTURQUOISE);
            meshView.setTranslateZ(300D);
            meshView.setMesh(triangleMesh);
            meshView.setMaterial(material);
            this.getChildren().add(meshView);

            // Called only after material and the base quad exist, because setStage recolors
            // material and keeps child 0.
            setStage(1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setStage(int stage) {
        ObservableList<Node> children = this.getChildren();
        // Removes every child from index 1 on, so only the base quad built in the constructor
        // survives a stage change.
        children.remove(1, children.size());
        if (stage == 1) {
            material.setDiffuseColor(Color.DARKTURQUOISE);

            meshViewSky1s = new MeshView[2];
            for (int i=0; i<2; i++) {
                MeshView meshView = new MeshView();
                TriangleMesh triangleMesh = new TriangleMesh();
                triangleMesh.getPoints().addAll(POINTS_SKY1);
                triangleMesh.getTexCoords().addAll(TEXCOORDS);
                triangleMesh.getFaces().addAll(FACES);
                PhongMaterial phongMaterial = new PhongMaterial();
                phongMaterial.setDiffuseMap(images[0]);
                meshView.setMesh(triangleMesh);
                meshView.setMaterial(phongMaterial);
                // Copies at x 0 and 200 sit side by side, each 200 wide, forming a 400-wide row
                // that moveX can wrap.
                meshView.setTranslateX(i * 200);
                // Slightly nearer than the base quad at 300, so the strip is drawn over it instead
                // of sharing its depth.
                meshView.setTranslateZ(300D - 0.0001D);
                this.getChildren().add(meshView);
                meshViewSky1s[i] = meshView;
            }

            meshViewSky2s = new MeshView[2];
            for (int i=0; i<2; i++) {
                MeshView meshView = new MeshView();
                TriangleMesh triangleMesh = new TriangleMesh();
                triangleMesh.getPoints().addAll(POINTS_SKY2);
                triangleMesh.getTexCoords().addAll(TEXCOORDS);
                triangleMesh.getFaces().addAll(FACES);
                PhongMaterial phongMaterial = new PhongMaterial();
                phongMaterial.setDiffuseMap(images[1]);
                meshView.setMesh(triangleMesh);
                meshView.setMaterial(phongMaterial);
                meshView.setTranslateX(i * 200);
                meshView.setTranslateZ(300D - 0.0001D);
                this.getChildren().add(meshView);
                meshViewSky2s[i] = meshView;
            }
        } else
        if (stage == 2) {
            material.setDiffuseColor(Color.KHAKI);

            meshViewSky1s = new MeshView[2];
            for (int i=0; i<2; i++) {
                MeshView meshView = new MeshView();
                TriangleMesh triangleMesh = new TriangleMesh();
                triangleMesh.getPoints().addAll(POINTS_SKY1);
                triangleMesh.getTexCoords().addAll(TEXCOORDS);
                triangleMesh.getFaces().addAll(FACES);
                PhongMaterial phongMaterial = new PhongMaterial();
                phongMaterial.setDiffuseMap(images[2]);
                meshView.setMesh(triangleMesh);
                meshView.setMaterial(phongMaterial);
                meshView.setTranslateX(i * 200);
                meshView.setTranslateZ(300D - 0.0001D);
                this.getChildren().add(meshView);
                meshViewSky1s[i] = meshView;
            }

            meshViewSky2s = new MeshView[2];
            for (int i=0; i<2; i++) {
                MeshView meshView = new MeshView();
                TriangleMesh triangleMesh = new TriangleMesh();
                triangleMesh.getPoints().addAll(POINTS_SKY2);
                triangleMesh.getTexCoords().addAll(TEXCOORDS);
                triangleMesh.getFaces().addAll(FACES);
                PhongMaterial phongMaterial = new PhongMaterial();
                phongMaterial.setDiffuseMap(images[3]);
                meshView.setMesh(triangleMesh);
                meshView.setMaterial(phongMaterial);
                meshView.setTranslateX(i * 200);
                meshView.setTranslateZ(300D - 0.0001D);
                this.getChildren().add(meshView);
                meshViewSky2s[i] = meshView;
            }
        } else
        if (stage == 3) {
            // Stages 3 to 5 only recolor the base quad and add no strips; any other value just
            // clears the strips and keeps the current color.
            material.setDiffuseColor(Color.CORNFLOWERBLUE);
        } else
        if (stage == 4) {
            material.setDiffuseColor(Color.DODGERBLUE);
        } else
        if (stage == 5) {
            material.setDiffuseColor(Color.BLACK);
        }
    }

    public void run() {
    }

    /**
     * Moves the upper row by a quarter of mx and the lower row by all of it, so the upper row
     * scrolls slower. The wrap choice, flg, is made from copy 0 alone and applied to both copies,
     * which keeps them exactly 200 apart; flg is reset before the second row.
     */
    public void moveX(double mx) {
        int flg = 0;

        int length = meshViewSky1s.length;
        for (int i=0; i<length; i++) {
            MeshView mesh = meshViewSky1s[i];
            double x = mesh.getTranslateX();
            // For mx -8 the upper row moves only 2 per call.
            x += mx / 4D;

            if (i == 0) {
                // Keeps copy 0 between -200 and 0. Example: lower-row copies at -196 and 4 with mx
                // -8 land at -204 and -4; copy 0 is below -200, so both move up by 200, to -4 and
                // 196.
                if (x < -200D) {
                    flg = 1;
                } else
                if (x > 0D) {
                    flg = 2;
                }
            }
            if (flg == 1) {
                x += 200D;
            } else
            if (flg == 2) {
                x -= 200D;
            }

            mesh.setTranslateX(x);
        }

        flg = 0;
        length = meshViewSky2s.length;
        for (int i=0; i<length; i++) {
            MeshView mesh = meshViewSky2s[i];
            double x = mesh.getTranslateX();
            x += mx;

            if (i == 0) {
                if (x < -200D) {
                    flg = 1;
                } else
                if (x > 0D) {
                    flg = 2;
                }
            }
            if (flg == 1) {
                x += 200D;
            } else
            if (flg == 2) {
                x -= 200D;
            }

            mesh.setTranslateX(x);
        }
    }
}
