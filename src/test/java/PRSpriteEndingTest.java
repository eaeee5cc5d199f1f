import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ObservableList;
import javafx.scene.Node;

import org.junit.jupiter.api.Test;

/**
 * The ending, brought by the story's GameClear as the game joins it.
 */
public class PRSpriteEndingTest {

	private static List<PRSpriteEnding> endings() {
		return PRGame.app.getNodeLst().stream()
				.filter(PRSpriteEnding.class::isInstance).map(PRSpriteEnding.class::cast)
				.collect(Collectors.toList());
	}

	@Test
	public void gameClearBringsTheEnd() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			ObservableList<Node> root = PRGame.stage.getScene().getRoot().getChildrenUnmodifiable();
			PRSoundMP3 music = PRGame.get(PRGame.app, "mp3Ending");
			PRSoundMP3 fanfare = PRGame.get(PRGame.app, "mp3BGMFanfare");
			// the music of an ending before leaves the pane
			music.stop();
			List<PRSpriteEnding> before = endings();

			// the story brought to "10860,Fanfare", as if it had run there; "11160,GameClear" follows
			PRGame.storyTo(PRGame.events().lastIndexOf("Fanfare"));
			for (int f = 0; f < 400 && PRGame.phase() != 9; f++) {
				PRGame.frames(1);
			}
			assertEquals(9, PRGame.phase());

			// 300 frames on, the ending, with its music, while the fanfare fades
			PRGame.frames(299);
			assertEquals(before, endings());
			assertFalse(root.contains(music));
			PRGame.frames(1);
			List<PRSpriteEnding> added = endings();
			added.removeAll(before);
			assertEquals(1, added.size());
			PRSpriteEnding end = added.get(0);
			assertTrue(root.contains(music));
			assertTrue((boolean)PRGame.get(PRGame.app, "flgFadeoutFanfare"));
			double volume = PRGame.get(PRGame.app, "volumeFanfare");
			PRGame.frames(10);
			assertTrue((double)PRGame.get(PRGame.app, "volumeFanfare") < volume);

			// THE END comes forward and stops; the fanfare is gone by then
			double z = end.getTranslateZ();
			PRGame.frames(100);
			assertTrue(end.getTranslateZ() < z);
			PRGame.frames(400);
			z = end.getTranslateZ();
			PRGame.frames(100);
			assertEquals(z, end.getTranslateZ());
			assertTrue(z > 0);
			assertFalse(root.contains(fanfare));

			// the game never takes it away: gone, for the tests after
			PRGame.app.removeNode(end);
			return null;
		});
	}
}
