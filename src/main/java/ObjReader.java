/*
 * Loads Wavefront OBJ models from the classpath once, keeps each under a key, and builds fresh
 * JavaFX nodes from them on demand. setApplication() must run first, because open() looks
 * resources up through the application's class. init() parses a file through read(), which
 * collects file-wide vertices and texture coordinates, splits faces by object and material into
 * PartBuilders, and takes Kd colours from any mtllib file. create() turns every stored part into
 * its own TriangleMesh and MeshView with a new PhongMaterial, grouped per object under the Group
 * it is given.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

/**
 * OBJファイル読み込み　クラス
 * 		※クラスパス上の Wavefront OBJ を読み込んで、キー毎に覚えておく
 * 		※create() の度に、新しいノード（グループ、メッシュ、マテリアル）を作る
 */
public class ObjReader {

	// マテリアルが無い面の色
	private static final Color COLOR_DEFAULT = Color.LIGHTGRAY;

	// 名前の無いオブジェクトの名前
	private static final String NAME_DEFAULT = "default";

	// アプリケーション（リソースを探すクラスの持ち主）
	private static Application application = null;

	// 読み込んだモデル（キー → モデル）
	private static HashMap<String, ObjModel> models = new HashMap<String, ObjModel>();

	/**
	 * アプリケーションの設定
	 * 		※PRApplication.start() の最初に呼ばれる
	 */
	public static void setApplication(Application application) {
		ObjReader.application = application;
	}

	/**
	 * 初期化（クラス名をキーにして読み込む）
	 * @param c キーにするクラス
	 * @param path クラスパス上のOBJファイル（例："3d/Ship.obj"）
	 * @throws IOException 読み込めない場合
	 */
	public static void init(Class c, String path) throws IOException {
		// The key is the class name, which is what create(Group) looks up, so a sprite that
		// initialises with its own class finds its model by passing itself.
		init(c.getName(), path);
	}

	/**
	 * 初期化（キーを指定して読み込む）
	 * @param key キー
	 * @param path クラスパス上のOBJファイル
	 * @throws IOException 読み込めない場合
	 */
	public static void init(String key, String path) throws IOException {
		// Loading a key again replaces the earlier model; if reading throws, put() is never
		// reached and the earlier entry stays.
		models.put(key, read(path));
	}

	/**
	 * グループのクラス名で覚えたモデルを作る
	 * @param g 作ったモデルを入れるグループ
	 * @return オブジェクト名 → オブジェクトのグループ
	 */
	public static HashMap<String, Group> create(Group g) {
		return create(g, g.getClass().getName());
	}

	/**
	 * キーで覚えたモデルを作る
	 * 		※オブジェクト毎にグループを g の子に追加し、その中にマテリアル毎の MeshView を入れる
	 * 		※覚えていないキーなら、何も追加せずに空のマップを返す
	 * @param g 作ったモデルを入れるグループ
	 * @param key キー
	 * @return オブジェクト名 → オブジェクトのグループ（ファイルの順）
	 */
	public static HashMap<String, Group> create(Group g, String key) {

		// A LinkedHashMap keeps the objects in file order, though the declared type is HashMap.
		HashMap<String, Group> map = new LinkedHashMap<String, Group>();

		ObjModel model = models.get(key);
		if(model == null) {
			return map;
		}

		// オブジェクト毎（ファイルの順）
		for(Map.Entry<String, LinkedHashMap<String, ObjPart>> object : model.objects.entrySet()) {

			Group group = new Group();

			// マテリアル毎
			for(Map.Entry<String, ObjPart> entry : object.getValue().entrySet()) {
				ObjPart part = entry.getValue();

				TriangleMesh mesh = new TriangleMesh();
				mesh.getPoints().addAll(part.points);
				mesh.getTexCoords().addAll(part.texCoords);
				// Faces hold point and texture-coordinate index pairs, six ints per triangle, so
				// faces.length / 6 is the triangle count used for the smoothing groups.
				mesh.getFaces().addAll(part.faces);
				// スムージングしない（s 行は読まないので、OBJの既定の s off とする）
				mesh.getFaceSmoothingGroups().addAll(new int[part.faces.length / 6]);

				// マテリアルは毎回新しく作る（スプライトが色を変えるため）
				Color color = model.colors.get(entry.getKey());
				PhongMaterial material = new PhongMaterial();
				// Any material with no colour, including the null material of faces that came
				// before any usemtl, is drawn light grey.
				material.setDiffuseColor(color != null ? color : COLOR_DEFAULT);

				MeshView meshView = new MeshView(mesh);
				meshView.setMaterial(material);
				group.getChildren().add(meshView);
			}

			// An o or g line with no faces still produces an empty group here.
			g.getChildren().add(group);
			map.put(object.getKey(), group);
		}

		return map;
	}

