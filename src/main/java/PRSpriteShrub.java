/*
 * Draws a flat textured scenery quad, using one of two images chosen by type. It spawns at a
 * random x at depth 100 and moves toward z 0 each run, while shifting sideways against the
 * PRSpritePrusher's mx. init must have loaded the images before any constructor runs. When a
 * PRSpriteTama meets its depth-stretched bounds, the quad creates a PRSpriteBomb and adds 100
 * points, once only.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteShrub extends PRSpriteT {
    /**
     * A 2 by 1 quad in the z 0 plane; FACES pairs each vertex index with the texture coordinate of
     * the same index, so the image covers it corner to corner.
     */
    private static float[] POINTS = {
        -1.0F, -0.5F, 0.00F,
        -1.0F, 0.5F, 0.00F,
        1.0F, 0.5F, 0.00F,
        1.0F, -0.5F, 0.00F
    };
    private static float[] TEXCOORDS = {
        0, 0,
        0, 1,
        1, 1,
        1, 0
    };
    private static int[] FACES = {
        0, 0, 1, 1, 2, 2,	//一つ目の三角形 --- 0,1,2が頂点の番号（POINTSテーブルの番号）、0,1,2が座標の番号
        2, 2, 3, 3, 0, 0	//二つ目の三角形
    };

    private static Image[] images = null;

    public static void init() {
        try {
            images = new Image[]{PRImage.getImage("3d/image_f_tree800.png"), PRImage.getImage("3d/image_f_tree_bone540.png")};
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PRSpriteShrub(PRApplication application, int type) {
        super(application);
        try {
            MeshView meshView = new MeshView();
            TriangleMesh triangleMesh = new TriangleMesh();
            triangleMesh.getPoints().addAll(POINTS);
            triangleMesh.getTexCoords().addAll(TEXCOORDS);
            triangleMesh.getFaces().addAll(FACES);
            PhongMaterial phongMaterial = new PhongMaterial();
            // Type 1 picks images[0] and type 2 picks images[1]; any other type throws inside the
            // try, and the error is only printed.
            phongMaterial.setDiffuseMap(images[type - 1]);
            meshView.setMesh(triangleMesh);
            meshView.setMaterial(phongMaterial);
            this.getChildren().add(meshView);
            super.setScaleX(0.5D);
            super.setScaleY(0.5D);
            super.setScaleZ(0.5D);
            super.setTranslateX(-12D + Math.random() * 24D);
            // After the 0.5 scale the quad spans y -0.25 to 0.25, so its height of 0.5 gives
            // translateY -0.25 and puts the lower edge at y 0.
            super.setTranslateY(-getBoundsInParent().getHeight() / 2D);
            super.setTranslateZ(100D);
            // Type 1 closes at 0.6 per run and is removed on run 167; other types close at 1 per
            // run and are removed on run 101, the first time z is below 0.
            if (type == 1) {
                this.mz = -0.6D;
            } else {
                this.mz = -1D;
            }
            application.addShadow(this, 0.6D);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void run() {
        // Steps x by the negative of the PRSpritePrusher's mx, opposite to that sprite's sideways
        // step.
        double mx = -application.getPRSpritePrusher().mx;
        super.setTranslateX(super.getTranslateX() + mx);

        double z = super.getTranslateZ();
        z += mz;
        if (z < 0D) {
            super.remove();
        }
        super.setTranslateZ(z);

        if (!flgBomb) {
            Bounds boundsShrub = this.getBoundsInParent();
            // Depth is stretched by 2.5 toward larger z, so a PRSpriteTama up to 2.5 beyond the
            // flat quad still counts as a hit.
            Bounds boundsShrub2 = new BoundingBox(boundsShrub.getMinX(), boundsShrub.getMinY(), boundsShrub.getMinZ(), boundsShrub.getWidth(), boundsShrub.getHeight(), boundsShrub.getDepth() + 2.5D);
            ObservableList<Node> nodeLst = application.getNodeLst();
            int size = nodeLst.size();
            for (int i=0; i<size; i++) {
                Node node = nodeLst.get(i);
                if (node instanceof PRSpriteTama) {
                    Bounds boundsTama = node.getBoundsInParent();
                    if (boundsShrub2.intersects(boundsTama)) {
                        // Unlike PRSpriteStone, this class leaves the hitting PRSpriteTama in the
                        // list and calls startWaveHew instead of startWaveBomb.
                        flgBomb = true;
                        PRSpriteBomb bomb = new PRSpriteBomb(application, this, 0.04D);
                        application.addNode(bomb);
                        application.addScore(100);
                        application.startWaveHew();
                        return;
                    }
                }
            }
        }
    }
}
