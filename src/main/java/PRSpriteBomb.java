/*
 * Draws an explosion as a sphere that grows for 14 frames while following its target sprite. It
 * then steps through COLORS every 3 frames, removes the target at step 4 and removes itself after
 * the last colour. With time counting from 1, the steps fall at 15, 18, ... 39: the target goes at
 * 24 and the bomb at 39. From step 4 on, the sphere drifts by the target's own velocity, copied at
 * construction if the target is a PRSpriteT and zero otherwise.
 */
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.Sphere;

/**
 * 爆発スプライト
 */
public class PRSpriteBomb extends PRSprite{

	/**
	 * Alpha ramps 0.2 up to 1 at index 4, the step that removes the target, then back down to 0.2.
	 */
	private static final Color[] COLORS = {
		Color.color(0.6, 0.6, 0.0, 0.2),
		Color.color(0.6, 0.6, 0.0, 0.4),
		
		Color.color(0.8, 0.8, 0.0, 0.6),
		Color.color(0.8, 0.8, 0.0, 0.8),
		
		Color.color(0.9, 0.9, 0.0, 1),
		
		Color.color(0.8, 0.8, 0.0, 0.8),
		Color.color(0.8, 0.8, 0.0, 0.6),
		
		Color.color(0.6, 0.6, 0.0, 0.4),
		Color.color(0.6, 0.6, 0.0, 0.2),
	};
	
	public PRSprite sprite = null;
	
	private Sphere sphere = null;
	private PhongMaterial material = null;
	
	private double mx = 0.0f;
	private double my = 0.0f;
	private double mz = 0.0f;
	
	private int time = 0;
	
	private double aRadius = 0.0;
	
	private int posColors = 0;
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteBomb(PRApplication application, PRSprite sprite){
		this(application, sprite, 0.02);
	}
	
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteBomb(PRApplication application, PRSprite sprite, double aRadius){
		super(application);
		
		this.sprite = sprite;
		
		setTranslateX(sprite.getTranslateX());
		setTranslateY(sprite.getTranslateY());
		// Only a starting point; each run before step 4 copies the target's exact position.
		setTranslateZ(sprite.getTranslateZ() - 1);
		
		this.aRadius = aRadius;
		
		sphere = new Sphere(0, 16);
		
		material = new PhongMaterial(COLORS[0]);
		sphere.setMaterial(material);
		
		if(sprite instanceof PRSpriteT){
			PRSpriteT spriteT = (PRSpriteT)sprite;
			mx = spriteT.mx;
			my = spriteT.my;
			mz = spriteT.mz;
		}
		
		getChildren().add(sphere);
	}
	
	/**
	 * 動く
	 */
	@Override
	public void run(){
		
		time++;
		
		if(posColors < 4){
			super.setTranslateX(sprite.getTranslateX());
			super.setTranslateY(sprite.getTranslateY());
			super.setTranslateZ(sprite.getTranslateZ());
		}else{
			super.setTranslateX(super.getTranslateX() + mx);
			super.setTranslateY(super.getTranslateY() + my);
			super.setTranslateZ(super.getTranslateZ() + mz);
		}

		
		if(time < 15){
			// Grows for frames 1 to 14, e.g. 14 × 0.02 = 0.28 radius with the default rate.
			sphere.setRadius(sphere.getRadius() + aRadius);
		}else{
			if(time % 3 == 0){
				posColors++;
				
				if(posColors >= COLORS.length){
					application.removeNode(this);
				}else{
					material.setDiffuseColor(COLORS[posColors]);
					
					if(posColors == 4){
						application.removeNode(sprite);
					}
				}
			}
		}
	}
}
