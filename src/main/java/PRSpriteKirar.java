/*
 * A small enemy built in code from four TriangleMesh views that share one 36-point array: a grey
 * body, a dark-blue body, a dark-red panel whose colour flickers, and a front panel textured with
 * the image loaded by init. Static init must run before construction, because the texture material
 * reads the shared static image. Each instance starts at Z 300 in a row slot given by index. run
 * then moves it through three stages: approach, a flip while rising, and retreat until removal.
 * Along the way it can fire one shot on a countdown, and on each call it checks for hits from
 * PRSpriteTama nodes.
 */
import java.io.File;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;

/**
 * それはキラーが進化したもの。
 */
public class PRSpriteKirar extends PRSpriteT {

	/**
	 * Shared texture for meshView3, set by init; a constructor called before init gives material3
	 * a null diffuse map.
	 */
	private static Image image = null;

	/**
	 * ポイントのインデックスです。
	 */
	private final int P_1_0_0 = 0;
	/**
	 * Vertex indices 0 to 35 into points, three floats each; the face arrays below use the numbers
	 * directly, not these names.
	 */
	private final int P_2_0_0 = 1;
	private final int P_3_0_0 = 2;

	private final int P_4_0_0 = 3;
	private final int P_5_0_0 = 4;

	private final int P_6_0_0 = 5;
	private final int P_1_1_0 = 6;
	private final int P_2_1_0 = 7;
	private final int P_3_1_0 = 8;

	private final int P_4_1_0 = 9;
	private final int P_5_1_0 = 10;
	private final int P_6_1_0 = 11;

	private final int P_0_0_1 = 12;
	private final int P_2_1_1 = 13;
	private final int P_5_1_1 = 14;
	private final int P_7_0_1 = 15;

	private final int P_0_0_3 = 16;
	private final int P_1_1_3 = 17;
	private final int P_2_1_3 = 18;
	private final int P_3_1_3 = 19;
	private final int P_4_1_3 = 20;
	private final int P_5_1_3 = 21;
	private final int P_6_1_3 = 22;
	private final int P_7_0_3 = 23;

	private final int P_1_0_4 = 24;
	private final int P_6_0_4 = 25;

	private final int P_2_0_5 = 26;
	private final int P_5_0_5 = 27;

	private final int P_3_0_6 = 28;
	private final int P_4_0_6 = 29;

	private final int P_2_2_1 = 30;
	private final int P_5_2_1 = 31;
	private final int P_2_2_2 = 32;
	private final int P_5_2_2 = 33;
	private final int P_2_1_2 = 34;
	private final int P_5_1_2 = 35;

	/**
	 * ポイントです。
	 */
	private float points[] = {

			-1.5f, 0.5f, 2f, // 0 P_1_0_0
			-1f, 0.5f, 2f, // 1 P_2_0_0
			-0.5f, 0.5f, 2f, // 2 P_3_0_0
			0.5f, 0.5f, 2f, // 3 P_4_0_0
			1f, 0.5f, 2f, // 4 P_5_0_0
			1.5f, 0.5f, 2f, // 5 P_6_0_0

			-1.5f, 0f, 2f, // 6 P_1_1_0
			-1f, 0f, 2f, // 7 P_2_1_0
			-0.5f, 0f, 2f, // 8 P_3_1_0
			0.5f, 0f, 2f, // 9 P_4_1_0
			1f, 0f, 2f, // 10 P_5_1_0
			1.5f, 0f, 2f, // 11 P_6_1_0

			-2f, 0.5f, 1f, // 12 P_0_0_1
			-1f, 0, 1f, // 13 P_2_1_1
			1f, 0, 1f, // 14 P_5_1_1
			2f, 0.5f, 1f, // 15 P_7_0_1

			-2, 0.5f, -1f, // 16 P_0_0_3
			-1.5f, 0f, -1f, // 17 P_1_1_3
			-1f, 0f, -1f, // 18 P_2_1_3
			-0.5f, 0f, -1f, // 19 P_3_1_3
			0.5f, 0f, -1f, // 20 P_4_1_3
			1f, 0f, -1f, // 21 P_5_1_3
			1.5f, 0f, -1f, // 22 P_6_1_3
			2f, 0.5f, -1f, // 23 P_7_0_3

			-1.5f, 0.5f, -1.5f, // 24 P_1_0_4
			1.5f, 0.5f, -1.5f, // 25 P_6_0_4

			-1f, 0.5f, -2f, // 26 P_2_0_5
			1f, 0.5f, -2f, // 27 P_5_0_5

			-0.5f, 0.5f, -2.5f, // 28 P_3_0_6
			0.5f, 0.5f, -2.5f, // 29 P_4_0_6

			-1f,-0.5f,1f, // 30 P_2_2_1
			1f,-0.5f,1f, // 31 P_5_2_1
			-1f,-0.5f,0f, // 32 P_2_2_2
			1f,-0.5f,0f, // 33 P_5_2_2
			-1f,0f,0f, // 34 P_2_1_2
			1f,0f,0f, // 35 P_5_1_2

	};

