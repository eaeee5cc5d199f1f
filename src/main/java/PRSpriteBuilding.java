/**
 * 建物: moves, casts its shadow and turns shots back like a pole, so it reuses PRSpritePole's
 * run(). The pattern is not a pole colour, so the pole constructor builds no pole model.
 */
public class PRSpriteBuilding extends PRSpritePole {

  //**************************************************************************
  // 初期化処理
  //**************************************************************************
  public static void init() {
    try {
      ObjReader.init(PRSpriteBuilding.class, "3d/Building.obj");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  //**************************************************************************
  // 作成処理
  //**************************************************************************
  public PRSpriteBuilding(PRApplication application, String pattern) {
    super(application, pattern);
    try {
      ObjReader.create(this);
      if ("左".equals(pattern)) {
        super.setTranslateX(-5);
      } else if ("右".equals(pattern)) {
        super.setTranslateX(5);
      } else {
        super.setTranslateX(Math.random() * 24 - 12);
      }
      super.setTranslateY(0);
      super.setTranslateZ(150);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
