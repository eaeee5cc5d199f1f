import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

/**
 * The game as the program joins it, shared by the tests: one PRApplication started on one Stage.
 * Its 4 ms timeline runs whenever the JavaFX thread is free, so a test does its steps and its
 * checks inside one fx() call, where frames() alone moves the game on.
 */
public final class PRGame {

	static PRApplication app = null;
	static Stage stage = null;

	private PRGame() {
	}

	/** Starts the game once and returns it. */
	static synchronized PRApplication app() throws Exception {
		if (app == null) {
			CompletableFuture<Void> started = new CompletableFuture<Void>();
			Platform.startup(() -> {
				stage = new Stage();
				app = new PRApplication();
				app.start(stage);
				started.complete(null);
			});
			started.get(60, TimeUnit.SECONDS);
		}
		return app;
	}

	/** Runs the steps on the JavaFX thread and waits for them. */
	static <T> T fx(Callable<T> steps) throws Exception {
		app();
		CompletableFuture<T> result = new CompletableFuture<T>();
		Platform.runLater(() -> {
			try {
				result.complete(steps.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(300, TimeUnit.SECONDS);
	}

	/**
	 * Moves the game on by n frames: each ends with run(), after the panel and the groups have
	 * had their turn, so what the panel starts is seen by the frame that follows it.
	 */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			do {
				app.runCtrl();
			} while ((int)getUnchecked(app, "timeCtrl") % 4 != 0);
		}
	}

	/** One tap of a key, with a frame each way. */
	static void tap(KeyCode code) {
		press(code);
		frames(1);
		release(code);
		frames(1);
	}

	static void press(KeyCode code) {
		app.sceneKeyPressed(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false));
	}

	static void release(KeyCode code) {
		app.sceneKeyReleased(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", code, false, false, false, false));
	}

	/** A private field of the game, read or written as the tests need. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		return (T)field(owner, name).get(owner);
	}

	/** get(), for lambdas. */
	static Object getUnchecked(Object owner, String name) {
		try {
			return get(owner, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object owner, String name, Object value) throws Exception {
		field(owner, name).set(owner, value);
	}

	private static Field field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** The story's event names, in file order. */
	static List<String> events() throws Exception {
		return get(app.getPRStoryPrusher(), "nameLst");
	}

	/** The story brought to event i, as if it had run there. */
	static void storyTo(int i) throws Exception {
		PRStoryPrusher story = app.getPRStoryPrusher();
		List<Integer> times = get(story, "timeLst");
		set(story, "index", i);
		set(story, "storyTime", times.get(i));
	}

	static int phase() throws Exception {
		return get(app, "phase");
	}

	/**
	 * Brings the game, from wherever it is, to the title (phase 1) with a new game set up: play
	 * ends through the game-over phase, as the game itself does.
	 */
	static void toTitle() throws Exception {
		for (KeyCode code : KeyCode.values()) {
			release(code);
		}
		if (phase() == 2 || phase() == 3) {
			toPlay();
		}
		for (int i = 0; i < 300 && phase() == 4; i++) {
			frames(1);
		}
		if (phase() >= 4 && phase() != 8) {
			// game over as the game reaches it: the prusher crashed, so nothing hits it again
			app.getPRSpritePrusher().bump();
			app.setPhase(8);
		}
		for (int i = 0; i < 2000 && phase() != 1; i++) {
			frames(1);
		}
		if (phase() != 1) {
			throw new IllegalStateException("the game did not come back to the title");
		}
	}

	/** From the title or the selection screen, holds SPACE into stage 1 of play (phase 5). */
	static void toPlay() throws Exception {
		press(KeyCode.SPACE);
		for (int i = 0; i < 2000 && phase() < 4; i++) {
			frames(1);
		}
		release(KeyCode.SPACE);
		for (int i = 0; i < 2000 && phase() == 4; i++) {
			frames(1);
		}
	}

	/** A new game in play at stage 1, with the story at time 0. */
	static void newGame() throws Exception {
		toTitle();
		toPlay();
	}
}
