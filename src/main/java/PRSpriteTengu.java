/*
 * Enemy sprite whose start pose, movement and firing depend on a pattern string. The first
 * constructor handles three single-enemy patterns, and the second places one "ボス１" member of a
 * PRSpriteGroupTengu on a circle by angle. Each run tick moves the sprite per pattern and may
 * spawn a PRSpriteTamaTeki1 aimed at the prusher. Until it has exploded, it also tests its bounds
 * against each PRSpriteTama in the application's node list. A hit sets flgBomb, removes that shot,
 * adds a PRSpriteBomb and 500 points, and for the boss pattern tells the group.
 */
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Point3D;
import javafx.scene.Node;

public class PRSpriteTengu extends PRSpriteT {

    public static void init() {
        try {
            ObjReader.init(PRSpriteTengu.class,"3d/Tengu.obj");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String strPattern = null;
    /**
     * Spin rate in degrees per tick, drawn once per sprite in [2, 6).
     */
    private double s = Math.random()*4.0D+2.0D;
    private boolean flgTamaTeki = false;
    private int angle = 0;
    /**
     * Ticks before the boss pattern's first shot; later intervals are 180 to 239.
     */
    private int timeTamaTeki = 240;

    private PRSpriteGroupTengu spriteGroup = null;

    public PRSpriteTengu(PRApplication application, String strPattern) {
        super(application);
        try {
            this.strPattern = strPattern;
            if("直進".equals(this.strPattern)) {
                // "直進" starts at a random X in [-5, 5) and Y in [-3, -2) at Z 100. It only moves
                // in Z at -1 per tick, so it passes Z 0 after about 100 ticks.
                super.setTranslateX(Math.random()*10.0D-5.0D);
                super.setTranslateY(Math.random()-3.0D);
                super.setTranslateZ(100.0D);
                this.mz = -1.0D;
                ObjReader.create(this);
                super.setRotationAxis(new Point3D(0.0D,1.0D,0.0D));
            } else if("右からの攻撃".equals(this.strPattern)) {
                super.setTranslateX(4.5D);
                // Y is the prusher's Y minus 4.5 plus a random value in [0, 1).
                super.setTranslateY(Math.random()-4.5D+application.getPRSpritePrusher().getTranslateY());
                super.setTranslateZ(30.0D);
                super.mx = -0.05D;
                super.my =  0.06D;
                super.mz = -0.4D;
                ObjReader.create(this);
                super.setRotationAxis(new Point3D(0.0D,1.0D,0.0D));
            } else if("左からの攻撃".equals(this.strPattern)) {
                super.setTranslateX(-4.5D);
                super.setTranslateY(Math.random()-4.5D+application.getPRSpritePrusher().getTranslateY());
                super.setTranslateZ(30.0D);
                super.mx =  0.05D;
                super.my =  0.06D;
                super.mz = -0.4D;
                ObjReader.create(this);
                super.setRotationAxis(new Point3D(0.0D,-1.0D,0.0D));
            }
            this.application.addShadow(this,0.6D);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public PRSpriteTengu(PRApplication application
                        ,PRSpriteGroupTengu spriteGroup
                        ,String strPattern
                        ,int angle) {
        super(application);
        // A failure while building is printed and swallowed, leaving the sprite as far as it got.
        try {
            this.spriteGroup = spriteGroup;
            this.angle = angle;
            this.strPattern = strPattern;
            if("ボス１".equals(this.strPattern)) {
                super.setScaleX(2.0D);
                super.setScaleY(2.0D);
                super.setScaleZ(2.0D);
                // Degrees are converted to radians. Angle 0 gives X 0, Y -2.4, and angle 90 gives
                // X 3.6, Y -6, so the members lie on a radius-3.6 circle centred at (0, -6).
                double rad = angle*Math.PI/180.0D;
                super.setTranslateX(Math.sin(rad)*3.6D);
                super.setTranslateY(Math.cos(rad)*3.6D-6.0D);
                super.setTranslateZ(150.0D);
                this.mz = -1.0D;
                ObjReader.create(this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        double pTX = super.getTranslateX();
        double pTY = super.getTranslateY();
        double pTZ = super.getTranslateZ();

        if("直進".equals(this.strPattern)) {
            pTZ += super.mz;
            if(pTZ < 0.0D) {
                super.remove();
            }
            super.setTranslateZ(pTZ);
            super.setRotate(getRotate()+s);
        } else if("右からの攻撃".equals(this.strPattern)) {
            pTX += super.mx;
            pTY += super.my;
            pTZ += super.mz;
            // When Z would fall below 8, the sprite is pinned at 8 and my and mz are zeroed, so it
            // then drifts only in X at -0.05 per tick.
            if(pTZ < 8.0D) {
                pTZ = 8.0D;
                super.my = 0.0D;
                super.mz = 0.0D;
            }
            // Starting from X 4.5, this is reached after about 130 ticks. From then on each tick
            // sets Y and Z to recede, so the clamp above no longer triggers.
            if(pTX < -2.0D) {
                super.my = -0.06D;
                super.mz = 0.4D;
            }

            // flgTamaTeki limits this pattern to a single shot, fired about 170 ticks in near X
            // -4. The sprite is removed about 20 ticks later, once it is past X -5.
            if(pTX < -4.0D && flgTamaTeki == false) {
                this.flgTamaTeki = true;
                PRSpriteTamaTeki1 mis = new PRSpriteTamaTeki1(
                    this.application,this,0.2D
                );
                this.application.addNode(mis);
                application.startWaveTamaTeki();
            }
            if(pTX < -5.0D) {
                super.remove();
            }
            super.setTranslateX(pTX);
            super.setTranslateY(pTY);
            super.setTranslateZ(pTZ);
            super.setRotate(getRotate()+s);
        } else if("左からの攻撃".equals(this.strPattern)) {
            // Mirror of the previous branch with the X signs and limits flipped.
            pTX += super.mx;
            pTY += super.my;
            pTZ += super.mz;
            if(pTZ < 8.0D) {
                pTZ = 8.0D;
                super.my = 0.0D;
                super.mz = 0.0D;
            }
            if(pTX > 2.0D) {
                super.my = -0.06D;
                super.mz = 0.4D;
            }
            if(pTX > 4.0D && flgTamaTeki == false) {
                this.flgTamaTeki = true;
                PRSpriteTamaTeki1 mis = new PRSpriteTamaTeki1(
                    this.application,this,0.2D
                );
                this.application.addNode(mis);
                application.startWaveTamaTeki();
            }
            if(pTX > 5.0D) {
                super.remove();
            }
            super.setTranslateX(pTX);
            super.setTranslateY(pTY);
            super.setTranslateZ(pTZ);
            super.setRotate(getRotate()+s);
        } else if("ボス１".equals(this.strPattern)) {
            pTZ += super.mz;
            // Z falls from 150 by 1 per tick, and mz is zeroed once Z is below 20, so the boss
            // settles at Z 19 after 131 ticks.
            if(pTZ < 20.0D) {
                super.mz = 0.0D;
            }
            // 2 degrees per tick takes each member round the circle once every 180 ticks.
            this.angle += 2;
            double rad = angle*Math.PI/180.0D;
            super.setTranslateX(Math.sin(rad)*3.6D);
            super.setTranslateY(Math.cos(rad)*3.6D-6.0D);
            super.setTranslateZ(pTZ);

            this.timeTamaTeki --;
            if(this.timeTamaTeki <= 0) {
                PRSpriteTamaTeki1 mis = new PRSpriteTamaTeki1(
                    this.application,this,0.3D
                );
                this.application.addNode(mis);
                application.startWaveTamaTeki();
                // The next interval is random in 180..239 ticks.
                this.timeTamaTeki = 180+(int)(Math.random()*60.0D);
            }
        }

        if(flgBomb == false) {
            // check for hits by the player's shots
            Bounds bounds = getBoundsInParent();
            ObservableList<Node> nodeLst = application.getNodeLst();
            // size is read once, and the loop stops at the first hit, so at most one shot is
            // consumed per tick.
            int size = nodeLst.size();

            for(int i=0;i<size;i++) {
                Node child = nodeLst.get(i);
                // Only PRSpriteTama nodes can hit this sprite.
                if(!(child instanceof PRSpriteTama)) {
                    continue;
                }

                if(bounds.intersects(child.getBoundsInParent())) {
                    // flgBomb is set first so later ticks skip this test, and the sprite explodes
                    // at most once.
                    this.flgBomb = true;
                    this.application.removeNode(child);
                    PRSpriteBomb spriteBomb = new PRSpriteBomb(this.application,this);
                    this.application.addNode(spriteBomb);
                    this.application.addScore(500);
                    this.application.startWaveBomb();
                    if("ボス１".equals(this.strPattern)) {
                        // spriteGroup is assigned only by the second constructor, which is the one
                        // the boss pattern uses.
                        this.spriteGroup.removeSprite();
                    }
                    break;
                }
            }
        }

    }

    // hit-test extents
    public double getHaniX() {
        // Equal extents on all axes, unaffected by the 2x scale of the boss pattern.
        return 0.4D;
    }
    public double getHaniY() {
        return 0.4D;
    }
    public double getHaniZ() {
        return 0.4D;
    }
}