	/**
	 * OBJファイルの読み込み
	 */
	private static ObjModel read(String path) throws IOException {

		ObjModel model = new ObjModel();

		// ファイル全体の頂点、テクスチャ座標
		ArrayList<float[]> vs = new ArrayList<float[]>();
		ArrayList<float[]> vts = new ArrayList<float[]>();

		// オブジェクト名 → マテリアル名 → 面の組み立て
		LinkedHashMap<String, LinkedHashMap<String, PartBuilder>> builders = new LinkedHashMap<String, LinkedHashMap<String, PartBuilder>>();

		String objectName = null;
		String materialName = null;

		// The reader is closed even when a number fails to parse and the exception leaves this
		// method.
		try(BufferedReader reader = open(path)) {
			String line;
			while((line = reader.readLine()) != null) {

				line = line.trim();
				if(line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// rest keeps everything after the keyword, so object and material names containing
				// spaces survive the split.
				String[] t = line.split("\\s+");
				String rest = line.substring(t[0].length()).trim();

				// 頂点
				if("v".equals(t[0])) {
					// Only the first three numbers are read, so an optional fourth weight value is
					// ignored.
					vs.add(new float[] {Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])});

				// テクスチャ座標
				} else if("vt".equals(t[0])) {
					// A vt line with only u gets v = 0.
					float v = (t.length > 2) ? Float.parseFloat(t[2]) : 0;
					vts.add(new float[] {Float.parseFloat(t[1]), v});

				// オブジェクト、グループ
				} else if("o".equals(t[0]) || "g".equals(t[0])) {
					// o and g both start an object; a name seen again resumes its earlier entry,
					// so its faces are merged rather than replaced.
					objectName = rest.isEmpty() ? NAME_DEFAULT : rest;
					if(!builders.containsKey(objectName)) {
						builders.put(objectName, new LinkedHashMap<String, PartBuilder>());
					}

				// マテリアルファイル（OBJと同じフォルダ）
				} else if("mtllib".equals(t[0])) {
					// The MTL path is taken relative to the OBJ's folder: "3d/Ship.obj" with
					// "mtllib Ship.mtl" reads "3d/Ship.mtl".
					readMtl(folder(path) + rest, model.colors);

				// マテリアルの使用
				} else if("usemtl".equals(t[0])) {
					// The material stays in force across later o and g lines until the next
					// usemtl; before any usemtl it is null, which HashMap accepts as a key.
					materialName = rest;

				// 面（多角形は三角形の扇に分ける）
				} else if("f".equals(t[0])) {

					// Faces that come before any o or g line go into an object named "default".
					if(objectName == null) {
						objectName = NAME_DEFAULT;
						builders.put(objectName, new LinkedHashMap<String, PartBuilder>());
					}
					LinkedHashMap<String, PartBuilder> parts = builders.get(objectName);
					PartBuilder part = parts.get(materialName);
					if(part == null) {
						part = new PartBuilder();
						parts.put(materialName, part);
					}

					// A face with n corners becomes n - 2 triangles sharing its first corner: a
					// quad 1 2 3 4 gives (1,2,3) and (1,3,4), and fewer than three corners give
					// none.
					int n = t.length - 1;
					int[] pi = new int[n];
					int[] ti = new int[n];
					for(int i = 0; i < n; i++) {
						String[] idx = t[i + 1].split("/");
						// Only the position and texture parts of "v/vt/vn" are used; any normal
						// index is ignored.
						int v = index(idx[0], vs.size());
						// The file-wide vertex number is mapped to this part's own numbering.
						pi[i] = part.point(v, vs.get(v));
						// テクスチャ座標が無い場合は (0, 0)
						if(idx.length > 1 && !idx[1].isEmpty()) {
							ti[i] = part.texCoord(vts.get(index(idx[1], vts.size())));
						} else {
							// A corner with no texture index gets (0, 0), which is shared like any
							// other texture coordinate.
							ti[i] = part.texCoord(new float[] {0, 0});
						}
					}
					for(int i = 1; i + 1 < n; i++) {
						part.face(pi[0], ti[0], pi[i], ti[i], pi[i + 1], ti[i + 1]);
					}
				}
				// その他の行は読み飛ばす
			}
		}

		// 組み立てた面を配列にする
		for(Map.Entry<String, LinkedHashMap<String, PartBuilder>> object : builders.entrySet()) {
			// The builders are turned into arrays in the same object and material order.
			LinkedHashMap<String, ObjPart> parts = new LinkedHashMap<String, ObjPart>();
			for(Map.Entry<String, PartBuilder> entry : object.getValue().entrySet()) {
				parts.put(entry.getKey(), entry.getValue().build());
			}
			model.objects.put(object.getKey(), parts);
		}

