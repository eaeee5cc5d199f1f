/*
 * Runs a boss battleship through a fixed sequence of phases, driven by one run call per frame. It
 * sails in along z and holds at z 40 while all three cannons fire, until bullet hits bring life
 * from 200 down to 1. It then circles a centre at z 60 while still firing, and finally drifts off
 * and removes itself. The three cannon groups are taken out of the model and added to the
 * application as separate nodes, so run places them every frame from the hull angle and remove
 * must delete them too. Each cannon keeps its own aim angle, firing step and countdown at the same
 * index of angleCannons, phaseCannons and timeCannons.
 */
import java.util.HashMap;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

/**
 *戦艦スプライト
 */
public class PRSpriteBattleShip extends PRSpriteT{
	
	/**
	 * 最大ライフ
	 */
	private int LIFE = 200;
	/**
	 * ダメージを受けた時の色
	 */
	private final static Color COLOR_ARMOR = Color.color(0.8, 0.3, 0.3);
	/**
	 * フェーズ
	 * 0:登場、移動
	 * 1:移動完了～ゲージ消滅
	 * 2:砲台を１つ出す、発射
	 * 3:砲台を２つ出す、残り砲台発射
	 * 4:退場移動
	 */
	private int phase = 0;
	
	/**
	 * スケール（大きさ）
	 */
	private double scale = 1.0f;
	/**
	 * Ｘ座標
	 */
	private double x = 0.0f;
	/**
	 * Ｙ座標
	 */
	private double y = 0.0f;
	/**
	 * Ｚ座標
	 */
	private double z = 0.0f;
	/**
	 * 時間
	 */
	private int time = 0;
	/**
	 * 回転角度
	 */
	private int angle = 0;
	
	/**
	 * 大砲の回転角度
	 */
	private double[] angleCannons = {180.0f, 180.0f, 0.0f};
	/**
	 * 発射フェーズ
	 */
	private int[] phaseCannons = {0, 0, 0};
	/**
	 * 大砲の発射までの時間
	 */
	private int[] timeCannons = {180, 240, 300};
	
	
	/**
	 * ライフ
	 */
	private int life = LIFE;	
	/**
	 * ランダム移動
	 */
	private int way = 1;
	
	/**
	 * 時間待ち
	 */
	private int timeWait = 0;
	/**
	 * 多数のたま
	 */
	private int timeTamaTeki = 240;
	
	/**
	 * 大砲のグループ
	 */
	private Group groupCannons[] = null;
	
	/**
	 * Material of the first mesh under the model's Body group; phase 1 swaps its diffuse and
	 * specular colours between COLOR_ARMOR and colorDefault to flash on damage.
	 */
	private PhongMaterial materail = null;
	
