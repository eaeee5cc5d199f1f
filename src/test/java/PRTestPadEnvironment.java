import java.io.IOException;
import java.util.Arrays;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

/**
 * The tests' game pad: JInput loads this plug-in by name (surefire sets jinput.plugins), and it
 * reports one pad with an X and a Y axis and 12 buttons, all released until a test sets them.
 * A test sets x, y and buttons[i], and sets fail to make the pad's poll() fail.
 */
public class PRTestPadEnvironment extends ControllerEnvironment {

	private static final Component.Identifier[] BUTTONS = {
			Component.Identifier.Button._0, Component.Identifier.Button._1, Component.Identifier.Button._2,
			Component.Identifier.Button._3, Component.Identifier.Button._4, Component.Identifier.Button._5,
			Component.Identifier.Button._6, Component.Identifier.Button._7, Component.Identifier.Button._8,
			Component.Identifier.Button._9, Component.Identifier.Button._10, Component.Identifier.Button._11 };

	static volatile float x = 0;
	static volatile float y = 0;
	static final float[] buttons = new float[BUTTONS.length];
	static volatile boolean fail = false;

	private static final Controller PAD = new Pad();

	/** Releases everything and lets poll() work again. */
	static void reset() {
		x = 0;
		y = 0;
		Arrays.fill(buttons, 0);
		fail = false;
	}

	@Override
	public Controller[] getControllers() {
		return new Controller[] { PAD };
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	private static final class Pad extends AbstractController {

		Pad() {
			super("PRTestPad", components(), new Controller[0], new Rumbler[0]);
		}

		private static Component[] components() {
			Component[] c = new Component[2 + buttons.length];
			c[0] = new Value(Component.Identifier.Axis.X, -1);
			c[1] = new Value(Component.Identifier.Axis.Y, -2);
			for (int i = 0; i < buttons.length; i++) {
				c[2 + i] = new Value(BUTTONS[i], i);
			}
			return c;
		}

		@Override
		public Type getType() {
			return Type.GAMEPAD;
		}

		@Override
		protected void pollDevice() throws IOException {
			if (fail) {
				throw new IOException("the test pad is unplugged");
			}
		}

		@Override
		protected boolean getNextDeviceEvent(Event event) {
			return false;
		}
	}

	/** An axis (index -1 for X, -2 for Y) or a button, read from the fields above. */
	private static final class Value extends AbstractComponent {

		private final int index;

		Value(Component.Identifier id, int index) {
			super(id.getName(), id);
			this.index = index;
		}

		@Override
		protected float poll() {
			return (index == -1) ? x : (index == -2) ? y : buttons[index];
		}

		@Override
		public boolean isRelative() {
			return false;
		}
	}
}