	/**
	 * Each face is six ints, three pairs of point index and texture index; texCoords has one
	 * entry, so every texture index here is 0.
	 */
	private final int[] faces_0 = {

			6, 0, 12, 0, 17, 0, // 左上

			12, 0, 16, 0, 17, 0, // 左前面 X-

			11, 0, 22, 0, 23, 0, // 右前面 X+
			11, 0, 23, 0, 15, 0,

			13, 0, 18, 0, 21, 0, // 前面上 Y+
			13, 0, 21, 0, 14, 0,

			16, 0, 24, 0, 17, 0, // 面取り D
			22, 0, 25, 0, 23, 0,

			18, 0, 26, 0, 28, 0, // 面取り C

			18, 0, 28, 0, 19, 0,
			20, 0, 29, 0, 27, 0,
			20, 0, 27, 0, 21, 0,

			19, 0, 28, 0, 29, 0, // 後面上 W+
			19, 0, 29, 0, 20, 0,

			30, 0, 32, 0, 33, 0, // 指
			30, 0, 33, 0, 31, 0,
			31, 0, 14, 0, 13, 0,
			31, 0, 13, 0, 30, 0,
			30, 0, 13, 0, 34, 0,
			30, 0, 34, 0, 32, 0,

			33, 0, 35, 0, 14, 0,
			33, 0, 14, 0, 31, 0,

			9, 0, 3, 0, 2, 0, // 上面 Y+
			9, 0, 2, 0, 8, 0,

			11, 0, 15, 0, 5, 0, // 右面 X+

			6, 0, 0, 0, 12, 0, // -X面

			4, 0, 27, 0, 26, 0,
			4, 0, 26, 0, 1, 0,
			27, 0, 29, 0, 28, 0, // 前面 Z-
			27, 0, 28, 0, 26, 0,
			0, 0, 24, 0, 16, 0, // 左面 X-
			0, 0, 16, 0, 12, 0,

			5, 0, 15, 0, 23, 0, // 右面 X+
			5, 0, 23, 0, 25, 0,

	};

	/**
	 * Faces for the dark-blue material1, in the same pair layout with texture index 0.
	 */
	private final int[] faces_1 = {

			32, 0, 19, 0, 20, 0, // 後面 Z
			32, 0, 20, 0, 33, 0,

			32, 0, 34, 0, 19, 0, // 底面 Y-
			33, 0, 20, 0, 35, 0,

			6, 0, 17, 0, 18, 0, // 左面 X-
			6, 0, 18, 0, 7, 0,

			10, 0, 21, 0, 22, 0, // 右面 X+
			10, 0, 22, 0, 11, 0,

			17, 0, 24, 0, 26, 0, // 面取り D
			17, 0, 26, 0, 18, 0,

			21, 0, 27, 0, 25, 0, // 面取り C
			21, 0, 25, 0, 22, 0,

			// 逆向き
			11, 0, 5, 0, 4, 0, // 前面 Z+
			11, 0, 4, 0, 10, 0,

			7, 0, 1, 0, 0, 0, // 前面 Z-
			7, 0, 0, 0, 6, 0,

			1, 0, 26, 0, 24, 0, // -X面
			1, 0, 24, 0, 0, 0, // -X面

			5, 0, 25, 0, 27, 0, // 右面 X+
			5, 0, 27, 0, 4, 0,

	};

	/**
	 * テクスチャ座標を適用する面の情報です。
	 */
	private final int[] faces_2 = {

			10, 0, 4, 0, 3, 0, // 上面 Y+
			10, 0, 3, 0, 9, 0,

			8, 0, 2, 0, 1, 0, // 前面 Z-
			8, 0, 1, 0, 7, 0,

	};