		return model;
	}

	/**
	 * MTLファイルの読み込み（Kd を拡散色にする）
	 */
	private static void readMtl(String path, HashMap<String, Color> colors) throws IOException {

		// name stays null until the first newmtl, so a Kd line before it is skipped.
		String name = null;
		try(BufferedReader reader = open(path)) {
			String line;
			while((line = reader.readLine()) != null) {

				line = line.trim();
				if(line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] t = line.split("\\s+");

				// マテリアルの開始
				if("newmtl".equals(t[0])) {
					name = line.substring(t[0].length()).trim();
					// A material that never gets a Kd line keeps light grey.
					colors.put(name, COLOR_DEFAULT);

				// 拡散色
				} else if("Kd".equals(t[0]) && name != null) {
					// Color.color rejects components outside 0 to 1, so each Kd value is clamped
					// first; 1.2 becomes 1.
					colors.put(name, Color.color(
						clamp(Float.parseFloat(t[1])),
						clamp(Float.parseFloat(t[2])),
						clamp(Float.parseFloat(t[3]))));
				}
			}
		}
	}

	/**
	 * クラスパス上のファイルを開く
	 */
	private static BufferedReader open(String path) throws IOException {

		// A path without a leading slash resolves against the application class's package; a
		// missing resource becomes FileNotFoundException, an IOException for init().
		URL url = application.getClass().getResource(path);
		if(url == null) {
			throw new FileNotFoundException(path);
		}
		return new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8));
	}

	/**
	 * パスのフォルダ部分（"3d/Ship.obj" → "3d/"）
	 */
	private static String folder(String path) {
		// A path with no slash gives lastIndexOf -1, so the folder is "" and the MTL file is
		// looked up under its own name.
		return path.substring(0, path.lastIndexOf('/') + 1);
	}

	/**
	 * OBJの番号（1から、負は後ろから）を 0 からの番号にする
	 */
	private static int index(String s, int size) {
		int i = Integer.parseInt(s);
		// OBJ numbers start at 1 and negatives count back from the end: "3" gives 2, and "-1" with
		// 8 vertices read so far gives 7.
		return (i < 0) ? size + i : i - 1;
	}

	/**
	 * 色の値を 0～1 に収める
	 */
	private static double clamp(double d) {
		return Math.max(0, Math.min(1, d));
	}

	/**
	 * 読み込んだモデル
	 */
	private static class ObjModel {

		// マテリアル名 → 拡散色
		private HashMap<String, Color> colors = new HashMap<String, Color>();

		// オブジェクト名 → マテリアル名 → 面（ファイルの順）
		private LinkedHashMap<String, LinkedHashMap<String, ObjPart>> objects = new LinkedHashMap<String, LinkedHashMap<String, ObjPart>>();
	}

	/**
	 * １つのメッシュになる面（オブジェクト１つの、マテリアル１つ分）
	 */
	private static class ObjPart {
		/**
		 * Flat arrays for TriangleMesh: x, y, z per point, u, v per texture coordinate, and six
		 * indices per triangle.
		 */
		private float[] points;
		private float[] texCoords;
		private int[] faces;
	}

	/**
	 * 面の組み立て
	 * 		※使う頂点、テクスチャ座標だけをメッシュに入れる
	 */
	private static class PartBuilder {

		/**
		 * Maps a file-wide vertex number to its index in points, so each part holds only the
		 * vertices its faces use.
		 */
		private HashMap<Integer, Integer> pointIndex = new HashMap<Integer, Integer>();
		private ArrayList<float[]> points = new ArrayList<float[]>();
		/**
		 * Texture coordinates are keyed by their value text, so equal values from different vt
		 * lines share one index.
		 */
		private HashMap<String, Integer> texCoordIndex = new HashMap<String, Integer>();
		private ArrayList<float[]> texCoords = new ArrayList<float[]>();
		private ArrayList<Integer> faces = new ArrayList<Integer>();

		/**
		 * 頂点の番号（ファイルの頂点の番号 v 毎に１つ）
		 */
		private int point(int v, float[] p) {
			// File vertices 5, 9, 5 in that order get local indices 0, 1, 0.
			Integer i = pointIndex.get(v);
			if(i == null) {
				i = points.size();
				points.add(p);
				pointIndex.put(v, i);
			}
			return i;
		}

		/**
		 * テクスチャ座標の番号（同じ値は１つにまとめる）
		 */
		private int texCoord(float[] t) {
			String k = t[0] + "," + t[1];
			Integer i = texCoordIndex.get(k);
			if(i == null) {
				i = texCoords.size();
				texCoords.add(t);
				texCoordIndex.put(k, i);
			}
			return i;
		}

		/**
		 * 三角形の追加（頂点、テクスチャ座標の組×３）
		 */
		private void face(int p0, int t0, int p1, int t1, int p2, int t2) {
			// Point index before texture index for each corner, the pair order that create()
			// relies on.
			faces.add(p0); faces.add(t0);
			faces.add(p1); faces.add(t1);
			faces.add(p2); faces.add(t2);
		}

		/**
		 * 配列にする
		 */
		private ObjPart build() {
			ObjPart part = new ObjPart();
			// Each stored point array has exactly three floats, copied into slot i * 3.
			part.points = new float[points.size() * 3];
			for(int i = 0; i < points.size(); i++) {
				System.arraycopy(points.get(i), 0, part.points, i * 3, 3);
			}
			part.texCoords = new float[texCoords.size() * 2];
			for(int i = 0; i < texCoords.size(); i++) {
				System.arraycopy(texCoords.get(i), 0, part.texCoords, i * 2, 2);
			}
			part.faces = new int[faces.size()];
			for(int i = 0; i < faces.size(); i++) {
				part.faces[i] = faces.get(i);
			}
			return part;
		}
	}
}
