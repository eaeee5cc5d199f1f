/*
 * Creates poles from one of two models and places them by colour type. Each frame, run() moves a
 * pole toward the viewer and offsets it against the pusher's sideways motion. It also sends back
 * (rapel) the first PRSpriteTama it touches that is not yet sent back.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;

public class PRSpritePole extends PRSpriteT {
  private static final String POLE_WHITE = "PRSpritePole_WHITE";
  private static final String POLE_PURPLE = "PRSpritePole_PURPLE";


  //**************************************************************************
  // 初期化処理
  //**************************************************************************
  public static void init() {
    try {
      // Two models, each registered under its own string key, which create() passes back to pick
      // one.
      ObjReader.init(POLE_WHITE, "3d/Pole_White.obj");
      ObjReader.init(POLE_PURPLE, "3d/Pole_Purple.obj");
      
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //**************************************************************************
  // 作成処理
  //**************************************************************************
  public PRSpritePole(PRApplication application, String colorType) {
    super(application);
    try {
      // "白" and "紫" place X at random in [-12, 12). "紫左" and "紫右" fix X at -5 and 5. Any other
      // string builds no model but still sets mz and a shadow.
      if ("白".equals(colorType)) {
        ObjReader.create(this, POLE_WHITE);
        super.setTranslateX(Math.random() * 24 - 12);
        super.setTranslateY(0);
        super.setTranslateZ(150);
      } else if ("紫".equals(colorType)) {
        ObjReader.create(this, POLE_PURPLE);
        super.setTranslateX(Math.random() * 24 - 12);
        super.setTranslateY(0);
        super.setTranslateZ(150);
      } else if ("紫左".equals(colorType)) {
        ObjReader.create(this, POLE_PURPLE);
        super.setTranslateX(-5);
        super.setTranslateY(0);
        super.setTranslateZ(150);
      } else if ("紫右".equals(colorType)) {
        ObjReader.create(this, POLE_PURPLE);
        super.setTranslateX(5);
        super.setTranslateY(0);
        super.setTranslateZ(150);
      }
      // One unit of Z per frame, so a pole starting at Z 150 reaches 0 after 150 frames.
      mz = -1;
      application.addShadow(this, 0.6);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 移動処理
  //**************************************************************************
  @Override
  public void run() {
    //プッシャーの移動分、移動する
    double translateX = -application.getPRSpritePrusher().mx;
    // Subtracts the pusher's mx, so the pole slides opposite to the pusher's sideways motion.
    translateX += super.getTranslateX();
    double translateZ = super.getTranslateZ();
    translateZ += mz;

    //Z＜０は画面から消える（＝消える）
    if (translateZ < 0) {
      super.remove();
    }

    super.setTranslateX(translateX);
    super.setTranslateZ(translateZ);

    //タマとの衝突チェック
    Bounds bounds1 = getBoundsInParent();
    ObservableList<Node> nodeLst = application.getNodeLst();
    int size = nodeLst.size();
    for (int i = 0; i < size; i++) {
      Node node = nodeLst.get(i);
      if ((node instanceof PRSpriteTama)) {
        Bounds bounds2 = node.getBoundsInParent();
        if(bounds1.intersects(bounds2)) {
          PRSpriteTama tama = (PRSpriteTama) node;
          // Tamas already sent back are skipped and the scan goes on. The first fresh one is sent
          // back and ends this frame's check.
          if (tama.isRapel() == false) {
            tama.rapel();
            return;
          }
        }
      }
    }
  }

  @Override
  public double getHaniX() {
    return 0.4;
  }
  
  @Override
  public double getHaniY() {
    // Taller than wide or deep: 0.8 against 0.4 in X and 0.2 in Z.
    return 0.8;
  }
  
  @Override
  public double getHaniZ() {
    return 0.2;
  }
}