	/**
	 * The one textured quad: triangles over points 7, 13, 14 and 10 take texCoords_3 entries 0 to
	 * 3, so the image spans the quad's corners.
	 */
	private final int[] faces_3 = {

			7, 0, 13, 1, 14, 2, // 前面 Z-
			7, 0, 14, 2, 10, 3,

	};

	/**
	 * テクスチャ座標
	 */
	private final float[] texCoords = {

			0.0f, 0.0f, // 0

	};

	/**
	 * テクスチャ座標
	 */
	private final float[] texCoords_3 = {

			0.0f, 0.0f, // 0
			0.0f, 1.0f, // 1
			1.0f, 1.0f, // 2
			1.0f, 0.0f, // 3

	};

	/**
	 * ランダムにセットする色です。
	 */
	private final Color[] COLORS = {
			Color.color(0.4, 0, 0),
			Color.color(0.5, 0, 0),
			Color.color(0.6, 0, 0),
			Color.color(0.7, 0, 0),
			Color.color(0.8, 0, 0),
			Color.color(0.9, 0, 0),
			Color.color(1, 0, 0),
			};


	/**
	 * One view and one material per face array; run later changes only material2.
	 */
	private MeshView meshView0 = null;
	private MeshView meshView1 = null;
	private MeshView meshView2 = null;
	private MeshView meshView3 = null;

	private PhongMaterial material0 = null;
	private PhongMaterial material1 = null;
	private PhongMaterial material2 = null;
	private PhongMaterial material3 = null;

	/**
	 * 敵人のグループです。
	 */
	private PRSpriteGroupKirar spriteGroup = null;

	/**
	 * 動作を始めてからのタイムです。
	 */
	private int time = 0;

	/**
	 * タマがでる時間です。
	 */
	private int timeTama = -1;

	/**
	 * 事前初期化です。
	 */
	public static void init() {

		// 相対ファイルパスを URL に変換します。
		String s = new File("imagePRSpriteKirar.jpg").toURI().toString();

		// The path resolves against the working directory, not the classpath, and Image loads it
		// from the resulting file URI.
		PRSpriteKirar.image = new Image(s);
	}

	/**
	 * 初期化です。
	 * @param application	PRApplication です。
	 * @param spriteGroup	敵軍のグループです。
	 * @param index			横に並ぶ位置です。
	 * @param timeTama		タマがでるまでのカウント数です。-1 ならタマを出しません。
	 */
	public PRSpriteKirar(PRApplication application, PRSpriteGroupKirar spriteGroup, int index, int timeTama) {

		super(application);

		this.spriteGroup = spriteGroup;
		this.timeTama = timeTama;

		///////////////////////
		meshView0 = new MeshView();
		TriangleMesh mesh0 = new TriangleMesh();
		// Every mesh gets all 36 points, so any face index up to 35 is valid in each view, even
		// though each view uses only some of them.
		mesh0.getPoints().addAll(points); // 面なんて新しくだいちゃうから、毎回setって訳にはいかないのよね~。
		mesh0.getTexCoords().addAll(texCoords);
		mesh0.getFaces().addAll(faces_0);
		material0 = new PhongMaterial();
		// material0 is grey, material1 dark blue, and material2 dark red until run first recolours
		// it at time 8.
		material0.setDiffuseColor(Color.web("808080"));
		meshView0.setMesh(mesh0);
		meshView0.setMaterial(material0);
		this.getChildren().add(meshView0);
		///////////////////////

		///////////////////////
		meshView1 = new MeshView();
		TriangleMesh mesh1 = new TriangleMesh();
		mesh1.getPoints().addAll(points); // 面なんて新しくだいちゃうから、毎回setって訳にはいかないのよね~。
		mesh1.getTexCoords().addAll(texCoords);
		mesh1.getFaces().addAll(faces_1);
		material1 = new PhongMaterial();
		material1.setDiffuseColor(Color.web("000060"));
		meshView1.setMesh(mesh1);
		meshView1.setMaterial(material1);
		this.getChildren().add(meshView1);
		///////////////////////

		///////////////////////
		meshView2 = new MeshView();
		TriangleMesh mesh2 = new TriangleMesh();
		mesh2.getPoints().addAll(points); // 面なんて新しくだいちゃうから、毎回setって訳にはいかないのよね~。
		mesh2.getTexCoords().addAll(texCoords);
		mesh2.getFaces().addAll(faces_2);
		material2 = new PhongMaterial();
		material2.setDiffuseColor(Color.web("800000"));
		meshView2.setMesh(mesh2);
		meshView2.setMaterial(material2);
		this.getChildren().add(meshView2);
		///////////////////////

		///////////////////////
		meshView3 = new MeshView();
		TriangleMesh mesh3 = new TriangleMesh();
		mesh3.getPoints().addAll(points); // 面なんて新しくだいちゃうから、毎回setって訳にはいかないのよね~。
		mesh3.getTexCoords().addAll(texCoords_3);
		mesh3.getFaces().addAll(faces_3);
		material3 = new PhongMaterial();
		material3.setDiffuseMap(image);
		meshView3.setMesh(mesh3);
		meshView3.setMaterial(material3);
		this.getChildren().add(meshView3);
		///////////////////////

		super.setRotationAxis(Rotate.X_AXIS);

		// Quarter scale shrinks the model's X span of -2 to 2 to one unit, so rows 1.2 apart leave
		// gaps of 0.2.
		super.setScaleX(0.25f);
		super.setScaleY(0.25f);
		super.setScaleZ(0.25f);

		// Index 2 is centred; index 0 gives X -2.4 and index 4 gives X 2.4.
		super.setTranslateX((index - 2) * 1.2);
		super.setTranslateY(-1.5);
		super.setTranslateZ(300);

	}

