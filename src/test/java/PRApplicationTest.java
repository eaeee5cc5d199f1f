import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Group;
import javafx.scene.input.KeyCode;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;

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

	@Test
	public void floorScrollsSidewaysWithoutAJump() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRGame.app.getPRStoryPrusher().stop();
			PRGame.frames(200);
			PRSpriteTile tile = PRGame.get(PRGame.app, "spriteTile");
			PRGame.press(KeyCode.LEFT);
			PRGame.frames(2);
			// the tiles repeat every 4 in X, so past the wrap each step still matches the prusher's
			for (int i = 0; i < 350; i++) {
				double x = tile.getTranslateX();
				PRGame.frames(1);
				double step = tile.getTranslateX() - x - 0.06;
				assertEquals(0.0, step - 4 * Math.round(step / 4), 1e-9);
			}
			PRGame.release(KeyCode.LEFT);
			return null;
		});
	}

	@Test
	public void crashDuringStageBanner() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			Group panel2D = PRGame.get(PRGame.app, "panel2D");
			Object banner = PRGame.get(PRGame.app, "textStage2");
			List<String> events = PRGame.events();
			int clear1 = events.indexOf("StageClear");

			// stage 1 cleared: the "STAGE 2" banner is up when the prusher crashes
			PRGame.storyTo(clear1);
			PRGame.frames(3);
			assertEquals(2, PRGame.app.getStage());
			assertTrue(panel2D.getChildren().contains(banner));
			PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();
			prusher.bump();
			PRGame.frames(211);
			assertEquals(5, PRGame.phase());
			assertFalse(panel2D.getChildren().contains(banner));

			// the restart leads in again: still invulnerable, and lifted off the ground before play
			PRGame.frames(200);
			assertTrue(prusher.isMuteki());
			assertTrue((double)PRGame.get(prusher, "y") < (double)PRGame.get(prusher, "yJimen") - 1.0);

			// the next stage clear starts stage 3 with its own ground and sky
			PRGame.storyTo(clear1 + 1 + events.subList(clear1 + 1, events.size()).indexOf("StageClear"));
			PRGame.frames(3);
			assertEquals(3, PRGame.app.getStage());
			PhongMaterial ground = PRGame.get(PRGame.get(PRGame.app, "spriteGround"), "material");
			assertEquals(Color.LIGHTBLUE, ground.getDiffuseColor());
			assertEquals(1, ((Group)PRGame.get(PRGame.app, "spriteSky")).getChildren().size());
			return null;
		});
	}
}
