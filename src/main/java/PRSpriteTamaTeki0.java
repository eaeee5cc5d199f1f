/**
 * PRSpriteT sprite whose run does nothing; PRSpriteTamaTeki1 to 3 extend it and supply movement.
 */
public class PRSpriteTamaTeki0 extends PRSpriteT {

    public PRSpriteTamaTeki0(PRApplication application) {
        super(application);
    }

    public void run() {
    }

}
