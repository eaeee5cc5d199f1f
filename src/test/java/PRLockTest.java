import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

/**
 * The lock-on (PRLock) as PRApplication joins it: the prusher's shots follow the locked enemy.
 */
public class PRLockTest {

	/** Removes every sprite that can be hit but the one kept, as the game removes them. */
	private static void clear(Node keep) {
		for (Node node : new ArrayList<Node>(PRGame.app.getNodeLst())) {
			if (node instanceof PRSpriteT && node != keep) {
				PRGame.app.removeNode(node);
			}
		}
	}

	/** A new enemy so far from the prusher. */
	private static PRSpriteTengu tengu(double dx, double dy, double dz) {
		PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();
		PRSpriteTengu tengu = new PRSpriteTengu(PRGame.app, "直進");
		tengu.setTranslateX(prusher.getTranslateX() + dx);
		tengu.setTranslateY(prusher.getTranslateY() + dy);
		tengu.setTranslateZ(prusher.getTranslateZ() + dz);
		PRGame.app.addNode(tengu);
		return tengu;
	}

	private static int sounds() throws Exception {
		return PRGame.get(PRGame.app, "indexLockon");
	}

	/** Fires one shot with SPACE and returns it. */
	private static PRSpriteTama shoot() {
		PRGame.press(KeyCode.SPACE);
		PRGame.frames(1);
		PRGame.release(KeyCode.SPACE);
		return (PRSpriteTama)PRGame.app.getNodeLst().stream()
				.filter(PRSpriteTama.class::isInstance).reduce((a, b) -> b).get();
	}

	interface Steps {
		void run(PRLock lock, PRSpritePrusher prusher) throws Exception;
	}

	/**
	 * Runs the steps in a new game with nothing about that can be hit, and ends at the title
	 * without what they leave, lest it hit the prusher once its lead-in is over.
	 */
	private static void play(Steps steps) throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			clear(null);
			try {
				steps.run(PRGame.app.getPRLock(), PRGame.app.getPRSpritePrusher());
			} finally {
				clear(null);
				PRGame.toTitle();
			}
			return null;
		});
	}

	@Test
	public void lockedEnemyIsFollowedByTheShotUntilItExplodes() throws Exception {
		play((lock, prusher) -> {
			tengu(0, 0, 40);
			// 21 ahead, the shot (2 a frame) meets the enemy (1 a frame) inside it, not past it
			PRSpriteTengu near = tengu(1, -1, 21);
			int sounds = sounds();

			// the nearest enemy ahead is taken, with the sound
			lock.lockon();
			assertSame(near, lock.getLockOnSpriteT());
			assertEquals((sounds + 1) % 10, sounds());

			// a shot follows it off the prusher's line and hits it
			PRSpriteTama tama = shoot();
			PRGame.frames(1);
			assertEquals(near.getTranslateX(), tama.getTranslateX());
			assertEquals(near.getTranslateY(), tama.getTranslateY());
			for (int i = 0; i < 20 && !near.isBomb(); i++) {
				PRGame.frames(1);
			}
			assertTrue(near.isBomb());

			// exploding, it is let go
			lock.unlock();
			assertNull(lock.getLockOnSpriteT());
		});
	}

	@Test
	public void lockMovesToANearerEnemyAndLetsGoOfOnePassedOrRemoved() throws Exception {
		play((lock, prusher) -> {
			PRSpriteTengu far = tengu(0, 0, 20);
			lock.lockon();

			// the same one again: no sound
			int sounds = sounds();
			lock.lockon();
			assertEquals(sounds, sounds());

			// a nearer one comes: the lock moves to it, with the sound, and keeps it while ahead
			PRSpriteTengu near = tengu(0, 0, 10);
			lock.lockon();
			lock.unlock();
			assertSame(near, lock.getLockOnSpriteT());
			assertEquals((sounds + 1) % 10, sounds());

			// level with the prusher, it is let go
			near.setTranslateZ(prusher.getTranslateZ());
			lock.unlock();
			assertNull(lock.getLockOnSpriteT());

			// removed, it is let go
			lock.lockon();
			assertSame(far, lock.getLockOnSpriteT());
			PRGame.app.removeNode(far);
			assertNull(lock.getLockOnSpriteT());
		});
	}

	@Test
	public void enemyShotsAndSpritesNotAheadAreNeverTaken() throws Exception {
		play((lock, prusher) -> {
			Group ahead = new Group();
			ahead.setTranslateX(prusher.getTranslateX());
			ahead.setTranslateY(prusher.getTranslateY());
			ahead.setTranslateZ(prusher.getTranslateZ() + 10);
			PRGame.app.addNode(new PRSpriteTamaTeki1(PRGame.app, ahead, 0.5));
			tengu(0, 0, 0);
			int sounds = sounds();

			lock.lockon();
			assertNull(lock.getLockOnSpriteT());
			assertEquals(sounds, sounds());
		});
	}

	@Test
	public void shotShrubIsLetGoAndNotTakenAgain() throws Exception {
		play((lock, prusher) -> {
			PRSpriteShrub shrub = new PRSpriteShrub(PRGame.app, 1);
			shrub.setTranslateX(prusher.getTranslateX());
			shrub.setTranslateZ(prusher.getTranslateZ() + 10);
			PRGame.app.addNode(shrub);
			lock.lockon();
			assertSame(shrub, lock.getLockOnSpriteT());

			// hit, it reports exploding, and so is let go
			shoot();
			for (int i = 0; i < 20 && !shrub.isBomb(); i++) {
				PRGame.frames(1);
			}
			assertTrue(shrub.isBomb());
			lock.unlock();
			assertNull(lock.getLockOnSpriteT());

			// exploding, it is not taken again
			clear(shrub);
			lock.lockon();
			assertNull(lock.getLockOnSpriteT());
		});
	}
}
