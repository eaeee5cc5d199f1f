/*
 * Flat black disk placed just below y = 0 under another node, following that node's X and Z each
 * frame while keeping its own height.
 */
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Cylinder;

public class PRSpriteShadow extends PRSprite {

	// 画面初期化時の処理
	public static void init() {
	}

	private Node node = null;

	/**
	 * コンストラクタ
	 */
	public PRSpriteShadow(PRApplication application,  Node node) {
		this(application, node, -1);
	}

	/**
	 * コンストラクタ
	 */
	public PRSpriteShadow(PRApplication application,  Node node, double radius) {
		super(application);
		try {

			this.node = node;

			// 位置
			Bounds b = node.getBoundsInParent();
			double width = b.getWidth();
			double depth = b.getDepth();
			super.setTranslateX(node.getTranslateX());
			super.setTranslateY(-0.001);
			super.setTranslateZ(node.getTranslateZ());

			// A radius of -1, as passed by the two-argument constructor, means the average of the
			// node's width and depth at construction; e.g. width 2 and depth 1 give 1.5.
			if(radius == -1) {
				radius = (width + depth) / 2.0;
			}
			// 半径、高さ、分割数
			Cylinder c = new Cylinder(radius, 0.0001, 12);
			PhongMaterial material = new PhongMaterial();
			material.setDiffuseColor(Color.BLACK);
			c.setMaterial(material);
			this.getChildren().add(c);

		} catch(Exception e) {

			// スタックトレース
			e.printStackTrace();
		}
	}

	/**
	 * 毎フレーム時の挙動
	 */
	@Override
	public void run() {

		double x = node.getTranslateX();
		double z = node.getTranslateZ();

		super.setTranslateX(x);
		super.setTranslateZ(z);
	}
}
