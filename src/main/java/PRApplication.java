/*
 * Runs a JavaFX arcade game: it builds an 800×800 window that stacks a 3D subscene for sprites
 * under a 2D subscene for text, loads the music and sound-effect pools, then drives everything
 * from a Timeline tick. Each tick goes to runCtrl, which rotates between the phase state machine
 * in run, the 3D panel's own step, and the registered sprite groups, with staggered periodic
 * cleanup. The shared state is phase plus the time counter. Phase-local timing assumes time
 * restarts at 0 on every phase change, and setPhase and bump both do that. Sprites and story code
 * call back through the public methods to add nodes, register groups, score points, play sounds
 * and switch phases.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.AmbientLight;
import javafx.scene.Group;
import javafx.scene.LightBase;
import javafx.scene.Node;
import javafx.scene.PerspectiveCamera;
import javafx.scene.PointLight;
import javafx.scene.Scene;
import javafx.scene.SubScene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.transform.Translate;
import javafx.stage.Stage;
import javafx.util.Duration;

public class PRApplication extends Application implements PRConstant {
	/**
	 * Game state selector for run: 0 reset, 1 title, 2 idle, 3 mode and difficulty select, 4 stage
	 * intro, 5 play, 6 voice then next stage, 7 crash, 8 game over, 9 clear. Phases 2, 6 and 9 are
	 * only entered through setPhase.
	 */
	private int phase = 0;
	/**
	 * Counts raw Timeline ticks. Its remainder mod 4 and mod 40 decides which work runCtrl does on
	 * each tick.
	 */
	private int timeCtrl = 0;
	/**
	 * Counts run calls within the current phase. It is reset to 0 on each phase change, so phase
	 * code compares it against fixed frame numbers.
	 */
	private int time = 0;
	/**
	 * Remaining lives, drawn as one square each by showCountPrusher.
	 */
	private int countPrusher = 0;
	private int stage = 0;
	private int score = 0;
	/**
	 * Starts at 50000 on each launch and only grows during a session. Nothing here stores it.
	 */
	private int scoreHigh = 50000;
	/**
	 * Score that must be exceeded for the next extra life. It is set from the difficulty in phase
	 * 3 and raised after each award.
	 */
	private int scoreBonus = 50000;
	/**
	 * 0 or 1, chosen with UP or DOWN on the select screen and handed to spritePrusher.
	 */
	private int mode = 0;
	/**
	 * Difficulty index into textLevels, clamped to 0..2. It starts at 1, matching the yellow
	 * NORMAL label.
	 */
	private int level = 1;
	
	private StackPane pane = null;
	private Scene scene = null;
	private SubScene scene3D = null;
	private SubScene scene2D = null;
	private PerspectiveCamera camera = null;
	private LightBase light = null;
	private PRPanel3D panel3D = null;
	private Group panel2D = null;
	
	private Text textKey = null;
	private Text textControlStick = null;
	private Text textReverse = null;
	private Text textStage = null;
	private Text textTime = null;
	private Text textScore = null;
	private Text textScoreHigh = null;
	private Text textPrusher = null;
	private Text[] textLevels = null;
	private Text textBy = null;
	private Text textStage2 = null;
	private Text textGameOver = null;
	
	/**
	 * Set of keys currently held. Only key presence is checked, and the stored value is ignored.
	 */
	private HashMap<KeyCode, String> mapKeyPress = null;

	/**
	 * True while a gamepad is usable. run replaces it with the result of each poll, so a failed
	 * poll turns pad input off for the rest of the session.
	 */
	private boolean flagPAD = false;
	/**
	 * Pad button numbers read from the PAUSE and SHOT entries of the Input resource bundle. They
	 * stay null when no pad was found or the bundle could not be read.
	 */
	private int[] btnPauses = null;
	private int[] btnShots = null;

	private boolean flgPlaying = true;
	
	private PRSpriteTitle spriteTitle = null;
	private PRSpriteTitleShip spriteTitleShip = null;
	private PRSpriteManel spriteTitleManel = null;
	private PRSpriteTitlePrusher spriteTitlePrusher = null;
	private PRSpriteMode spriteMode = null;
	private PRSpritePrusher spritePrusher = null;
	private PRLock lock = null;
	private PRSpriteGround spriteGround = null;
	private PRSpriteSky spriteSky = null;
	private PRSpriteTile spriteTile = null;
	private PRSpriteGroupCloud spriteGroupCloud = null;

	/**
	 * Ring positions for the ten-copy sound pools below. Each start method advances its index
	 * before playing.
	 */
	private int indexShot = 0;
	private int indexTekiTaeru = 0;
	private int indexBomb = 0;
	private int indexHew = 0;
	private int indexRapel = 0;
	private int indexTamaTeki = 0;
	private int indexTamaManel = 0;
	private int indexLaser1Teki = 0;
	private int indexChargeBattleShip = 0;
	private int indexFireBattleShip = 0;
	private int indexLockon = 0;
	private int indexAppearanceManel = 0;
	private int indexTurnKirar = 0;

	private PRSoundMP3 mp3Title = null;
	private PRSoundMP3 mp3BGM = null;
	private PRSoundMP3 mp3BGMTengu = null;
	private PRSoundMP3 mp3BGMRedEye = null;
	private PRSoundMP3 mp3BGMManel = null;
	private PRSoundMP3 mp3BGMBattleShip = null;
	private PRSoundMP3 mp3Talk1 = null;
	private PRSoundMP3 mp3Talk2 = null;
	private PRSoundEffect mp31Up = null;
	private PRSoundMP3 mp3Ending = null; 
	
	/**
	 * Ten players per effect let the same sound overlap itself up to ten times before the oldest
	 * copy is restarted.
	 */
	private PRSoundEffect[] waveShots = null;
	private PRSoundEffect[] waveTekiTaerus = null;
	private PRSoundEffect[] waveBombs = null;
	private PRSoundEffect[] waveHews = null;
	private PRSoundEffect[] waveRapels = null;
	private PRSoundEffect[] waveTamaTekis = null;
	private PRSoundEffect[] waveTamaManels = null;
	private PRSoundEffect[] waveLaser1Tekis = null;
	private PRSoundEffect[] waveChargeBattleShips = null;
	private PRSoundEffect[] waveFireBattleShips = null;
	private PRSoundEffect[] waveLockons = null;
	private PRSoundEffect[] waveAppearanceManels = null;
	private PRSoundEffect[] waveTurnKirars = null;
	
	private PRSoundMP3 mp3Bump = null;
	private PRSoundMP3 mp3BGMFanfare = null;
	private PRSoundMP3 mp3GameOver = null;

	/**
	 * Fade state: run lowers volume by volumeFadeout each call while flgFadeout is set, and does
	 * the same for volumeFanfare at a fixed rate.
	 */
	private boolean flgFadeout = false;
	private boolean flgFadeoutFanfare = false;
	private double volumeFadeout = 0.02;
	private double volume = 1.0;
	private double volumeFanfare = 1.0;
	
	private PRStoryPrusher storyPrusher = null;
	/**
	 * Groups stepped by runGroup. Removed groups are nulled in place and only compacted later by
	 * cleanGroup.
	 */
	private ArrayList<PRSpriteGroup> spriteGroupLst = null;
	
	/**
	 * Edge latch for LEFT and RIGHT on the select screen, so holding a key moves the difficulty
	 * only one step.
	 */
	private boolean flgPressed = false;
	
	/**
	 * 起動メソッド
	 * @param args 起動引数
	 */
	public static void main(String args[]) {
		// Hands control to JavaFX, which creates the application and calls start on the FX thread.
		launch(args);
	}

	/**
	 * 開始
	 */
	@Override
	public void start(Stage stage) {
		// The static init calls run before any sprite instance is built further down. Any
		// exception in this block, including a bad number in the pad settings, skips the Timeline
		// setup and ends in the error dialog below.
		try {
			PRImage.setApplication( this );
			ObjReader.setApplication( this );
			PRSpriteMode.init();
			PRSpriteSky.init();
			PRSpriteTitle.init();
			PRSpriteTitleShip.init();
			PRSpritePrusher.init();
			PRSpriteTama.init();
			PRSpriteShrub.init();
			PRSpriteTree.init();
			PRSpritePole.init();
			PRSpriteStone.init();
			PRSpriteRock.init();
			PRSpriteZBB.init();
			PRSpriteTengu.init();
			PRSpriteManel.init();
			PRSpriteHarite.init();
			PRSpriteBattleShip.init();
			PRSpriteBuilding.init();
			PRSpriteCloud.init();
			PRSpriteShip.init();
			PRSpriteRedEye.init();
			PRSpriteTamaTeki1.init();
			PRSpriteTamaTeki2.init();
			PRSpriteTamaTeki3.init();
			PRSpriteKirar.init();
			PRSpriteEnding.init();
			
			pane = new StackPane();
			// The final argument enables the depth buffer for the scene.
			scene = new Scene(pane, 800, 800, true);
			scene.setFill(Color.BLACK);
			stage.setScene(scene);
			stage.setTitle("Prusher3D");
			// Closing the window ends the whole process instead of only hiding the stage.
			stage.setOnCloseRequest(e->{
				Platform.exit();
				System.exit(0);
			});

			mp3Title = new PRSoundMP3( this, "sound/PRMusic_Opening.mp3", true );
			mp3BGM = new PRSoundMP3( this, "sound/PRMusic_MainBGM.mp3", true );
			mp3BGMTengu = new PRSoundMP3( this, "sound/PRMusic_TENGU.mp3", true );
			mp3BGMRedEye = new PRSoundMP3( this, "sound/PRMusic_RedEyes.mp3", true );
			mp3BGMBattleShip = new PRSoundMP3( this, "sound/PRMusic_Senkan.mp3", true );
			mp3BGMManel = new PRSoundMP3( this, "sound/PRMusic_Manel.mp3", true );
			mp3Talk1 = new PRSoundMP3( this, "sound/PRVo_GetReady.mp3", false );
			mp3Talk2 = new PRSoundMP3( this, "sound/PRVo_YourDoingGreat.wav", false );
			mp31Up = new PRSoundEffect( this, "sound/PRSE_1UP.wav", false );
			mp3Ending = new PRSoundMP3( this, "sound/PRMusic_Ending.mp3", false );
			waveShots = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveShots[i] = new PRSoundEffect(this, "sound/PRSE_Shot.wav", false );
	        }
			waveTekiTaerus = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveTekiTaerus[i] = new PRSoundEffect(this, "sound/SKK_TekiTaeru.wav", false );
	        }
			waveBombs = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveBombs[i] = new PRSoundEffect(this, "sound/PRSE_Bom1.wav", false );
	        }
			waveHews = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveHews[i] = new PRSoundEffect(this, "sound/PRSE_Bom2.wav", false );
	        }
			waveRapels = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveRapels[i] = new PRSoundEffect(this, "sound/PRSE_Reflection.wav", false );
	        }
			waveTamaTekis = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveTamaTekis[i] = new PRSoundEffect(this, "sound/PRSE_Lase1.wav", false );
	        }
			waveTamaManels = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveTamaManels[i] = new PRSoundEffect(this, "sound/PRSE_Manel_Tama.wav", false );
	        }
			waveAppearanceManels = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveAppearanceManels[i] = new PRSoundEffect(this, "sound/PRSE_Manel_Appearance.wav", false );
	        }
			waveTurnKirars = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveTurnKirars[i] = new PRSoundEffect(this, "sound/PRSE_Turn.wav", false );
	        }
			waveLaser1Tekis = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveLaser1Tekis[i] = new PRSoundEffect(this, "sound/PRSE_Lase2.wav", false );
	        }
			waveChargeBattleShips = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveChargeBattleShips[i] = new PRSoundEffect(this, "sound/PRSE_BattleShipCharge.wav", false );
	        }
			waveFireBattleShips = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveFireBattleShips[i] = new PRSoundEffect(this, "sound/PRSE_BattleShipLaser.wav", false );
	        }
			waveLockons = new PRSoundEffect[10];
	        for (int i=0; i<10; i++ ) {
	        	waveLockons[i] = new PRSoundEffect(this, "sound/PRSE_LockOn.wav", false );
	        }
			mp3Bump = new PRSoundMP3( this, "sound/PRVo_Ah.mp3", false );
			mp3BGMFanfare = new PRSoundMP3( this, "sound/PRMusic_Fanfare.mp3", false );
			mp3GameOver = new PRSoundMP3( this, "sound/PRMusic_GameOver.mp3", false );
			
			// Must run before the Timeline starts, because run reads flagPAD on its first call.
			initPAD();
			
			storyPrusher = new PRStoryPrusher(this);
			// Capacity 100 matches the size at which cleanGroup starts compacting nulled entries.
			spriteGroupLst = new ArrayList<PRSpriteGroup>(100);
			
			panel3D = new PRPanel3D( this );
			scene3D = new SubScene(panel3D, 800, 800, true, null);
			pane.getChildren().add(scene3D);
				
			// Both calls need the objects created just above: the camera is attached to scene3D,
			// and the point light is added to panel3D.
			initCamera();
			initLight();

			// Grey ambient light, so faces the point light misses are still visible. This local
			// variable hides the field of the same name.
			AmbientLight light = new AmbientLight(Color.rgb(60, 60, 60));
			panel3D.getChildren().add( light );

			spriteGround = new PRSpriteGround( this );
			panel3D.getChildren().add( spriteGround );
			spriteSky = new PRSpriteSky( this );
			panel3D.getChildren().add( spriteSky );
			spriteTile = new PRSpriteTile( this );
			panel3D.getChildren().add( spriteTile );

			// Added after scene3D, so the StackPane draws the text overlay on top of the 3D view.
			panel2D = new Group();
			scene2D = new SubScene(panel2D, 800, 800);
			pane.getChildren().add(scene2D);

			 // Positions are in the fixed 800×800 layout that windowResized scales, and y is the
			 // text baseline.
			 textKey = new Text( 272, 500, "PUSH SPACE KEY" );
 textControlStick = new Text( 320, 550, "CONTROL STICK MODE" );
	   textReverse = new Text( 320, 580, "REVERSE MODE" );
		 textStage = new Text( 640, 20, "STAGE:" + this.stage );
		  textTime = new Text( 640, 792, "TIME:" + storyPrusher.getStoryTime() );
		 textScore = new Text( 64, 20, "SCORE:" + score );
	 textScoreHigh = new Text( 288, 20, "HIGH-SCORE:" + scoreHigh );
	   // Five squares match the five lives set in phase 0. showCountPrusher rewrites this text on
	   // every change.
	   textPrusher = new Text( 32, 792, "PRUSHER: ■■■■■" );
	   textLevels = new Text[3];
	   textLevels[0] = new Text( 160, 640, "EASY" );
	   textLevels[1] = new Text( 360, 640, "NORMAL" );
	   textLevels[2] = new Text( 560, 640, "DIFFICULT" );
	        textBy = new Text( 192, 720, "PROGRAMED  BY  TARO  /  MUSIC  BY  HANA" );
   textStage2 = new Text( 304, 384, "STAGE" );
  textGameOver = new Text( 304, 400, "GAME OVER" );
			
			textKey.setFont( Font.font("Meiryo", FontWeight.BOLD, 32) );
			textControlStick.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textReverse.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textStage.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textTime.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textScore.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textScoreHigh.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textPrusher.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textLevels[0].setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textLevels[1].setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textLevels[2].setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textBy.setFont( Font.font("Meiryo", FontWeight.BOLD, 20) );
			textStage2.setFont( Font.font("Meiryo", FontWeight.BOLD, 48) );
			textGameOver.setFont( Font.font("Meiryo", FontWeight.BOLD, 32) );

			Stop[] stops = new Stop[] { 
					new Stop(0, Color.BLUE),
					new Stop(0.5, Color.WHITE),
					new Stop(1, Color.BLUE)
			};
			// Proportional diagonal from the top-right to the bottom-left corner of the text, so
			// the STAGE banner fades blue, then white, then blue.
			LinearGradient gradient = new LinearGradient(
					1.0, 0.0, 0.0, 1.0, true, CycleMethod.NO_CYCLE, stops);
			
			textKey.setFill(Color.WHITE);
			textControlStick.setFill(Color.YELLOW);
			textReverse.setFill(Color.LIGHTGRAY );
			textStage.setFill(Color.LIGHTGRAY );
			textTime.setFill(Color.GRAY );
			textScore.setFill(Color.WHITE );
			textScoreHigh.setFill( Color.BLUE );
			textPrusher.setFill(Color.YELLOW);
			textLevels[0].setFill(Color.WHITE);
			// The default level 1 is highlighted, and phase 3 moves the yellow fill as level
			// changes.
			textLevels[1].setFill(Color.YELLOW);
			textLevels[2].setFill(Color.WHITE);
			textBy.setFill( Color.WHITE );
			textStage2.setFill( gradient );
			textGameOver.setFill( Color.WHITE );
			
			textKey.setStroke(Color.BLACK);
			textControlStick.setStroke(Color.BLACK);
			textReverse.setStroke(Color.BLACK);
			textStage.setStroke( Color.BLACK );
			textTime.setStroke( Color.BLACK );
			textScore.setStroke( Color.BLACK );
			textScoreHigh.setStroke( Color.WHITE );
			textPrusher.setStroke(Color.RED);
			textLevels[0].setStroke(Color.RED);
			textLevels[1].setStroke(Color.RED);
			textLevels[2].setStroke(Color.RED);
			textBy.setStroke(Color.BLUE);
			textStage2.setStroke(Color.BLACK);
			textGameOver.setStroke(Color.BLACK);
			
			// Only the HUD is shown from the start. Title, select and banner texts are added and
			// removed by the phases that use them.
			panel2D.getChildren().add(textStage);
			panel2D.getChildren().add(textTime);
			panel2D.getChildren().add(textScore);
			panel2D.getChildren().add(textScoreHigh);
			panel2D.getChildren().add(textPrusher);
			
			spriteTitle = new PRSpriteTitle( this );
			spriteTitleShip = new PRSpriteTitleShip( this );
			spriteTitleManel = new PRSpriteManel( this );
			spriteTitlePrusher = new PRSpriteTitlePrusher( this );
			spritePrusher = new PRSpritePrusher( this );
			lock = new PRLock(this);
			mapKeyPress = new HashMap<KeyCode, String>();

			scene.addEventHandler( KeyEvent.KEY_PRESSED, e->sceneKeyPressed( e ));
			scene.addEventHandler( KeyEvent.KEY_RELEASED, e->sceneKeyReleased( e ));

			// Any width or height change rescales and recenters both subscenes.
			pane.widthProperty().addListener( (x,y,z)->windowResized() );
			pane.heightProperty().addListener( (x,y,z)->windowResized() );

			stage.show();
			
			// The KeyFrame asks for a tick every 4 ms indefinitely. Every tick runs runCtrl, so
			// run and each other slot fire on one tick in four.
			timeCtrl = 0;
			time = 0;
			Timeline timeline = new Timeline(new KeyFrame(
				Duration.millis(4),
				e->runCtrl()
			));
			timeline.setCycleCount(Animation.INDEFINITE);
			timeline.play();
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
			{
				// Shows the exception text in a modal dialog. No Timeline is started, so the game
				// stays idle.
				Alert alert = new Alert(
						Alert.AlertType.ERROR,
						"",
						ButtonType.OK);
				alert.setTitle("エラー");
				alert.getDialogPane().setContentText( ex.toString() );
				alert.showAndWait();
			}
		}
	}
	
	/**
	 * コントロールの実行
	 */
	public synchronized void runCtrl() {
		// Slot by remainder: tick 4k runs the phase machine, 4k+1 steps panel3D, 4k+2 does
		// nothing, and 4k+3 steps sprite groups. All the mod-40 values used here (3, 11, 19, 27)
		// leave a remainder of 3 mod 4, so each lands inside the 4k+3 slot once every 40 ticks, 8
		// ticks apart.
		timeCtrl++;
		if( timeCtrl % 4 == 0 ) {
			run();
		}
		else if( timeCtrl % 4 == 1 ) {
			panel3D.run();
		}
		else if( timeCtrl % 4 == 3 ) {
			runGroup();
			if( timeCtrl % 40 == 3 ) {
				cleanGroup();
			}
			else if( timeCtrl % 40 == 11 ) {
				panel3D.clean();
			}
			if( phase == 5 ) {
				if( timeCtrl % 40 == 19 ) {
					// Lock-on at tick 19 and release at tick 27 of every 40 happen only during
					// play. They are queued with runLater, so they run after this handler returns.
					Platform.runLater( ()->lock.lockon() );
				}
				else if( timeCtrl % 40 == 27 ) {
					Platform.runLater( ()->lock.unlock() );
				}
			}
		}
	}

	/**
	 * 実行
	 */
	public synchronized void run() {
		// time is incremented before the phase checks. The first call after a reset to 0 therefore
		// sees 1, which is why one-time setup tests time == 1.
		time++;
		if( flagPAD ) {
			flagPAD = InputControl.poll();
		}
		if( phase == 0 ) {
			// 初期化
			stage = 0;
			// Full reset for a new game: score, lives, story, sprite groups and camera offset. The
			// title sprites are placed before moving to the title phase.
			score = 0;
			scoreBonus = 50000;
			time = 0;
			countPrusher = 5;
			spriteGroupLst.clear();
			storyPrusher.reset();
			storyPrusher.start();
			camera.setTranslateX( 0.0 );
			camera.setTranslateY( 0.0 );
			spriteTitle.initPosition();
			addNode( spriteTitleShip );
			addNode( spriteTitleManel );
			addNode( spriteTitlePrusher );
			showCountPrusher();
			phase = 1;
        }
		else if( phase == 1 ) {
			// タイトル
			if( time == 180 ) {
				// After 180 calls the title sprite appears on its own.
				addNode( spriteTitle );
			}
			// && binds tighter than ||, so the pad buttons count only when flagPAD is true.
			// Skipping early first adds the title sprite, so skipTitle always acts on a sprite
			// already in the scene.
			if( isKeyPressed( KeyCode.SPACE ) ||
					flagPAD && InputControl.isKeyPressed( btnPauses ) ) {
				if( time < 180 ) {
					addNode( spriteTitle );
				}
				spriteTitle.skipTitle();
				phase = 2;
			}
		}
		else if( phase == 2 ) {
		}
		else if( phase == 3 ) {
			// モードと難易度の選択
			if( time == 1 ) {
				// One-time setup on entering the select screen: menu texts, the mode sprite and
				// the title music.
				panel2D.getChildren().add( textKey );
				panel2D.getChildren().add( textControlStick );
				panel2D.getChildren().add( textReverse );
				panel2D.getChildren().add( textLevels[0] );
				panel2D.getChildren().add( textLevels[1] );
				panel2D.getChildren().add( textLevels[2] );
				panel2D.getChildren().add( textBy );
				spriteMode = new PRSpriteMode( this );
				addNode( spriteMode );
				mp3Title.start();
			}
			if( isKeyPressed( KeyCode.UP ) ||
					flagPAD && InputControl.isKeyPressed( 38 ) ) {
				mode = 0;
				spriteMode.setMode( mode );
			}
			else if( isKeyPressed( KeyCode.DOWN ) ||
					flagPAD && InputControl.isKeyPressed( 40 ) ) {
				mode = 1;
				spriteMode.setMode( mode );
			}
			else if( isKeyPressed( KeyCode.LEFT ) ||
					flagPAD && InputControl.isKeyPressed( 37 ) ) {
				// Example: at level 0, LEFT gives -1, which clamps back to 0, so EASY stays
				// highlighted. The latch is released only in the final else, when none of the
				// checked inputs is held.
				if( !flgPressed ) {
					textLevels[level].setFill( Color.WHITE );
					level--;
					level = (level < 0)? 0 : level;
					textLevels[level].setFill( Color.YELLOW );
					flgPressed = true;
				}
			}
			else if( isKeyPressed( KeyCode.RIGHT ) ||
					flagPAD && InputControl.isKeyPressed( 39 ) ) {
				if( !flgPressed ) {
					textLevels[level].setFill( Color.WHITE );
					level++;
					level = (level > 2)? 2 : level;
					textLevels[level].setFill( Color.YELLOW );
					flgPressed = true;
				}
			}
			else if( isKeyPressed( KeyCode.SPACE ) ||
					flagPAD && InputControl.isKeyPressed( btnPauses ) ) {
				removeNode( spriteTitle );
				removeNode( spriteTitleShip );
				removeNode( spriteTitleManel );
				removeNode( spriteTitlePrusher );
				removeSpriteTs();
				panel2D.getChildren().remove( textKey );
				panel2D.getChildren().remove( textControlStick );
				panel2D.getChildren().remove( textReverse );
				panel2D.getChildren().remove( textLevels[0] );
				panel2D.getChildren().remove( textLevels[1] );
				panel2D.getChildren().remove( textLevels[2] );
				panel2D.getChildren().remove( textBy );
				removeNode( spriteMode );
				// First extra-life threshold by difficulty: EASY 30000, NORMAL 50000, DIFFICULT
				// 100000.
				if( level == 0 ) {
					scoreBonus = 30000;
				}
				else if( level == 1 ) {
					scoreBonus = 50000;
				}
				else {
					scoreBonus = 100000;
				}
				// Tears down the menu, configures the player with the chosen mode, and starts the
				// voice and main music before the first stage intro.
				mp3Title.stop();
				spritePrusher.setMode( mode );
				spritePrusher.initPos();
				spritePrusher.start();
				addNode( spritePrusher );
				mp3Talk1.start();
				mp3BGM.start();
				time = 0;
				phase = 4;
			}
			else {
				flgPressed = false;
			}
		}
		else if( phase == 4 ) {
			// ステージ開始
			if( time == 1 ) {
				// Each entry into phase 4 advances the stage number and shows the STAGE banner.
				// The shadow is added on stage 1 and dropped on stage 3.
				stage++;
				textStage.setText( "STAGE:" + stage );
				textTime.setText( "TIME:" + storyPrusher.getStoryTime() );
				textStage2.setText( "STAGE " + stage );
				textScore.setText( "SCORE:" + score );
				panel2D.getChildren().add( textStage2 );
				spriteSky.setStage( stage );
				spriteGround.setStage( stage );
				spriteTile.setStage( stage );
				if( stage == 1 ) {
					addShadow( spritePrusher, 0.1 );
				}
				else if( stage == 3 ) {
					removeShadow( spritePrusher );
				}
			}
			else if( time == 240 ) {
				// After 240 calls the banner goes away and play begins, with time restarting at 0.
				panel2D.getChildren().remove( textStage2 );
				time = 0;
				phase = 5;
			}
		}
		else if( phase == 5 ) {
			// ゲーム中
			if( storyPrusher.isProc() ) {
				// While the story reports it is in progress, every call adds one point.
				addScore( 1 );
			}
			textScore.setText( "SCORE:" + score );
			if( score > scoreHigh ) {
				scoreHigh = score;
				textScoreHigh.setText( "HIGH-SCORE:" + scoreHigh );
			}
			// Strictly greater than the threshold. The step is 30000, 50000 or 100000 for levels
			// 0, 1 and 2. Example on NORMAL: lives are awarded past 50000, then 100000, then
			// 150000. A jump past two thresholds awards one life now and the next on the following
			// call.
			if( score > scoreBonus ) {
				countPrusher++;
				showCountPrusher();
				scoreBonus += 30000 +
						((level == 1)? 20000 : 0) +
						((level == 2)? 70000 : 0);
				mp31Up.start();
			}
			textTime.setText( "TIME:" + storyPrusher.getStoryTime() );
			// Advances the stage script once per run call during play.
			storyPrusher.next();
		}
		else if( phase == 6 ) {
			// Plays the voice clip and returns to phase 4, which raises the stage number.
			mp3Talk2.start();
			time = 0;
			phase = 4;
		}
		else if( phase == 7 ) {
			// 衝突
			if( time > 210 ) {
				countPrusher--;
				showCountPrusher();
				if( countPrusher == 0 ) {
					mp3BGM.stop();
					mp3BGMTengu.stop();
					mp3BGMRedEye.stop();
					mp3BGMManel.stop();
					mp3BGMBattleShip.stop();
					time = 0;
					phase = 8;
				}
				else {
					spritePrusher.restart();
					mp3Talk1.start();
					time = 0;
					phase = 5;
				}
			}
		}
		else if( phase == 8 ) {
			// ゲームオーバー
			if( time == 120 ) {
				// At call 120 the player is removed and GAME OVER appears. After call 1080,
				// clouds, banner, T sprites and groups are cleared and phase 0 restarts the title.
				removeNode( spritePrusher );
				panel2D.getChildren().add( textGameOver );
				mp3GameOver.start();
			}
			else if( time > 1080 ) {
				finishCloud();
				panel2D.getChildren().remove( textGameOver );
				removeSpriteTs();
				spriteGroupLst.clear();
				time = 0;
				phase = 0;
			}
		}
		else if( phase == 9 ) {
			// ゲームクリア
			if( time == 1 ) {
				// At call 1 the music stops and the player runs its clear routine. At call 300 the
				// camera is recentred and the ending sprite is added. run itself never leaves
				// phase 9.
				mp3BGM.stop();
				mp3BGMRedEye.stop();
				spritePrusher.clearGame();
			}
			else if( time >= 300 ) {
				if( time == 300 ) {
					removeNode( spritePrusher );
					camera.setTranslateX( 0.0 );
					camera.setTranslateY( 0.0 );
					addNode( new PRSpriteEnding( this ) );
				}
			}
		}
		// Background shrubs keep spawning during the intro and game over as well as during play.
		if( phase == 4 ||
				phase == 5 ||
				phase == 8 ) {
			progress();
		}
		// Example: the default step of 0.02 reaches zero after about 50 calls. The track is then
		// stopped, and its volume is restored to 1.0 for the next start.
		if( flgFadeout ) {
			volume -= volumeFadeout;
			mp3BGM.setVolume( volume );
			if( volume <= 0.0 ) {
				flgFadeout = false;
				mp3BGM.stop();
				volume = 1.0;
				Platform.runLater( ()->mp3BGM.setVolume( 1.0 ) );
			}
		}
		if( flgFadeoutFanfare ) {
			// A fixed step of 1/360 fades the fanfare out over about 360 calls.
			volumeFanfare -= 1.0 / 360;
			mp3BGMFanfare.setVolume( volumeFanfare );
			if( volumeFanfare <= 0.0 ) {
				flgFadeoutFanfare = false;
				mp3BGMFanfare.stop();
				volumeFanfare = 1.0;
				Platform.runLater( ()->mp3BGMFanfare.setVolume( 1.0 ) );
			}
		}
	}
	
	/** スプライトグループの実行
	 */
	public synchronized void runGroup() {
		// Groups are stepped only during play. The size is read once, so groups registered during
		// this loop wait until the next call. Because removals only null their slot, the list
		// length cannot shrink under the loop.
		if( phase == 5 ) {
			int size = spriteGroupLst.size();
			for( int i=0; i<size; i++ ) {
				PRSpriteGroup group = spriteGroupLst.get( i );
				if( group != null ) {
					group.forward();
					group.run();
				}
			}
		}
	}
	
	/**
	 * スプライトグループのクリーン
	 */
	public synchronized void cleanGroup() {
		// Compaction happens only when the list has grown past 100 entries. After a removal, i and
		// size are stepped back, so the element that slid into the slot is checked too. Example:
		// [A, null, null, B] becomes [A, B].
		if( phase == 5 ) {
			int size = spriteGroupLst.size();
			if( size > 100 ) {
				for( int i=0; i<size; i++ ) {
					PRSpriteGroup group = spriteGroupLst.get( i );
					if( group == null ) {
						spriteGroupLst.remove( i );
						i--;
						size--;
					}
				}
			}
		}
	}
	
	/**
	 * 背景物体の処理
	 */
	private void progress() {
		// On stages 1 and 2, each call has a 12% chance of adding one shrub.
		if( (stage == 1 || stage == 2) && Math.random() < 0.12 ) {
			addNode( new PRSpriteShrub( this, stage ) );
		}
	}

	/**
	 * フェーズの設定
	 * @param phase フェーズ
	 */
	public void setPhase( int phase ) {
		// Clearing time first makes the new phase's time == 1 setup fire on the next run call.
		time = 0;
		this.phase = phase;
	}
	
	/**
	 * スコアの加算
	 * @param score スコア
	 */
	public void addScore( int score ) {
		this.score += score;
	}
	
	/**
	 * プレイ中の判定
	 * @return プレイ中の場合true
	 */
	public boolean isPlaying() {
		return flgPlaying;
	}
	
	/**
	 * 衝突の判定
	 * @return 衝突の場合true
	 */
	public boolean isBump() {
		// True for the whole 210-call crash phase entered through bump.
		return phase == 7;
	}
	
	/**
	 * ノードの追加
	 * @param node ノード
	 */
	public void addNode( Node node ) {
		panel3D.addNode( node );
	}
	
	/** 
	 * ノードの削除
	 * @param node ノード
	 */
	public void removeNode( Node node ) {
		// The node also goes to the lock's removeNode along with panel3D's.
		panel3D.removeNode( node );
		lock.removeNode( node );
	}
	
	/**
	 * 影の追加
	 * @param node ノード
	 */
	public void addShadow( Node node ) {
		panel3D.addShadow( node );
	}

	/**
	 * 影の追加
	 * @param node ノード
	 * @param scaleX スケールX
	 */
	public void addShadow( Node node, double scaleX ) {
		panel3D.addShadow( node, scaleX );
	}
	
	/**
	 * 影の削除
	 * @param node ノード
	 */
	public void removeShadow( Node node ) {
		panel3D.removeShadow( node );
	}
	
	/**
	 * MP3メディアプレーヤーの追加
	 * @param mp3 サウンド
	 */
	public void addMediaView( PRSoundMP3 mp3 ) {
		// A sound object is a Node here and is placed in the root pane beside the subscenes.
		pane.getChildren().add( mp3 );
	}
	
	/**
	 * MP3メディアプレーヤーの削除
	 * @param mp3 サウンド
	 */
	public void removeMediaView( PRSoundMP3 mp3 ) {
		ObservableList<Node> lst = pane.getChildren();
		if( lst.indexOf( mp3 ) != -1 ) {
			lst.remove( mp3 );
		}
	}
	
	/**
	 * ノードリストの取得
	 * @return ノードリスト
	 */
	public ObservableList<Node> getNodeLst() {
		// Returns the live children list of the 3D panel, not a copy made here.
		return panel3D.getChildren();
	}

	/**
	 * スプライトグループの追加
	 * @param pgroup スプライトグループ
	 */
	public void addSpriteGroup( PRSpriteGroup pgroup ) {
		spriteGroupLst.add( pgroup );
	}

	/**
	 * スプライトグループの削除
	 * @param pgroup スプライトグループ
	 */
	public void removeSpriteGroup( PRSpriteGroup pgroup ) {
		int index = spriteGroupLst.indexOf( pgroup );
		if( index != -1 ) {
			// The slot is nulled instead of removed, keeping indices and size stable for
			// runGroup's loop. cleanGroup removes the null later.
			spriteGroupLst.set( index, null );
		}
	}
	
	/**
	 * プリッシャースプライトの取得
	 * @return プリッシャースプライト
	 */
	public PRSpritePrusher getPRSpritePrusher() {
		return spritePrusher;
	}
	
	/**
	 * プリッシャーストーリーの取得
	 * @return プリッシャーストーリー
	 */
	public PRStoryPrusher getPRStoryPrusher() {
		return storyPrusher;
	}
	
	/**
	 * PRロックの取得
	 * @return PRロック
	 */
	public PRLock getPRLock() {
		return lock;
	}
	
	/**
	 * ステージの取得
	 * @return ステージ
	 */
	public int getStage() {
		return stage;
	}
	
	/**
	 * 雲の開始
	 */
	public void startCloud() {
		// The cloud group is kept in a field so finishCloud can end it, and it is stepped like any
		// other group.
		spriteGroupCloud = new PRSpriteGroupCloud( this );
		addSpriteGroup( spriteGroupCloud );
	}
	
	/**
	 * 雲の終了
	 */
	public void finishCloud() {
		// Safe to call with no active cloud group.
		if( spriteGroupCloud != null ) {
			spriteGroupCloud.finish();
			spriteGroupCloud = null;
		}
	}
	
	/** BGMスタート
	 */
	public void startMP3BGM( double start ) {
		// Resets the volume and cancels any running fade before playing from the given start
		// value.
		mp3BGM.setVolume( 1.0 );
		flgFadeout = false;
		mp3BGM.start( start );
	}
	
	/**
	 * BGMフェードアウト
	 */
	public void fadeoutMP3BGM() {
		volumeFadeout = 0.02;
		flgFadeout = true;
	}
	
	/** BGMフェードアウト
	 * @param frame フェードアウトするフレーム数
	 */
	public void fadeoutMP3BGM( int frame ) {
		// Example: frame 120 lowers the volume by 1/120 per run call, so the track stops after
		// about 120 calls.
		volumeFadeout = 1.0 / frame;
		flgFadeout = true;
	}
	
	/** BGMテングスタート
	 */
	public void startMP3BGMTengu() {
		mp3BGMTengu.start( 0.0 );
	}

	/** BGMテングストップ
	 */
	public void stopMP3BGMTengu() {
		mp3BGMTengu.stop();
	}
	
	/** BGMレッドアイスタート
	 */
	public void startMP3BGMRedEye() {
		mp3BGMRedEye.start( 0.0 );
	}
	
	/** BGMレッドアイストップ
	 */
	public void stopMP3BGMRedEye() {
		mp3BGMRedEye.stop();
	}

	/** BGMマネルスタート
	 */
	public void startMP3BGMManel() {
		mp3BGMManel.start( 0.0 );
	}
	
	/** BGMマネルストップ
	 */
	public void stopMP3BGMManel() {
		mp3BGMManel.stop();
	}
	
	/** BGM戦艦スタート
	 */
	public void startMP3BGMBattleShip() {
		mp3BGMBattleShip.start( 0.0 );
	}
	
	/** BGM戦艦ストップ
	 */
	public void stopMP3BGMBattleShip() {
		mp3BGMBattleShip.stop();
	}
	
	/** BGMファンファーレスタート
	 */
	public void startMP3BGMFanfare() {
		mp3BGMFanfare.start( 0.0 );
	}
	
	/** BGMファンファーレフェードアウト
	 */
	public void fadeoutMP3BGMFanfare() {
		flgFadeoutFanfare = true;
	}
	
	/** MP3エンディング
	 */
	public void startMP3BGMEnding() {
		mp3Ending.start();
	}
	
	/** ショット音の開始
	 */
	public void startWaveShot() {
		// Example: indexShot 9 wraps to 0 and plays copy 0. From the initial 0, the first call
		// plays copy 1.
		if( indexShot == 9 ) {
			indexShot = 0;
		}
		else {
			indexShot++;
		}
		waveShots[indexShot].start();
	}

	/** 敵破壊音の開始
	 */
	public void startWaveTekiTaeru() {
		// Same ring of ten as startWaveShot, over the enemy-destroyed pool.
		if( indexTekiTaeru == 9 ) {
			indexTekiTaeru = 0;
		}
		else {
			indexTekiTaeru++;
		}
		waveTekiTaerus[indexTekiTaeru].start();
	}
	
	/** 爆音の開始
	 */
	public void startWaveBomb() {
		if( indexBomb == 9 ) {
			indexBomb = 0;
		}
		else {
			indexBomb++;
		}
		waveBombs[indexBomb].start();
	}
	
	/** へぐ音の開始
	 */
	public void startWaveHew() {
		if( indexHew == 9 ) {
			indexHew = 0;
		}
		else {
			indexHew++;
		}
		waveHews[indexHew].start();
	}
	
	/** 打ち返し音の開始
	 */
	public void startWaveRapel() {
		if( indexRapel == 9 ) {
			indexRapel = 0;
		}
		else {
			indexRapel++;
		}
		waveRapels[indexRapel].start();
	}
	
	/** 弾レーザー音の開始
	 */
	public void startWaveTamaTeki() {
		if( indexTamaTeki == 9 ) {
			indexTamaTeki = 0;
		}
		else {
			indexTamaTeki++;
		}
		waveTamaTekis[indexTamaTeki].start();
	}
	
	/** 弾マネル音の開始
	 */
	public void startWaveTamaManel() {
		if( indexTamaManel == 9 ) {
			indexTamaManel = 0;
		}
		else {
			indexTamaManel++;
		}
		waveTamaManels[indexTamaManel].start();
	}
	
	/** 弾レーザー音の開始
	 */
	public void startWaveLaser1Teki() {
		if( indexLaser1Teki == 9 ) {
			indexLaser1Teki = 0;
		}
		else {
			indexLaser1Teki++;
		}
		waveLaser1Tekis[indexLaser1Teki].start();
	}
	
	/** ロックオン音の開始
	 */
	public void startWaveLockon() {
		if( indexLockon == 9 ) {
			indexLockon = 0;
		}
		else {
			indexLockon++;
		}
		waveLockons[indexLockon].start();
	}

	/**
	 * マネル出現音の開始
	 */
	public void startWaveAppearanceManel() {
		if( indexAppearanceManel == 9 ) {
			indexAppearanceManel = 0;
		}
		else {
			indexAppearanceManel++;
		}
		waveAppearanceManels[indexAppearanceManel].start();
	}
	
	/**
	 * ターン音の開始
	 */
	public void startWaveTurnKirar() {
		if( indexTurnKirar == 9 ) {
			indexTurnKirar = 0;
		}
		else {
			indexTurnKirar++;
		}
		waveTurnKirars[indexTurnKirar].start();
	}

	/**
	 * 戦艦チャージ音の開始
	 */
	public void startWaveChargeBattleShip() {
		if( indexChargeBattleShip == 9 ) {
			indexChargeBattleShip = 0;
		}
		else {
			indexChargeBattleShip++;
		}
		waveChargeBattleShips[indexChargeBattleShip].start();
	}

	/**
	 * 戦艦発射音の開始
	 */
	public void startWaveFireBattleShip() {
		if( indexFireBattleShip == 9 ) {
			indexFireBattleShip = 0;
		}
		else {
			indexFireBattleShip++;
		}
		waveFireBattleShips[indexFireBattleShip].start();
	}

	/**
	 * プリッシャー数の表示
	 */
	public void showCountPrusher() {
		// One square per remaining life. At zero lives the label is left with no squares.
		StringBuilder buf = new StringBuilder();
		for( int i=0; i<countPrusher; i++ ) {
			buf.append( "■" );
		}
		textPrusher.setText( "PRUSHER: " + buf.toString() );
	}
	
	/** 衝突処理
	 */
	public void bump() {
		// Switches to the crash phase with time at 0, so phase 7's 210-call wait starts now.
		mp3Bump.start();
		// A crash while the "STAGE n" banner is up leaves phase 4 before it is taken down.
		panel2D.getChildren().remove( textStage2 );
		time = 0;
		phase = 7;
	}

	/**
	 * カメラの初期化
	 */
	private void initCamera() {
		// The Translate lifts the eye one unit (negative y is up in JavaFX). It sits apart from
		// translateX and translateY, so the resets in phases 0 and 9 keep that offset. Objects
		// past 300 units are clipped.
		camera = new PerspectiveCamera( true );
		camera.setFarClip( 300.0 );
		camera.getTransforms().add(new Translate( 0.0, -1.0, 0.0 ) );
		scene3D.setCamera(camera);
	}

	/** スカイスクロールX
	 * @param dx スクロール量
	 */
	public void moveSkyX( double dx ) {
		spriteSky.moveX( dx );
	}

	/** カメラ移動Y
	 * @param dy 移動量
	 */
	public void moveCameraY( double dy ) {
		// Adds to the current offset, so repeated calls accumulate until phase 0 or 9 resets it.
		camera.setTranslateY( camera.getTranslateY() + dy );
	}

	/**
	 * ライトの初期化
	 */
	public void initLight() {
		// The point light is created and added only once. Later calls just move it back to the
		// default position.
		if( light == null ) {
			light = new PointLight();
			panel3D.getChildren().add( light );
		}
		light.setTranslateX( -100.0 );
		light.setTranslateY( -200.0 );
		light.setTranslateZ( -100.0 );
	}
	
	/**
	 * ライト0の初期化
	 */
	public void initLight0() {
		// Expects initLight to have created the light already.
		light.setTranslateX( 10.0 );
		light.setTranslateY( -10.0 );
		light.setTranslateZ( -100.0 );
	}

	/**
	 * スプライトグループリストを作り直す
	 */
	public void initSpriteGroup() {
		// Replaces the list object. runGroup and cleanGroup read the field on each call, so they
		// pick up the new list.
		spriteGroupLst = new ArrayList<PRSpriteGroup>(100);
	}

	/**
	 * Ｔスプライトの削除
	 */
	public void removeSpriteTs() {
		ObservableList<Node> lst = getNodeLst();
		int size = lst.size();
		// Calls remove on each child that is a PRSpriteT.
		for( int i=0; i<size; i++ ) {
			Node node = lst.get( i );
			if( node instanceof PRSpriteT ) {
				((PRSpriteT)node).remove();
			}
		}
	}

	/**
	 * キー入力の判定
	 * @param ky キーコード
	 * @return 入力の場合true
	 */
	public boolean isKeyPressed( KeyCode ky ) {
		// Reports held state, not a new press, so callers see true on every call while the key is
		// down.
		return mapKeyPress.containsKey( ky );
	}

	/**
	 * シーンキー押下
	 * @param ev イベント
	 */
	public void sceneKeyPressed( Event ev ) {
		KeyCode ky = ((KeyEvent)ev).getCode();
		// Auto-repeat events only re-put a key that is already present.
		mapKeyPress.put( ky, "" );
	}

	/**
	 * シーンキー離脱
	 * @param ev イベント
	 */
	public void sceneKeyReleased( Event ev ) {
		KeyCode ky = ((KeyEvent)ev).getCode();
		mapKeyPress.remove( ky );
	}

	/**
	 * ウィンドウリサイズ
	 */
	public void windowResized() {
		double width = pane.getWidth();
		double height = pane.getHeight();
		// Uses the smaller axis ratio to keep the square view whole. Example: in a 400×800 pane
		// the scale is 0.5, and layoutX -200 centres the unscaled box. Scaling about its centre
		// then shows it at x 0..400, y 200..600.
		double scalex = width / 800.0;
		double scaley = height / 800.0;
		double scale = (scalex < scaley)? scalex : scaley;
		scene3D.setScaleX( scale );
		scene3D.setScaleY( scale );
		scene2D.setScaleX( scale );
		scene2D.setScaleY( scale );
		scene3D.setLayoutX( (width - 800) / 2.0 );
		scene3D.setLayoutY( (height - 800) / 2.0 );
		scene2D.setLayoutX( (width - 800) / 2.0 );
		scene2D.setLayoutY( (height - 800) / 2.0 );
	}
	
	/**
	 * パッドの初期化とボタンの割り当て
	 */
	private void initPAD() {
		// Pad lookup happens once at startup. A pad connected later is not seen.
		flagPAD = InputControl.activePAD() != null;
		if( flagPAD ) {
			System.out.println( "パッドは見つかりました" );
			try {
				// Each entry is a comma-separated list of integers; for example "9,10" gives {9,
				// 10}. A missing bundle or key only prints a message and leaves the arrays null.
				// If PAUSE loads but SHOT is missing, only btnPauses is set.
				ResourceBundle bundle = ResourceBundle.getBundle( "Input" );
				String pause = bundle.getString( "PAUSE" );
				StringTokenizer st = new StringTokenizer( pause, "," );
				int size = st.countTokens();
				btnPauses = new int[size];
				for( int i=0; i<size; i++ ) {
					btnPauses[i] = Integer.parseInt( st.nextToken() );
				}
				String shot = bundle.getString( "SHOT" );
				st = new StringTokenizer( shot, "," );
				size = st.countTokens();
				btnShots = new int[size];
				for( int i=0; i<size; i++ ) {
					btnShots[i] = Integer.parseInt( st.nextToken() );
				}
			}
			catch( MissingResourceException e ) {
				System.out.println( "Input.propertiesは読み込めませんでした。" );
			}
		}
		else {
			System.out.println( "パッドは見つかりませんでした" );
		}
	}
	
	/**
	 * パッドの使用判定
	 * @return パッドを使用する場合true
	 */
	public boolean isPAD() {
		return flagPAD;
	}
	
	/**
	 * ショットキーの取得
	 * @return ショットキーの配列
	 */
	public int[] getBtnShots() {
		// Returns the array itself, and it may be null when no pad settings were loaded.
		return btnShots;
	}
}
