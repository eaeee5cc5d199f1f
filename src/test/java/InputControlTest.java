import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The game pad (PRTestPadEnvironment, through JInput and InputControl), as PRApplication and the
 * prusher read it. Each test ends at the title, where nothing left about can hit the prusher.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class InputControlTest {

	/** One frame with the pad held so, and one with it released. */
	private static void tap(Runnable hold) {
		hold.run();
		PRGame.frames(1);
		PRTestPadEnvironment.reset();
		PRGame.frames(1);
	}

	private static long shots() {
		return PRGame.app.getNodeLst().stream().filter(PRSpriteTama.class::isInstance).count();
	}

	@Test
	public void padChoosesTheLevelAndStartsPlay() throws Exception {
		PRGame.fx(() -> {
			try {
				PRGame.toTitle();
				assertTrue(PRGame.app.isPAD());

				// PAUSE (by its last button, 9) skips the title
				tap(() -> PRTestPadEnvironment.buttons[9] = 1);
				assertEquals(2, PRGame.phase());
				for (int i = 0; i < 100 && PRGame.phase() == 2; i++) {
					PRGame.frames(1);
				}

				// the stick moves the level a step a push
				for (int i = 0; i < 3; i++) {
					tap(() -> PRTestPadEnvironment.x = -1);
				}
				assertEquals(0, (int)PRGame.get(PRGame.app, "level"));
				tap(() -> PRTestPadEnvironment.x = 1);
				assertEquals(1, (int)PRGame.get(PRGame.app, "level"));

				// PAUSE starts play
				tap(() -> PRTestPadEnvironment.buttons[9] = 1);
				assertEquals(4, PRGame.phase());

				// on into stage 1 (PRGame.toTitle() from phase 4 would leave the STAGE banner up)
				for (int i = 0; i < 300 && PRGame.phase() == 4; i++) {
					PRGame.frames(1);
				}
			} finally {
				PRTestPadEnvironment.reset();
				PRGame.toTitle();
			}
			return null;
		});
	}

	@Test
	public void padMovesAndShootsThePrusher() throws Exception {
		PRGame.fx(() -> {
			try {
				PRGame.newGame();
				PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();
				double x = prusher.getTranslateX();
				double y = prusher.getTranslateY();

				// the stick moves it 0.06 a frame each way, beyond the shake of flight
				PRTestPadEnvironment.x = 1;
				PRTestPadEnvironment.y = 1;
				PRGame.frames(10);
				PRTestPadEnvironment.reset();
				assertTrue(prusher.getTranslateX() - x > 0.5);
				assertTrue(Math.abs(prusher.getTranslateY() - y) > 0.5);

				// both buttons of SHOT are read: the last one, 1, shoots
				assertArrayEquals(new int[] { 0, 1 }, PRGame.app.getBtnShots());
				long before = shots();
				tap(() -> PRTestPadEnvironment.buttons[1] = 1);
				assertEquals(before + 1, shots());
			} finally {
				PRTestPadEnvironment.reset();
				PRGame.toTitle();
			}
			return null;
		});
	}

	@Test
	public void nullButtonsAreNotPressed() {
		// as when Input.properties could not be read
		assertFalse(InputControl.isKeyPressed((int[])null));
	}

	/** Runs last, and plugs the pad back in for the test classes after. */
	@Test
	@Order(Integer.MAX_VALUE)
	public void padIsDroppedOnceItsPollFails() throws Exception {
		PRGame.fx(() -> {
			try {
				PRGame.toTitle();
				PRTestPadEnvironment.fail = true;
				PRGame.frames(1);
				assertFalse(PRGame.app.isPAD());

				// even working again, it is not read: PAUSE leaves the title be
				PRTestPadEnvironment.fail = false;
				tap(() -> PRTestPadEnvironment.buttons[9] = 1);
				assertEquals(1, PRGame.phase());
				assertFalse(PRGame.app.isPAD());
			} finally {
				PRTestPadEnvironment.reset();
				Method initPAD = PRApplication.class.getDeclaredMethod("initPAD");
				initPAD.setAccessible(true);
				initPAD.invoke(PRGame.app);
			}
			assertTrue(PRGame.app.isPAD());
			return null;
		});
	}
}
