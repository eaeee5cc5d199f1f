/**
 * Abstract PRSprite base that requires run, holds the flgBomb flag read through isBomb, and
 * returns 0.6 from each getHani method unless a subclass overrides it.
 */
public abstract class PRSpriteT extends PRSprite {
    protected boolean flgBomb = false;

    public PRSpriteT(PRApplication application) {
        super(application);
    }

    public abstract void run();

    public boolean isBomb() {
        return flgBomb;
    }

    public double getHaniX() {
        return 0.6D;
    }

    public double getHaniY() {
        return 0.6D;
    }

    public double getHaniZ() {
        return 0.6D;
    }
}
