import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The story, through PRApplication as the program joins it, with the PRStoryPrusher that start()
 * builds from the shipped script.
 */
public class PRStoryTest {

	private static boolean has(Class<?> c) {
		return PRGame.app.getNodeLst().stream().anyMatch(c::isInstance);
	}

	private static boolean hasGroup(Class<?> c) throws Exception {
		ArrayList<PRSpriteGroup> groups = PRGame.get(PRGame.app, "spriteGroupLst");
		return groups.stream().anyMatch(c::isInstance);
	}

	@Test
	public void eventFiresAtItsTime() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRStoryPrusher story = PRGame.app.getPRStoryPrusher();

			// the script's first event is "60,Tree,ランダム"
			PRGame.frames(60);
			assertEquals(60, story.getStoryTime());
			assertFalse(hasGroup(PRSpriteGroupTree.class) || has(PRSpriteTree.class));
			PRGame.frames(1);
			assertTrue(hasGroup(PRSpriteGroupTree.class));
			PRGame.frames(1);
			assertTrue(has(PRSpriteTree.class));
			return null;
		});
	}

	@Test
	public void stoppedStoryWaitsThenStageClear() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRStoryPrusher story = PRGame.app.getPRStoryPrusher();
			PRGame.frames(61);
			// quiet: the enemies of stage 1 pass through the prusher
			PRGame.set(PRGame.app.getPRSpritePrusher(), "flgMuteki", true);

			// "1920,Tengu,ボス１" stops the story as it comes: its time stays at 1920
			PRGame.frames(1860);
			assertFalse(story.isProc());
			assertEquals(1920, story.getStoryTime());

			// stopped, it fires nothing: "2280,StageClear" waits
			PRGame.frames(400);
			assertEquals(1920, story.getStoryTime());
			assertEquals(5, PRGame.phase());
			assertEquals(1, PRGame.app.getStage());

			// run again, as when the last tengu goes, the events after come at their times
			story.start();
			PRGame.frames(360);
			assertEquals(2280, story.getStoryTime());
			assertEquals(1, PRGame.app.getStage());
			PRGame.frames(3);
			assertEquals(4, PRGame.phase());
			assertEquals(2, PRGame.app.getStage());
			return null;
		});
	}

	@Test
	public void gameClear() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			// the story brought to its last event, "11160,GameClear", as if it had run there
			PRGame.storyTo(PRGame.events().indexOf("GameClear"));

			PRGame.frames(1);
			assertEquals(9, PRGame.phase());
			return null;
		});
	}
}
