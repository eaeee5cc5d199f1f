/*
 * Drives one Manel enemy sprite. A constructor sets its pose and a pattern string, and run(),
 * called once per frame, moves the sprite according to that pattern. run() also fires
 * PRSpriteTamaTeki2 shots on frame timers and checks for hits from PRSpriteTama nodes. Per-sprite
 * counters (time, phase, way, timeWait, life) carry the movement from one frame to the next. The
 * boss pattern steps through phases 0 to 3, resets time at each change, and recolours three
 * materials captured in its constructor. When life runs out, a bomb sprite is added and 500 points
 * are scored; only the boss also tells its group.
 */
import java.util.HashMap;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;

//****************************************************************************
// マネル（敵）
//****************************************************************************
public class PRSpriteManel extends PRSpriteT {

  /**
   * Seven diffuse colours for the boss flicker, indexed 0 to 6 by a random pick. Entries repeat,
   * so the last colour comes up 3 times in 7.
   */
  private final Color[] COLORS = {  Color.color(1, 0.4, 1)
                                  , Color.color(1, 0.4, 0.8)
                                  , Color.color(1, 0.4, 0.6)
                                  , Color.color(1, 0.4, 0.6)
                                  , Color.color(1, 0.4, 0.4)
                                  , Color.color(1, 0.4, 0.4)
                                  , Color.color(1, 0.4, 0.4)
                                  };
  private PRSpriteGroupManel spriteGroup   = null;
  /**
   * Chooses the branch taken in run(). It stays null for the display constructor, so that sprite
   * only runs the hit check.
   */
  private String             strPattern    = null;
  private int                phase         = 0;
  /**
   * Frame counter, increased at the top of run(). The boss resets it to 0 at each phase change, so
   * its timings count from the start of the phase.
   */
  private int                time          = 0;
  private int                angle         = 0;
  private int                life          = 2;
  /**
   * Sway direction for pattern 1, always +1 or -1. It is flipped at each edge.
   */
  private int                way           = 1;
  /**
   * Boss resting Y, reached at the end of phase 0.
   */
  private double             yJimen        = 0;
  /**
   * Frames left to pause after a sway reversal. While it is nonzero, X does not change.
   */
  private int                timeWait      = 0;
  private int                timeTamaTeki  = 240;

  private Group         groupArmor = null;
  private Group         groupShoulder_Left = null;
  private Group         groupShoulder_Right = null;
  /**
   * Material instances taken from the meshes themselves, so setting their colour recolours the
   * boss on screen.
   */
  private PhongMaterial materailArmor = null;
  private PhongMaterial materailShoulder_Left = null;
  private PhongMaterial materailShoulder_Right = null;


