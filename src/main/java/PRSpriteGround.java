/*
 * Builds a flat ground plane at y 0, spanning x -100 to 100 and z -200 to 200, from two triangles,
 * and recolours or hides it by stage number. Its run does nothing, so the plane only changes
 * through setStage.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;

/**
 *地面スプライト
 */
public class PRSpriteGround extends PRSprite{

	private static float POINTS[] = {
		-100,   0, 200,
		-100,   0,-200,
		 100,   0,-200,
		 100,   0, 200,
	};
	
	private static float TEXCOORDS[] = {
		0.00f, 0.00f,
		0.00f, 1.00f,
		1.00f, 1.00f,
		1.00f, 0.00f,
	};
	
	/**
	 * Each vertex pairs a point index with texture index 0; the triangles are points 0-1-2 and
	 * 2-3-0.
	 */
	private static int FACES[] = {
		0, 0, 1, 0, 2, 0,
		2, 0, 3, 0, 0, 0,
	};
	
	private PhongMaterial material = null;
	
	/**
	 * 初期化 
	 */	
	public static void init(){
		
	}
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteGround(PRApplication application){
		super(application);
		try{
			MeshView meshView = new MeshView();
			
			TriangleMesh triangleMesh = new TriangleMesh();
			triangleMesh.getPoints().addAll(POINTS);
			triangleMesh.getTexCoords().addAll(TEXCOORDS);
			triangleMesh.getFaces().addAll(FACES);
			
			material = new PhongMaterial();
			material.setDiffuseColor(Color.DARKGREEN);
			meshView.setMesh(triangleMesh);
			meshView.setMaterial(material);
			
			getChildren().add(meshView);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Stage 1 shows the plane and sets it dark green, stages 2 and 3 only recolour it, and stage 4
	 * hides it; after stage 4, only stage 1 makes it visible again, and other numbers change
	 * nothing.
	 */
	public void setStage(int i){
		
		if(i == 1){
			setVisible(true);
			material.setDiffuseColor(Color.DARKGREEN);
		}else if(i == 2){
			material.setDiffuseColor(Color.DARKOLIVEGREEN);
		}else if(i == 3){
			material.setDiffuseColor(Color.LIGHTBLUE);
		}else if(i == 4){
			setVisible(false);
		}
	}
	

	/**
	 * 動く
	 */
	@Override
	public void run(){
		
	}
}
