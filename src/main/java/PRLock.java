/*
 * Tracks the one enemy sprite that the prusher is locked on to. lockon() scans the application's
 * node list for the nearest PRSpriteT that is ahead of the prusher in Z and not exploding, and it
 * calls startWaveLockon() only when the choice changes. unlock() and removeNode() drop the target
 * once it explodes, falls behind the prusher, or leaves the scene.
 */
import javafx.scene.Node;

/**
 * ロックオン
 */
public class PRLock {

	// アプリケーション
	private PRApplication application = null;

	// ロックオン中のスプライト
	private PRSpriteT spriteT = null;

	/**
	 * コンストラクタ
	 */
	public PRLock(PRApplication application) {
		this.application = application;
	}

	/**
	 * ロックオン
	 * 		※プラッシャーより前にいる、一番近い敵を狙う
	 * 		※倒せない敵（ハリテなど）に付きっきりにならないよう、毎回近い方に乗り換える
	 */
	public void lockon() {
		PRSpritePrusher prusher = application.getPRSpritePrusher();
		double x = prusher.getTranslateX();
		double y = prusher.getTranslateY();
		double z = prusher.getTranslateZ();
		PRSpriteT nearest = null;
		double min = 0;
		for (Node node : application.getNodeLst()) {
			// 爆発中のもの、敵のタマは狙わない
			if (!(node instanceof PRSpriteT) || (node instanceof PRSpriteTamaTeki0)) {
				continue;
			}
			PRSpriteT teki = (PRSpriteT)node;
			if (teki.isBomb() || teki.getTranslateZ() <= z) {
				continue;
			}
			double dx = teki.getTranslateX() - x;
			double dy = teki.getTranslateY() - y;
			double dz = teki.getTranslateZ() - z;
			// Squared distance is enough for comparing which enemy is nearer, so no square root is
			// taken.
			double distance = dx * dx + dy * dy + dz * dz;
			if (nearest == null || distance < min) {
				nearest = teki;
				min = distance;
			}
		}
		// If no enemy qualifies, the old target is kept; picking the same target again calls
		// startWaveLockon() no further time.
		if (nearest != null && nearest != spriteT) {
			spriteT = nearest;
			application.startWaveLockon();
		}
	}

	/**
	 * ロックオン解除
	 * 		※爆発したもの、プラッシャーを過ぎたものを放す
	 */
	public void unlock() {
		if (spriteT != null && (spriteT.isBomb()
				|| spriteT.getTranslateZ() <= application.getPRSpritePrusher().getTranslateZ())) {
			spriteT = null;
		}
	}

	/**
	 * 削除されたノードを放す
	 */
	public void removeNode(Node node) {
		if (node == spriteT) {
			spriteT = null;
		}
	}

	/**
	 * ロックオン中のスプライトの取得
	 */
	public PRSpriteT getLockOnSpriteT() {
		return spriteT;
	}
}
