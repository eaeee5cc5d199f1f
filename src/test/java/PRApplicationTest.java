import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

/**
 * The start of the game, through PRApplication as the program joins it.
 */
public class PRApplicationTest {

	private static boolean has(Class<?> c) {
		return PRGame.app.getNodeLst().stream().anyMatch(c::isInstance);
	}

	@Test
	public void titleSelectionAndStageOne() throws Exception {
		PRGame.fx(() -> {
			PRGame.toTitle();
			assertTrue(has(PRSpriteTitleShip.class) && has(PRSpriteManel.class) && has(PRSpriteTitlePrusher.class));
			assertFalse(has(PRSpriteTitle.class));

			// SPACE skips the title: the letters come at once, and the selection screen follows
			PRGame.tap(KeyCode.SPACE);
			assertTrue(has(PRSpriteTitle.class));
			assertEquals(2, PRGame.phase());
			for (int i = 0; i < 100 && PRGame.phase() == 2; i++) {
				PRGame.frames(1);
			}
			assertEquals(3, PRGame.phase());
			assertTrue(has(PRSpriteMode.class));

			// UP and DOWN choose the control mode, LEFT and RIGHT the level within EASY..DIFFICULT
			PRGame.tap(KeyCode.DOWN);
			assertEquals(1, (int)PRGame.get(PRGame.app, "mode"));
			PRGame.tap(KeyCode.UP);
			assertEquals(0, (int)PRGame.get(PRGame.app, "mode"));
			for (int i = 0; i < 3; i++) {
				PRGame.tap(KeyCode.LEFT);
			}
			assertEquals(0, (int)PRGame.get(PRGame.app, "level"));
			for (int i = 0; i < 3; i++) {
				PRGame.tap(KeyCode.RIGHT);
			}
			assertEquals(2, (int)PRGame.get(PRGame.app, "level"));
			PRGame.tap(KeyCode.LEFT);

			// SPACE starts stage 1 with the prusher in play
			PRGame.tap(KeyCode.SPACE);
			assertEquals(4, PRGame.phase());
			assertFalse(has(PRSpriteTitle.class) || has(PRSpriteMode.class));
			PRGame.frames(240);
			assertEquals(5, PRGame.phase());
			assertEquals(1, PRGame.app.getStage());
			assertTrue(PRGame.app.getNodeLst().contains(PRGame.app.getPRSpritePrusher()));
			return null;
		});
	}
}