  //**************************************************************************
  // 初期化処理
  //**************************************************************************
  public static void init() {
    // Registers the Manel model with ObjReader under this class. A failure is only printed, so
    // startup goes on.
    try {
      ObjReader.init(PRSpriteManel.class, "3d/Manel.obj");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 作成処理（表示用）
  //**************************************************************************
  public PRSpriteManel(PRApplication application) {
    // Fixed pose with no pattern or group: run() moves nothing and only tests for hits.
    super(application);
    try {
      ObjReader.create(this);
      super.setScaleX(0.25);
      super.setScaleY(0.25);
      super.setScaleZ(0.25);
      super.setTranslateX(-0.8);
      // Scale is set first so this height is the scaled one. Negative Y lifts the model by half of
      // it.
      super.setTranslateY(-getBoundsInParent().getHeight() / 2);
      super.setTranslateZ(6.2);
      super.setRotationAxis(new Point3D(0, 1, 0));
      super.setRotate(-30);
      application.addShadow(this, 0.6);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 作成処理
  //**************************************************************************
  public PRSpriteManel(PRApplication application, PRSpriteGroupManel spriteGroup, String strPattern) {
    super(application);
    try {
      this.spriteGroup = spriteGroup;
      this.strPattern = strPattern;
      ObjReader.create(this);
      super.setScaleX(0.25);
      super.setScaleY(0.25);
      super.setScaleZ(0.25);
      // Pattern 1 starts at X 5 with mz -0.8, so it reaches Z 0 after 250 frames. Patterns 2 and 3
      // move at -1.6 and take 125 frames. Any other string leaves position and mz unchanged.
      if ("パターン１".equals(this.strPattern)) {
        super.setTranslateX(5);
        super.setTranslateY(-getBoundsInParent().getHeight() / 2);
        super.setTranslateZ(200);
        super.setRotationAxis(new Point3D(0, 1, 0));
        mz = -0.8;
      } else if ("パターン２".equals(strPattern)) {
        super.setTranslateX(-2);
        super.setTranslateY(-getBoundsInParent().getHeight() / 2);
        super.setTranslateZ(200);
        mz = -1.6;
      } else if ("パターン３".equals(strPattern)) {
        super.setTranslateX(2);
        super.setTranslateY(-getBoundsInParent().getHeight() / 2);
        super.setTranslateZ(200);
        mz = -1.6;
      }
      application.addShadow(this, 0.6);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 作成処理（ボス）
  //**************************************************************************
  public PRSpriteManel(PRApplication application, PRSpriteGroupManel spriteGroup, String strPattern, int index) {
    super(application);
    try {
      this.spriteGroup = spriteGroup;
      this.strPattern = strPattern;
      // The map is keyed by group name from the model file. The three groups below must exist, or
      // the exception is caught and the rest of the setup is skipped.
      HashMap<String, Group> map = ObjReader.create(this);
      super.setScaleX(0.25);
      super.setScaleY(0.25);
      super.setScaleZ(0.25);
      
      //--------------------------------------------
      //色変え用マテリアル取得（鎧、左肩、右肩）
      //--------------------------------------------
      this.groupArmor = map.get("Armor");
      this.groupShoulder_Left = map.get("Shoulder");
      this.groupShoulder_Right = map.get("Shoulder.001");
      // Each part is assumed to hold its MeshView as its first child.
      MeshView meshViewArmor = (MeshView) groupArmor.getChildren().get(0);
      MeshView meshViewShoulder_Left = (MeshView) groupShoulder_Left.getChildren().get(0);
      MeshView meshViewShoulder_Right = (MeshView) groupShoulder_Right.getChildren().get(0);
      this.materailArmor = (PhongMaterial) meshViewArmor.getMaterial();
      this.materailShoulder_Left = (PhongMaterial) meshViewShoulder_Left.getMaterial();
      this.materailShoulder_Right = (PhongMaterial) meshViewShoulder_Right.getMaterial();

      // Places bosses side by side: index 0, 1 and 2 give X of -1.5, 0 and 1.5. They start high at
      // Y -7 and deep at Z 50.
      super.setTranslateX((index - 1) * 1.5);
      super.setTranslateY(-7);
      super.setTranslateZ(50);
      yJimen = -getBoundsInParent().getHeight() / 2;
      super.setRotationAxis(new Point3D(0, 1, 0));
      application.addShadow(this, 0.6);
      my = 0.1;
      // Takes four hits instead of the default two.
      life = 4;
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 移動処理
  //**************************************************************************
  @Override
  public void run() {
    //時間ＵＰ
    time++;
    // Works on local copies and writes back only the axes that this pattern changes.
    double translateX = super.getTranslateX();
    double translateY = super.getTranslateY();
    double translateZ = super.getTranslateZ();

    //パターン１．パターン２．パターン３
    if ("パターン１".equals(strPattern)) {
      int nTime = time % 120;

      //振り子のように進む
      if (timeWait == 0) {
        // The X step shrinks as the sprite nears: 0.3 at Z 200, 0.175 at Z 100, and 0.05 at Z 0.
        translateX += (0.3 - 0.25 * (200 - translateZ) / 200) * way;
        angle = -45 * way;
        // The sway edge also narrows with depth: ±5 at Z 200 and ±2.5 at Z 100. Starting at X 5
        // heading +1, the first step reaches 5.3 and reverses at once.
        if ((way == -1 && translateX < -translateZ / 40) ||
            (way == 1 && translateX > translateZ / 40)) {
          way *= -1;
          // After each reversal, 30 frames of pause follow with the body upright. Otherwise it
          // leans -45 times way degrees.
          timeWait = 30;
          angle = 0;
        }
      } else {
        timeWait--;
      }
      
      //Z軸手前へ移動
      translateZ += mz;

      //Z＜０は画面から消える（＝消える）
      if (translateZ < 0) {
        super.remove();
      }

      super.setTranslateX(translateX);
      super.setTranslateZ(translateZ);
      super.setRotate(angle);

      // Fires every 180 frames and plays the shot sound each time.
      if (time % 180 == 0) {
        PRSpriteTamaTeki2 spriteTamaTeki = new PRSpriteTamaTeki2(application, this, 0.6);
        application.addNode(spriteTamaTeki);
        application.startWaveTamaManel();
      }

    } else if ("パターン２".equals(strPattern) || "パターン３".equals(strPattern)) {
      translateZ += mz;

      //Z＜０は画面から消える（＝消える）
      if (translateZ < 0) {
        super.remove();
      }

      super.setTranslateZ(translateZ);

      // Patterns 2 and 3 fire twice as often as pattern 1, every 90 frames.
      if (time % 90 == 0) {
        PRSpriteTamaTeki2 spriteTamaTeki = new PRSpriteTamaTeki2(application, this, 0.4);
        application.addNode(spriteTamaTeki);
        application.startWaveTamaManel();
      }

    } else if ("ボス１".equals(strPattern)) {

    //----------------------------------------
    //フェーズ０：地面まで降下
    //----------------------------------------
      if (phase == 0) {
        // Drops by my (0.1) per frame, starting from Y -7.
        translateY += my;
        super.setTranslateY(translateY);
        //一定位置に移動し終えたらフェーズ１へ
        if (translateY >= yJimen) {
          // Snaps to yJimen so any overshoot from the last step is removed before landing.
          super.setTranslateY(yJimen);
          time = 0;
          phase = 1;
        }
        
    //----------------------------------------
    //フェーズ１：Ｚ軸40まで接近
    //----------------------------------------
      } else if (phase == 1) {
        // Waits 60 frames, then closes in over 30 frames. At time 60 Z is 50, at 75 it is 45, and
        // at 89 it is about 40.3.
        if (time >= 60 && time < 90) {
          translateZ = 40 + (90 - time) / 30.0 * 10;
          super.setTranslateZ(translateZ);
        } else if (time >= 90) {
          time = 0;
          phase = 2;
        }

    //----------------------------------------
    //フェーズ２：Ｚ軸10まで接近
    //----------------------------------------
      } else if (phase == 2) {
        // Closes from Z 40 to near 10 over 60 frames, at time 30 reaching 25. It then holds until
        // time 150.
        if (time < 60) {
          translateZ = 10 + (60 - time) / 60.0 * 30;
          super.setTranslateZ(translateZ);
        } else if (time >= 150) {
          time = 0;
          phase = 3;
        }

    //----------------------------------------
    //フェーズ３：
    //  跳び上がりながら
    //  Ｚ軸奥へ下がる
    //----------------------------------------
      } else if (phase == 3) {
        if (time < 120) {
          //Y軸：跳び上がる
          double rad = time / 120.0 * 3.141592;
          // Over 120 frames Y arcs up to 8 above yJimen and back, peaking at time 60. Meanwhile Z
          // goes from 10 through 25 (time 60) to nearly 40.
          translateY = yJimen - 8 * Math.sin(rad);
          super.setTranslateY(translateY);
          //Z軸：奥へ移動
          rad = time / 120.0 * 3.141592;
          translateZ = 25 - 15 * Math.cos(rad);
          super.setTranslateZ(translateZ);

          // 球を２発撃つ
          if (time == 75 || time == 90) {
            PRSpriteTamaTeki2 spriteTamaTeki = new PRSpriteTamaTeki2(application, this, 0.4);
            application.addNode(spriteTamaTeki);
            application.startWaveTamaManel();
          }

        } else {
          // Returns to phase 2, whose first frame puts Z at 40, the point this hop ends near. The
          // hop and approach then repeat.
          time = 0;
          phase = 2;
        }
      }

      //ほんのり点滅
      if (time % 12 == 0) {
        int idx = (int) (Math.random() * 7);
        this.materailArmor.setDiffuseColor(COLORS[idx]);
        this.materailShoulder_Left.setDiffuseColor(COLORS[idx]);
        this.materailShoulder_Right.setDiffuseColor(COLORS[idx]);
      }
    }

    //============================================
    //爆発状態で無い場合、【ＰＲスプライトタマ】と衝突チェック
    //============================================
    if (!flgBomb) {
      // Only the first intersecting PRSpriteTama is handled. Each branch returns, so at most one
      // hit counts per frame.
      Bounds bounds1 = this.getBoundsInParent();
      ObservableList<Node> nodeLst = application.getNodeLst();
      int size = nodeLst.size();
      for (int i = 0; i < size; i++) {
        Node node = nodeLst.get(i);
        if (node instanceof PRSpriteTama) {
          Bounds bounds2 = node.getBoundsInParent();
          if (bounds1.intersects(bounds2)) {
            //☆自機の【タマ】を削除
            application.removeNode(node);
            
            //☆ライフを減らす
            life--;
            // With life 2, the first hit leaves 1 and only plays the damage sound. The second hit
            // reaches 0 and explodes.
            if (life >= 1) {
              //☆敵の損傷音
              application.startWaveTekiTaeru();
              return;
            }
            //☆敵の爆発
            flgBomb = true;
            // Setting flgBomb first keeps later frames out of this check.
            PRSpriteBomb spriteBomb = new PRSpriteBomb(application, this, 0.04);
            application.addNode(spriteBomb);            
            application.addScore(500);
            application.startWaveBomb();
            //敵グループに死んだことを報告
            if ("ボス１".equals(strPattern)) {
              // Only the boss reports its death. Patterns 1 to 3 have no group link to call.
              spriteGroup.removeSprite();
            }
            return;
          }
        }
      }
    }
  }

  /**
   * Returns 0.4 on every axis. PRSpritePole uses different values per axis.
   */
  @Override
  public double getHaniX() {
    return 0.4;
  }
  
  @Override
  public double getHaniY() {
    return 0.4;
  }
  
  @Override
  public double getHaniZ() {
    return 0.4;
  }
  
}