	/**
	 * Diffuse colour the Body material had when loaded, restored whenever the damage flash is off.
	 */
	private Color colorDefault = null;
	
	
	/**
	 * 初期化 
	 */	
	public static void init(){
		try{
			// Passes this class and the model path to ObjReader; any failure is printed and
			// swallowed, not passed to the caller.
			ObjReader.init(PRSpriteBattleShip.class, "3d/BattleShip.obj");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * コンストラクタ
	 */
	public PRSpriteBattleShip(PRApplication application){
		super(application);
		
		try {
			// Cannon001 to Cannon003 and Body must be in this map; if one is missing, a
			// NullPointerException below is caught at the end and the remaining setup is skipped.
			HashMap<String, Group> hashMap = ObjReader.create(this);
			
			setScaleX(scale);
			setScaleY(scale);
			setScaleZ(scale);
			
			x = 0.0f;
			y = -2.0f;
			z = 300.0f;
			
			// Per-frame z step for phase 0: starting at z 300 and moving -2 a frame, the ship
			// reaches 40 after 130 frames.
			super.mz = -2.0f;
			
			groupCannons = new Group[3];
			
			groupCannons[0] = hashMap.get("Cannon001");
			groupCannons[1] = hashMap.get("Cannon002");
			groupCannons[2] = hashMap.get("Cannon003");
			
			// Fixed offsets in each cannon group's transform list; JavaFX applies these before the
			// group's own scale, rotate and translate properties.
			groupCannons[0].getTransforms().add(new Translate(1.8, 0, 0));
			groupCannons[1].getTransforms().add(new Translate(0.4, 0, 0));
			groupCannons[2].getTransforms().add(new Translate(-3.4, 0, 0));
			
			// Starting x only; run overwrites each cannon's x every frame from the hull angle.
			groupCannons[0].setTranslateX(x - 1.0);
			groupCannons[1].setTranslateX(x - 0.2);
			groupCannons[2].setTranslateX(x + 1.7);
	
			setTranslateX(x);
			setTranslateY(y);
			setTranslateZ(z);
			
			setRotationAxis(Rotate.Y_AXIS);
			
			for(int i = 0; i < 3; i++){
				// Moving each cannon out of the ship's children into the application's nodes lets
				// it turn apart from the hull; in exchange, run must place it and remove must
				// delete it.
				getChildren().remove(groupCannons[i]);
				application.addNode(groupCannons[i]);
				
				groupCannons[i].setScaleX(scale);
				groupCannons[i].setScaleY(scale);
				groupCannons[i].setScaleZ(scale);
				groupCannons[i].setTranslateY(y);
				groupCannons[i].setTranslateZ(z);
				groupCannons[i].setRotationAxis(Rotate.Y_AXIS);
			}

			// Assumes the Body group's first child is a MeshView carrying a PhongMaterial;
			// otherwise the cast throws and the catch below prints it.
			materail = (PhongMaterial)((MeshView)hashMap.get("Body").getChildren().get(0)).getMaterial();
			colorDefault = materail.getDiffuseColor();
			
			application.addShadow(this, 3.0f);

			// The story scroller stays stopped for the whole fight; phase 4 restarts it just
			// before removal.
			application.getPRStoryPrusher().stop();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
	}
	
	/**
	 * 動く
	 */
	@Override
	public void run(){
		// Frame counter; it is reset to 0 when phase 2 begins, so the orbit angle starts from 0.
		time++;
		
		if(phase == 0){
			z += super.mz;
			super.setTranslateZ(z);
			
			// Snaps to exactly 40 and starts the battle music, once, as phase 1 begins.
			if(z <= 40.0){
				phase = 1;
				super.setTranslateZ(40.0);
				application.startMP3BGMBattleShip();
			}
		}else if(phase == 2 || phase == 3){
			// Orbit angle in degrees, one more every three frames by integer division: phase 3
			// starts once it passes 120 (time 363) and phase 4 once it passes 280 (time 843).
			angle = time / 3;
			if(phase == 2){
				if(angle > 120) phase = 3;
			}
			if(angle > 280){
				phase = 4;
				// Exit velocity that phase 4 adds to x and z every frame.
				super.mx = -0.04;
				super.mz = -0.2;
			}
			
			setRotate(angle);
			// Orbit of radius 10 in x and 20 in z around z 60; at angle 0, cos(-90°) = 0 and
			// sin(-90°) = -1 give x 0 and z 40, the spot where phase 1 held the ship.
			x = 10.0 * Math.cos((-angle - 90) * 3.141592 / 180);
			z = 60.0 + 20.0 * Math.sin((-angle - 90) * 3.141592 / 180);
			super.setTranslateX(x);
			super.setTranslateZ(z);
			
		}else if(phase == 4){
			x += super.mx;
			z += super.mz;
			
			super.setTranslateX(x);
			super.setTranslateZ(z);
			
			// Past z -5 the music stops, the story resumes and this class's remove also deletes
			// the cannons.
			if(z <= -5.0){
				application.stopMP3BGMBattleShip();
				application.getPRStoryPrusher().start();
				super.remove();
			}
		}
		
		if(groupCannons[0] != null){
			Group group = groupCannons[0];
			
			// Cannon 0 sits 2.0 units along the hull's turned x axis on the minus side, so at
			// angle 0 it is at x - 2.0; cannons 1 and 2 use 0.4 and 3.4 with the same formula.
			group.setTranslateX(x - 2.0 * Math.cos(angle * 3.141592 / 180));
			group.setTranslateY(y);
			group.setTranslateZ(z + 2.0 * Math.sin(angle * 3.141592 / 180));
			
			group.setRotate(angleCannons[0]);
		}
		
		if(groupCannons[1] != null){
			Group group = groupCannons[1];
			
			group.setTranslateX(x - 0.4 * Math.cos(angle * 3.141592 / 180));
			group.setTranslateY(y);
			group.setTranslateZ(z + 0.4 * Math.sin(angle * 3.141592 / 180));
			
			group.setRotate(angleCannons[1]);
		}
		
		if(groupCannons[1] != null){
			Group group = groupCannons[2];
			
			group.setTranslateX(x + 3.4 * Math.cos(angle * 3.141592 / 180));
			group.setTranslateY(y);
			group.setTranslateZ(z - 3.4 * Math.sin(angle * 3.141592 / 180));
			
			group.setRotate(angleCannons[2]);
		}
		
		// Active cannons by phase: all three in phase 1, only index 2 in phase 2, and indices 0
		// and 1 in phases 3 and 4; none in phase 0.
		for(int i = 0; i < 3; i++){
			if(
				(
					phase == 1
					|| (phase == 2 && i == 2)
					|| (phase == 3 && (i == 0 || i == 1))
					|| (phase == 4 && (i == 0 || i == 1))
				) 
			){
				Group group = groupCannons[i];
				
				double angle = 0;
				if(groupCannons[0] != null){
			
					angle = angleCannons[i];
					// A single add or subtract folds the angle into 0 to 360, which is enough
					// because it moves at most one degree per frame.
					angle = angle < 0 ? angle + 360 : angle;
					angle = angle > 360 ? angle - 360 : angle;
				
					// Aims only in firing step 0, so the barrel stays fixed from the shot through
					// the cooldown.
					if(phaseCannons[i] == 0){
						double x1 = group.getTranslateX();
						double z1 = group.getTranslateZ();
						
						PRSpritePrusher sprite = application.getPRSpritePrusher();
						double x2 = sprite.getTranslateX();
						double z2 = sprite.getTranslateZ();
						
						// Bearing from cannon to player in the x-z plane, with the z difference
						// taken cannon minus player; e.g. a player at greater x gives 0, a player
						// at smaller z gives 90.
						double angle2 = Math.atan2(z1 - z2, x2 - x1) * 180 / Math.PI;
						angle2 = angle2 < 0 ? angle2 + 360 : angle2;
						angle2 = angle2 > 360 ? angle2 - 360 : angle2;
					
						// Within 3 degrees the cannon holds; otherwise it turns 1 degree a frame
						// toward the sign of the difference, e.g. at 180 with the player at 190 it
						// becomes 181.
						if(Math.abs(angle2 - angle) < 3){
							//処理なし
						}else{
							angle = angle2 - angle > 0 ? angle + 1 : angle - 1;
							
							angle = angle < 0 ? angle + 360 : angle;
							angle = angle > 360 ? angle - 360 : angle;
							
							angleCannons[i] = angle;
						}
					}
					
					// Per-cannon countdown; the starting values 180, 240 and 300 stagger the first
					// shots.
					timeCannons[i]--;
					if(timeCannons[i] <= 0){
						// Steps cycle 0, 1, 2, 3, 0: step 0 fires a laser group from this cannon,
						// then the cannon waits 180 and 120 frames (30 and 30 from phase 2 on),
						// then 60, then aims for a random 0 to 59 frames before the next shot.
						if(phaseCannons[i] == 0){
							PRSpriteGroupLaserTeki2 spriteGroup = new PRSpriteGroupLaserTeki2(application, group);
							application.addSpriteGroup(spriteGroup);
							
							phaseCannons[i] = 1;
							timeCannons[i] = 180 - ((phase == 2 || phase == 3 || phase == 4) ? 150 : 0);
							
						}else if(phaseCannons[i] == 1){
							phaseCannons[i] = 2;
							timeCannons[i] = 120 - ((phase == 2 || phase == 3 || phase == 4) ? 90 : 0);
						
						}else if(phaseCannons[i] == 2){
							phaseCannons[i] = 3;
							timeCannons[i] = 60;
						}else if(phaseCannons[i] == 3){
							phaseCannons[i] = 0;
							timeCannons[i] = (int)(Math.random() * 60);
						}
					}
				}
			}
		}
		
		// On about one frame in ten before the exit phase, releases a PRSpriteTamaTeki3 with a
		// random value in (-1, 1].
		if( 
			(phase == 0 || phase == 1 || phase == 2 || phase == 3)
			&&
			Math.random() < 0.1
		){
			PRSpriteTamaTeki3 sprite = new PRSpriteTamaTeki3(application, this, 1.0f - Math.random() * 2);
			application.addNode(sprite);
		}
		// Adds an escort ship group every 360 frames while the ship enters or holds position.
		if(((phase == 0) || (phase == 1)) && time % 360 == 0){
			PRSpriteGroupShip sprite = new PRSpriteGroupShip(application, "ゴル援護");
			application.addSpriteGroup(sprite);
		}
		
		if(phase == 1){
	
			
			// The break lets at most one unrepelled bullet count per frame, so 199 hits take life
			// from 200 to 1 and start phase 2.
			Bounds boundsBattleShip = getBoundsInParent();
			
			ObservableList<Node> nodes = application.getNodeLst();
			int size = nodes.size();
			
			for(int 
				i = 0; 
				i < size;
				i++
				){
				
				Node node = nodes.get(i);
				if(node instanceof PRSpriteTama){
					Bounds boundsTama = node.getBoundsInParent();
					if(boundsBattleShip.intersects(boundsTama)){
						PRSpriteTama sprite = (PRSpriteTama)node;
						if(sprite.isRapel() == false){
							sprite.rapel();
				
							life--;
							
							if(life <= 1){
								phase = 2;
								time = 0;
							}
							
							// Explosion sound on every fourth point of damage, e.g. at 196, 192
							// and so on.
							if(life % 4 == 0){
								application.startWaveBomb();
							}

							break;
						}
					}
				}
			}
			
			// Life is at least 1 here, so the modulo is defined; the flash lasts 2 frames in every
			// life frames, e.g. every 100 at life 100. The hit that reaches 1 leaves the armour
			// colour on, since this block stops running in phase 2.
			if(life != LIFE && time % life < 2){
				materail.setDiffuseColor(COLOR_ARMOR);
				materail.setSpecularColor(COLOR_ARMOR);
			}else{
				materail.setDiffuseColor(colorDefault);
				materail.setSpecularColor(colorDefault);
			}
		}
		
	}
	
	@Override 
	public double getHaniX(){
		return 0.4;
	}	

	@Override
	public double getHaniY(){
		return 0.4;
	}	

	@Override
	public double getHaniZ(){
		return 0.4;
	}	
	
	/**
	 * 削除
	 */
	@Override
	public void remove(){
		// The cannon groups sit directly in the application's nodes, so they are removed here
		// along with the ship.
		for(int i = 0; i < 3; i++){
			application.removeNode(groupCannons[i]);	
		}
		super.remove();
	}
	
}
