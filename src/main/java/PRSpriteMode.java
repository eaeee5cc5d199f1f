/*
 * Spins a small ship model about its X axis every frame, in a direction chosen by mode. setMode
 * also moves it to a Y offset for that mode. A fixed 180-degree Y rotation comes before the X
 * rotation in the transform list.
 */
import javafx.scene.transform.Rotate;

public class PRSpriteMode extends PRSprite {
  private int mode = 0;
  private Rotate rotateX = null;
  private int angleX = 0;


  //**************************************************************************
  // 初期化処理
  //**************************************************************************
  public static void init() {
    try {
      ObjReader.init(PRSpriteMode.class, "3d/Ship.obj");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 作成処理
  //**************************************************************************
  public PRSpriteMode(PRApplication application) {
    super(application);
    try {
      super.setTranslateX(-0.4);
      super.setTranslateY(-0.38);
      super.setTranslateZ(6);
      ObjReader.create(this);
      super.setScaleX(0.02);
      super.setScaleY(0.02);
      super.setScaleZ(0.02);
      this.getTransforms().add(new Rotate(180, Rotate.Y_AXIS));
      // Kept so run() can change the angle in place rather than adding transforms.
      this.rotateX = new Rotate(angleX, Rotate.X_AXIS);
      this.getTransforms().add(rotateX);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }


  //**************************************************************************
  // 移動処理
  //**************************************************************************
  @Override
  public void run() {
    // Mode 0 turns -4 degrees per frame and any other mode +4.
    int step = mode == 0 ? -4 : 4;
    angleX += step;
    // Wraps the angle back into range: 0 minus 4 gives -4, which becomes 356.
    angleX = angleX > 360 ? angleX - 360 : angleX;
    angleX = angleX < 0 ? angleX + 360 : angleX;
    this.rotateX.setAngle(angleX);
  }


  //**************************************************************************
  // モード設定
  //**************************************************************************
  public void setMode(int mode) {
    this.mode = mode;
    // Each mode step moves Y by 0.16: mode 0 sits at -0.38 and mode 1 at -0.22.
    super.setTranslateY(-0.38 + mode * 0.16);
  }
}
