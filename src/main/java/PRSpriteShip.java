/*
 * Animates an enemy ship whose 3D model comes from ObjReader, in one of two groups of flight
 * patterns chosen by a pattern string. The first constructor starts the ship far out at z 200 and
 * moves it toward z 0. The second starts it at z 0 and moves it outward, with Y and Z rotations
 * that run turns over a timeline counted in runs. Each run call adds mx, my and mz to the position
 * and removes the ship once z leaves the range 0 to 200. It also fires PRSpriteTamaTeki1 shots at
 * fixed points, then tests for a PRSpriteTama hit that turns the ship into a PRSpriteBomb.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.transform.Rotate;

public class PRSpriteShip extends PRSpriteT {
    /**
     * Only POS_RIGHT is ever compared, so any other pos, POS_LEFT included, gets the left-side
     * values in the constructor and in run.
     */
    public static final int POS_RIGHT = 1;
    public static final int POS_LEFT = 2;

    private String strPattern = null;
    /**
     * Set on the first run in which z is below 100 in the "攻撃" pattern and never cleared, so that
     * pattern fires one shot only.
     */
    private boolean flgTamaTeki = false;
    private int pos = 0;
    /**
     * Run counter for the "後ろから攻撃" and "ゴル援護" patterns; it drives the turn-and-fire timeline in
     * run, and the other patterns never advance it.
     */
    private int time = 0;
    private Rotate rotateY = null;
    /**
     * Starts at 180, so the Y rotation added by the second constructor turns the model half a turn
     * before any timeline step changes it.
     */
    private double angleY = 180;
    private Rotate rotateZ = null;
    private double angleZ = 0;

    /**
     * Passes this class and the 3d/Ship.obj path to ObjReader.init; each constructor later calls
     * ObjReader.create on its new instance. Failures are only printed.
     */
    public static void init() {
        try {
            ObjReader.init(PRSpriteShip.class, "3d/Ship.obj");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public PRSpriteShip(PRApplication application, String strPattern) {
        super(application);

        try {
            this.strPattern = strPattern;

            // Every pattern of this constructor starts at depth 200, the far edge of the range
            // that run checks.
            super.setTranslateZ(200D);
            if ("左上届かない".equals(strPattern)) {
                super.setTranslateX(-10D);
                super.setTranslateY(-10D);
                // At -0.6 per run, a ship starting at z 200 drops below 0 and is removed on run
                // 334 (200 / 0.6 ≈ 333.3).
                this.mz = -0.6D;
            } else
            if ("右上届かない".equals(strPattern)) {
                super.setTranslateX(10D);
                super.setTranslateY(-10D);
                this.mz = -0.6D;
            } else
            if ("左上届く".equals(strPattern)) {
                super.setTranslateX(-2D);
                super.setTranslateY(-3D);
                this.mz = -0.6D;
            } else
            if ("右上届く".equals(strPattern)) {
                super.setTranslateX(2D);
                super.setTranslateY(-3D);
                this.mz = -0.6D;
            } else
            if ("攻撃".equals(strPattern)) {
                // Starts at x 10 to 18 and y -12 to -10. With mz -0.88, z first falls below 100 on
                // run 114 (200 - 0.88 × 114 = 99.68), where run stops the x and y drift and fires.
                super.setTranslateX(10D + Math.random() * 8D);
                super.setTranslateY(-12D + Math.random() * 2D);
                this.mx = -0.12D;
                this.my = 0.06D;
                this.mz = -0.88D;
            }

            ObjReader.create(this);

            // Half scale on all three axes; the hit test in run uses getBoundsInParent, which
            // includes this scale.
            super.setScaleX(0.5D);
            super.setScaleY(0.5D);
            super.setScaleZ(0.5D);

            // addShadow is called only from this constructor, so ships from the second constructor
            // have no shadow.
            application.addShadow(this, 0.8D);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * For any pattern other than these two, no Rotate is made and rotateY and rotateZ stay null;
     * run touches them only for these two patterns.
     */
    public PRSpriteShip(PRApplication application, String strPattern, int pos) {
        super(application);
        try {
            this.strPattern = strPattern;
            this.pos = pos;

            if ("後ろから攻撃".equals(strPattern) || "ゴル援護".equals(strPattern)) {
                // Both rotations are kept as fields so that run can change their angles in place
                // instead of adding new transforms.
                rotateY = new Rotate(angleY, Rotate.Y_AXIS);
                super.getTransforms().add(rotateY);
                rotateZ = new Rotate(angleZ, Rotate.Z_AXIS);
                super.getTransforms().add(rotateZ);
                super.setTranslateY(-2D);
                if ("ゴル援護".equals(strPattern)) {
                    super.setTranslateY(-4.5D);
                }
                super.setTranslateZ(0D);
                if (pos == POS_RIGHT) {
                    super.setTranslateX(4D);
                } else {
                    super.setTranslateX(-4D);
                }
                // With mz 1 the ship moves outward one unit per run until the timeline sets mz to
                // 0 on run 150, which leaves it at z 150.
                this.mz = 1D;
            }
            ObjReader.create(this);
            super.setScaleX(0.5D);
            super.setScaleY(0.5D);
            super.setScaleZ(0.5D);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The new position uses the motion values from before the pattern logic below, so any
        // change made there first takes effect on the next call.
        double x = super.getTranslateX();
        double y = super.getTranslateY();
        double z = super.getTranslateZ();

        x += this.mx;
        y += this.my;
        z += this.mz;

        // Patterns from the first constructor end here when z falls below 0. The behind patterns
        // end after mz turns to -1 and z falls from 150 below 0 on run 361.
        if (z < 0D || z > 200D) {
            super.remove();
        }

        if ("攻撃".equals(strPattern)) {
            // Below z 100 the ship stops its x and y drift but keeps closing in z at its mz.
            if (z < 100D) {
                this.mx = 0D;
                this.my = 0D;
                if (!flgTamaTeki) {
                    flgTamaTeki = true;
                    PRSpriteTamaTeki1 sprite = new PRSpriteTamaTeki1(application, this, 1D);
                    application.addNode(sprite);
                    application.startWaveTamaTeki();
                }
            }
        } else
        if ("後ろから攻撃".equals(strPattern) || "ゴル援護".equals(strPattern)) {
            time++;
            // From run 90 the else-if chain runs a fixed sequence: runs 90 to 119 roll Z by 3
            // degrees each, 90 degrees in all; run 120 starts a 0.3 x drift toward x 0 and fires;
            // runs 121 to 149 turn Y; run 150 stops z; runs 151 to 179 do nothing; runs 180 to 209
            // turn Y again; run 210 reverses z; run 240 flips the drift and fires again.
            if (time >= 90) {
                if (time < 120) {
                    // POS_RIGHT rolls positive and the other side negative, so the two positions
                    // mirror each other.
                    angleZ += (pos == POS_RIGHT) ? 3D : -3D;
                    rotateZ.setAngle(angleZ);
                } else
                if (time == 120) {
                    this.mx = (pos == POS_RIGHT) ? -0.3D : 0.3D;
                    PRSpriteTamaTeki1 sprite = new PRSpriteTamaTeki1(application, this, 1.2D);
                    application.addNode(sprite);
                    application.startWaveTamaTeki();
                } else
                if (time < 150) {
                    // 29 runs of 3 degrees here plus 30 in the second turn change angleY by 177 in
                    // all: from 180 to 3 for POS_RIGHT, or to 357 otherwise.
                    angleY += (pos == POS_RIGHT) ? -3D : 3D;
                    rotateY.setAngle(angleY);
                } else
                if (time == 150) {
                    // With mz at 0 the ship holds at z 150 while it finishes turning.
                    this.mz = 0D;
                } else
                if (time >= 180) {
                    if (time < 210) {
                        angleY += (pos == POS_RIGHT) ? -3D : 3D;
                        rotateY.setAngle(angleY);
                    } else
                    if (time == 210) {
                        // Set after this run's z has been computed, so z starts falling from 150
                        // on run 211.
                        this.mz = -1D;
                    } else
                    if (time == 240) {
                        this.mx = (pos == POS_RIGHT) ? 0.3D : -0.3D;
                        PRSpriteTamaTeki1 sprite = new PRSpriteTamaTeki1(application, this, 1.2D);
                        application.addNode(sprite);
                        application.startWaveTamaTeki();
                    }
                }
            }
        }

        super.setTranslateX(x);
        super.setTranslateY(y);
        super.setTranslateZ(z);

        // The hit test runs once per ship, because flgBomb blocks it after the first hit. The
        // first PRSpriteTama whose parent bounds meet the ship's is removed, a PRSpriteBomb is
        // created with 0.05, and 500 points are added.
        if (!this.flgBomb) {
            Bounds boundsShip = this.getBoundsInParent();
            ObservableList<Node> nodeLst = application.getNodeLst();
            int size = nodeLst.size();
            for (int i=0; i<size; i++) {
                Node node = nodeLst.get(i);
                if (node instanceof PRSpriteTama) {
                    Bounds boundsTama = node.getBoundsInParent();
                    if (boundsShip.intersects(boundsTama)) {
                        this.flgBomb = true;
                        application.removeNode(node);
                        PRSpriteBomb bomb = new PRSpriteBomb(application, this, 0.05D);
                        application.addNode(bomb);
                        application.addScore(500);
                        application.startWaveBomb();
                        // Returning right after removeNode keeps the loop from reading past the
                        // end of nodeLst, whose size was cached before the list shrank.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Ship values 0.5, 0.5 and 0.6 replace PRSpriteT's 0.6 for X and Y; Z matches the default.
     */
    public double getHaniX() {
        return 0.5D;
    }

    public double getHaniY() {
        return 0.5D;
    }

    public double getHaniZ() {
        return 0.6D;
    }
}
