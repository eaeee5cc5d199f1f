/**
 *
 * プルッシャーのストーリー。<br/>
 *
 */
public class PRStoryPrusher extends PRStory {

    /**
     * コンストラクタ。<br/>
     *
     * @param src フレーム
     * @exception Exception 例外
     */
    public PRStoryPrusher(PRApplication src) throws Exception {
        // Hands the script resource name to the PRStory constructor, and any exception from there
        // propagates to the caller.
        super(src, "PRStoryPrusher.txt");
    }

    /**
     * ストーリーの定義。<br/>
     *
     * @param c イベント名
     * @param t タイプ
     * @return object　スプライト
     */
    @Override
    public Object storyEvent(String c, String t) {
        // Stays null for events that only trigger an action (Shrub, StartCloud, FinishCloud, BGM,
        // Fadeout, StageClear, Fanfare, GameClear) and for unknown names, so callers must accept
        // null.
        Object dmy_g = null;

        // Names are matched by equals on the literal, so a null c falls through every branch. BGM
        // needs a numeric t: Double.valueOf throws on null or non-numeric text, and nothing here
        // catches it.
        if ("Tree".equals(c)) {
            // 木
            dmy_g = new PRSpriteGroupTree(getPRApplication(), t);
        } else if ("Shrub".equals(c)) {
            // 低木は何もしない
        } else if ("Stone".equals(c)) {
            // 石
            dmy_g = new PRSpriteGroupStone(getPRApplication());
        } else if ("Pole".equals(c)) {
            // 電信柱
            dmy_g = new PRSpriteGroupPole(getPRApplication(), t);
        } else if ("Building".equals(c)) {
            // 建物
            dmy_g = new PRSpriteGroupBuilding(getPRApplication(), t);
        } else if ("Rock".equals(c)) {
            // 岩
            dmy_g = new PRSpriteGroupRock(getPRApplication(), t);
        } else if ("ZBB".equals(c)) {
            // ＺＢＢ
            dmy_g = new PRSpriteGroupZBB(getPRApplication(), t);
        } else if ("Ship".equals(c)) {
            // 宇宙船
            dmy_g = new PRSpriteGroupShip(getPRApplication(), t);
        } else if ("Kirar".equals(c)) {
            // キラーガー
            dmy_g = new PRSpriteGroupKirar(getPRApplication(), t);
        } else if ("RedEye".equals(c)) {
            // RED-EYE
            dmy_g = new PRSpriteGroupRedEye(getPRApplication(), t);
        } else if ("Tengu".equals(c)) {
            // 天狗
            dmy_g = new PRSpriteGroupTengu(getPRApplication(), t);
        } else if ("Manel".equals(c)) {
            // マネル
            dmy_g = new PRSpriteGroupManel(getPRApplication(), t);
        } else if ("Harite".equals(c)) {
            // ハリテ
            dmy_g = new PRSpriteHarite(getPRApplication());
        } else if ("BattleShip".equals(c)) {
            // 戦艦
            dmy_g = new PRSpriteBattleShip(getPRApplication());
        } else if ("StartCloud".equals(c)) {
            // 雲スタート
            getPRApplication().startCloud();
        } else if ("FinishCloud".equals(c)) {
            // 雲終了
            getPRApplication().finishCloud();
        } else if ("Cloud".equals(c)) {
            // 雲
            dmy_g = new PRSpriteCloud(getPRApplication(), t);
        } else if ("Stardust".equals(c)) {
            // 星屑
            dmy_g = new PRSpriteStardust(getPRApplication());
        } else if ("BGM".equals(c)) {
            // ＢＧＭの再生＋テンポ
            getPRApplication().startMP3BGM(Double.valueOf(t));
        } else if ("Fadeout".equals(c)) {
            // 徐々に消える。
            if (t == null) {
                // A missing type selects the no-argument fade.
                getPRApplication().fadeoutMP3BGM();
            } else {
                // Integer.valueOf throws NumberFormatException on non-numeric text, and nothing
                // here catches it.
                int fadeout = Integer.valueOf(t).intValue();
                getPRApplication().fadeoutMP3BGM(fadeout);
            }
        } else if ("StageClear".equals(c)) {
            // ステージクリアー
            getPRApplication().setPhase(6);
        } else if ("Fanfare".equals(c)) {
            // ファンファーレ
            getPRApplication().startMP3BGMFanfare();
        } else if ("GameClear".equals(c)) {
            // ゲームクリアー
            getPRApplication().setPhase(9);
        }

        // The new sprite or group is only returned; this method does not add it to the scene
        // itself.
        return dmy_g;
    }

}
