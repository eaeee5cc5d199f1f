import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.input.KeyCode;
import javafx.scene.media.MediaPlayer;

import org.junit.jupiter.api.Test;

/**
 * The title music and the main music, through PRApplication as the program joins them. A sound is
 * started while its view is in the root pane; what the player itself does is not checked, as the
 * media here runs far faster than real time and reports its state only through the JavaFX thread.
 */
public class PRSoundMP3Test {

	private static boolean shown(PRSoundMP3 sound) {
		return PRGame.stage.getScene().getRoot().getChildrenUnmodifiable().contains(sound);
	}

	@Test
	public void titleMusicPlaysOnTheSelectionScreen() throws Exception {
		PRGame.fx(() -> {
			PRSoundMP3 title = PRGame.get(PRGame.app, "mp3Title");
			PRGame.toTitle();
			assertFalse(shown(title));

			// it starts with the selection screen
			PRGame.tap(KeyCode.SPACE);
			for (int i = 0; i < 100 && PRGame.phase() == 2; i++) {
				PRGame.frames(1);
			}
			PRGame.frames(1);
			assertEquals(3, PRGame.phase());
			assertTrue(shown(title));

			// and stops when play starts
			PRGame.tap(KeyCode.SPACE);
			assertEquals(4, PRGame.phase());
			assertFalse(shown(title));
			for (int i = 0; i < 300 && PRGame.phase() == 4; i++) {
				PRGame.frames(1);
			}
			return null;
		});
	}

	@Test
	public void mainMusicFadesOutAndTheStoryStartsItAgain() throws Exception {
		PRGame.fx(() -> {
			PRSoundMP3 bgm = PRGame.get(PRGame.app, "mp3BGM");
			MediaPlayer player = bgm.getMediaPlayer();
			PRGame.newGame();
			assertTrue(shown(bgm));

			// the story's BGM event while the music is on starts it again in the same view
			PRGame.app.startMP3BGM(20.0);
			assertTrue(shown(bgm));

			// the fade lowers the volume every frame until the music stops, after 50 frames
			PRGame.app.fadeoutMP3BGM();
			int n = 0;
			for (double volume = player.getVolume(); shown(bgm) && n < 60; n++) {
				PRGame.frames(1);
				assertTrue(player.getVolume() < volume);
				volume = player.getVolume();
			}
			assertEquals(50, n);

			// the next BGM event starts it again, at full volume
			PRGame.app.startMP3BGM(20.0);
			assertTrue(shown(bgm));
			assertEquals(1.0, player.getVolume());
			return null;
		});
	}
}
