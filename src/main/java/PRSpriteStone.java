/*
 * Draws a flat obstacle quad textured with the single image loaded by init. It spawns at a random
 * x at depth 100 and moves toward z 0 each run, at a speed chosen from the application's stage.
 * Each run also shifts it against the PRSpritePrusher's mx and checks its depth-stretched bounds
 * against every PRSpriteTama. The first hit removes that shot, creates a PRSpriteBomb, adds 100
 * points and calls startWaveBomb.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

public class PRSpriteStone extends PRSpriteT {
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
    /**
     * Two triangles 0-1-2 and 2-3-0 over the 2 by 1 quad in POINTS, each vertex taking the texture
     * coordinate of the same index so the whole image fills the quad.
     */
    private static int[] FACES = {
        0, 0, 1, 1, 2, 2,	//一つ目の三角形 --- 0,1,2が頂点の番号（POINTSテーブルの番号）、0,1,2が座標の番号
        2, 2, 3, 3, 0, 0	//二つ目の三角形
    };

    private static Image image = null;

    public static void init() {
        try {
            image = PRImage.getImage("3d/image_publicdomainq-0013646jjvkqj.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PRSpriteStone(PRApplication application) {
        super(application);
        try {
            MeshView meshView = new MeshView();
            TriangleMesh triangleMesh = new TriangleMesh();
            triangleMesh.getPoints().addAll(POINTS);
            triangleMesh.getTexCoords().addAll(TEXCOORDS);
            triangleMesh.getFaces().addAll(FACES);
            PhongMaterial phongMaterial = new PhongMaterial();
            phongMaterial.setDiffuseMap(image);
            meshView.setMesh(triangleMesh);
            meshView.setMaterial(phongMaterial);
            this.getChildren().add(meshView);
            super.setScaleX(0.5D);
            super.setScaleY(0.5D);
            super.setScaleZ(0.5D);
            super.setTranslateX(-12D + Math.random() * 24D);
            // With the 0.5 scale the bounds are 0.5 tall, so translateY -0.25 brings the lower
            // edge to y 0.
            super.setTranslateY(-getBoundsInParent().getHeight() / 2D);
            super.setTranslateZ(100D);
            // Stage 1 stones close at 0.6 per run and are removed on run 167; in other stages they
            // close at 1 per run and are removed on run 101.
            if (application.getStage() == 1) {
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
        // Steps x by the negative of the PRSpritePrusher's mx.
        double mx = -application.getPRSpritePrusher().mx;
        super.setTranslateX(super.getTranslateX() + mx);

        double z = super.getTranslateZ();
        z += mz;
        if (z < 0D) {
            super.remove();
        }
        super.setTranslateZ(z);

        if (!flgBomb) {
            Bounds boundsStone = this.getBoundsInParent();
            // Extends depth by 2.5 toward larger z, so a PRSpriteTama up to 2.5 beyond the flat
            // quad still counts as a hit.
            Bounds boundsStone2 = new BoundingBox(boundsStone.getMinX(), boundsStone.getMinY(), boundsStone.getMinZ(), boundsStone.getWidth(), boundsStone.getHeight(), boundsStone.getDepth() + 2.5D);
            ObservableList<Node> nodeLst = application.getNodeLst();
            int size = nodeLst.size();
            for (int i=0; i<size; i++) {
                Node node = nodeLst.get(i);
                if (node instanceof PRSpriteTama) {
                    Bounds boundsTama = node.getBoundsInParent();
                    if (boundsStone2.intersects(boundsTama)) {
                        flgBomb = true;
                        application.removeNode(node);
                        PRSpriteBomb bomb = new PRSpriteBomb(application, this, 0.04D);
                        application.addNode(bomb);
                        application.addScore(100);
                        application.startWaveBomb();
                        // Leaving at once after removeNode avoids reading nodeLst past its new end
                        // with the size cached above.
                        return;
                    }
                }
            }
        }
    }

    /**
     * X and Y replace PRSpriteT's 0.6 with 0.1 and 0.8; getHaniZ keeps the inherited 0.6.
     */
    public double getHaniX() {
        return 0.1D;
    }

    public double getHaniY() {
        return 0.8D;
    }
}