	/**
	 * この処理を毎回呼び出します。
	 */
	public void run() {

		// 動作を始めてからのタイムです。
		++this.time;

		// スプライトは移動します。
		double tx = super.getTranslateX();
		double ty = super.getTranslateY();
		double tz = super.getTranslateZ();

		// time is 1 on the first call. Calls 1 to 144 move Z from 300 to 12, calls 145 to 174 rise
		// 0.06 each (1.8 in all), and later calls recede 2 each until Z exceeds 300.
		if (this.time < 145) {
			tz += -2;
		} else if (this.time < 175) {
			ty += -0.06;
			// Reached because 145 falls in this branch, so the turn sound plays once at the start
			// of the rise.
			if (this.time == 145) {
				this.spriteGroup.startWaveTurnKirar();
			}
		} else {
			tz += 2;
			if (tz > 300) {
				super.remove();
			}
		}

		super.setTranslateY(ty);
		super.setTranslateZ(tz);


		// Covers the same 30 calls as the rise; 6 degrees each about the X axis set in the
		// constructor make a 180-degree flip.
		if (this.time >= 145 && this.time < 175) {
			super.setRotate(super.getRotate() - 6);
		}

		// (int)(Math.random() * 7) yields 0 to 6, always a valid COLORS index.
		if (this.time % 8 == 0) {
			this.material2.setDiffuseColor(this.COLORS[(int)(Math.random() * this.COLORS.length)]);
		}


		// Fires on the call that brings timeTama to 0, e.g. a start of 30 fires on the 30th call;
		// a start of 0 goes to -1 first and never fires.
		if (this.timeTama != -1) {
			// タマを発射するまでカウントダウンします。
			--this.timeTama;
			if (this.timeTama == 0) {

				// 自分の直前で発射します。
				PRSpriteTamaTeki1 tama = new PRSpriteTamaTeki1(super.getPRApplication(), this, 1d);
				super.getPRApplication().addNode(tama);

				// ここから マッハガン全1発を流します。
				super.getPRApplication().startWaveTamaTeki();
			}

		}


		// flgBomb, inherited, is set on the first hit, so later calls skip the scan.
		if (this.flgBomb == false) {

			Bounds boundsT = this.getBoundsInParent();

			// すべてのスプライトを反復します。
			ObservableList<Node> nodeLst = super.getPRApplication().getNodeLst();
			// size is read once; the break right after removeNode keeps the loop from indexing the
			// shrunken list.
			int size = nodeLst.size();
			for (int i = 0; i < size; i++) {

				Node node = nodeLst.get(i);

				if (node instanceof PRSpriteTama) {

					// タマの場合

					if (boundsT.intersects(node.getBoundsInParent()) == true) {

						// 当たり判定において、やられました。
						this.flgBomb = true;

						// タマは削除しないとね。
						super.getPRApplication().removeNode(node);

						// Only the tama is removed here; this sprite gets a bomb effect, 300
						// points and the explosion sound.
						PRSpriteBomb bomb = new PRSpriteBomb(super.getPRApplication(), this, 0.05);
						super.getPRApplication().addNode(bomb);
						super.getPRApplication().addScore(300);
						super.getPRApplication().startWaveBomb();

						break;
					}

				}

			}

		}

	}


}
