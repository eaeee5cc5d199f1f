/*
 * Builds a textured two-triangle billboard tree that scrolls sideways against the Prusher and
 * moves toward the camera until it passes Z 0. init loads the shared texture once. Each
 * constructor builds its own mesh and material, picks an X from the placement type and registers a
 * shadow. Each run frame checks the tree's stretched bounds against every PRSpriteTama in the
 * scene list, and the first hit removes that bullet, spawns a bomb, adds score and starts the bomb
 * wave.
 */
import javafx.collections.ObservableList;
import javafx.geometry.BoundingBox;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

/**
 *
 * 木（板ポリ）のスプライト <br/>
 *
 */
public class PRSpriteTree extends PRSpriteT {

    /**
     * A 1 x 2 quad centred on the origin; JavaFX y grows downward, so -1 is the top edge.
     */
    private static float[] POINTS = {
        -0.5f, -1.0f, 0.0f,
        -0.5f,  1.0f, 0.0f,
         0.5f,  1.0f, 0.0f,
         0.5f, -1.0f, 0.0f
    };

    /**
     * One u,v pair per corner. v 0 is the top of the image and maps to the top corners, so the
     * texture shows upright.
     */
    private static float[] TEXCOORDS = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f };

    /**
     * Each face lists a point index and then a texcoord index for three corners. The triangles
     * 0-1-2 and 2-3-0 share the diagonal from point 2 to point 0.
     */
    private static int[] FACES = {
        0, 0, 1, 1, 2, 2,
        2, 2, 3, 3, 0, 0
    };

    /** テクスチャー */
    private static Image image = null;

    /**
     * 初期化処理。<br/>
     *
     */
    public static void init() {
        try {
            image = PRImage.getImage("3d/image_f_tree2010.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * コンストラクタ。<br/>
     *
     * @param dst メインフレーム
     * @param type タイプ
     * @param offset オフセット
     * @param index インデックス
     */
    public PRSpriteTree(PRApplication dst, String type, double offset, int index) {
        super(dst);
        try {
            MeshView mv = new MeshView();
            TriangleMesh tm = new TriangleMesh();
            tm.getPoints().addAll(POINTS);
            tm.getTexCoords().addAll(TEXCOORDS);
            tm.getFaces().addAll(FACES);

            PhongMaterial pm = new PhongMaterial();
            // image is null if init was not called or failed, and then the material has no texture
            // map.
            pm.setDiffuseMap(image);
            mv.setMesh(tm);
            mv.setMaterial(pm);

            // タイプによってX座標の設定など
            double dx = 0;
            // Placement by type: 左から右 with index 4 and offset 0 gives 4 * 0.5 - 5.0 = -3.0, and
            // 右から左 mirrors this from +5.0. ランダム gives a value in [-6, 6). Any other type,
            // including null, leaves dx at 0.
            if ("ランダム".equals(type)) {
                // タイプ：ランダムのときは、ランダムな位置
                dx = Math.random() * 12 - 6.0;
            } else if ("左から右".equals(type)) {
                // タイプ：左から右は、指定されたインデックス順に並ぶ
                dx = index * 0.5 - 5.0 + offset;
            } else if ("右から左".equals(type)) {
                // タイプ：右から左は、指定されたインデックス順に並ぶ
                dx = -index * 0.5 + 5.0 + offset;
            } else if ("左".equals(type)) {
                // タイプ：左は、左の端
                dx = -5.0 + offset;
            } else if ("右".equals(type)) {
                // タイプ：右は、右の端
                dx = 5.0 + offset;
            }
            super.setTranslateX(dx);
            super.setTranslateZ(100.0);
            getChildren().add(mv);

            // Y座標も調整
            super.setTranslateY(-getBoundsInParent().getHeight() / 2.0);

            // Z 移動量
            this.mz = -0.6;

            // 影の追加
            dst.addShadow(this, 0.6);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 移動処理。<br/>
     *
     */
    @Override
    public void run() {

        // プルッシャーの移動スピードによって SCROLL
        double dmx = -application.getPRSpritePrusher().mx;

        // スクロールを反映
        super.setTranslateX(super.getTranslateX() + dmx);

        // Z 方向へ移動
        // Starting from Z 100 at 0.6 per frame, the tree drops below 0 on frame 167.
        double nz = super.getTranslateZ() + mz;
        // remove() does not return early, so the Z update and the hit check below still run on
        // this frame.
        if (nz < 0) {
            // Z が　0　を切ったら画面から消えるので、ノードから削除
            super.remove();
        }
        super.setTranslateZ(nz);

        // 爆弾がまだのときのみ判定
        if (!this.flgBomb) {
            // 当たり判定を検査し、ミサイルと当たっていたら、木を消して、爆弾を出す。
            Bounds boundsTree = getBoundsInParent();
            // Depth is stretched by 2.5 past the far face, so a bullet slightly behind the tree
            // still counts as a hit.
            Bounds boundsTree2 = new BoundingBox(
                    boundsTree.getMinX(),
                    boundsTree.getMinY(),
                    boundsTree.getMinZ(),
                    boundsTree.getWidth(),
                    boundsTree.getHeight(),
                    boundsTree.getDepth() + 2.5);

            ObservableList<Node> nodeLst = application.getNodeLst();
            int len = nodeLst.size();
            // len is read once before the loop. The break after a hit limits each tree to one
            // bullet and one bomb, and flgBomb stops later frames from testing again.
            for (int i = 0; i < len; i++) {
                Node dmy_n = nodeLst.get(i);
                if (dmy_n instanceof PRSpriteTama) {
                    // タマと当たり判定
                    Bounds boundsTama = dmy_n.getBoundsInParent();
                    if (boundsTree2.intersects(boundsTama)) {
                        // 当たっていたら、爆弾登場の処理へ
                        this.flgBomb = true;
                        application.removeNode(dmy_n);

                        // 爆弾登場
                        PRSpriteBomb dmy_b = new PRSpriteBomb(application, this, 0.04);
                        application.addNode(dmy_b);

                        // 得点加算
                        application.addScore(100);

                        // 爆風の発動
                        application.startWaveBomb();
                        break;
                    }
                }
            }
        }
    }

    /**
     * デバッグ用の当たり判定サイズ X（ローカル座標系）。<br/>
     *
     * @return　 getHaniX
     */
    @Override
    public double getHaniX() {
        // Fixed sizes; the hit test in run uses the node's bounds, not these values.
        return 0.1;
    }

    /**
     * デバッグ用の当たり判定サイズ Y（ローカル座標系）。<br/>
     *
     * @return　 getHaniY
     */
    @Override
    public double getHaniY() {
        return 0.8;
    }

}

/* end of file */
