/*
 * Finds one JInput game pad or stick and answers whether a direction or a numbered button is held.
 * activePAD() takes the first controller of type GAMEPAD or STICK and records its button
 * components in order, so a button number is an index into that list. poll() refreshes the values
 * before isKeyPressed() reads them with getPollData(). The controller and the button list are
 * static and are replaced on each activePAD() call.
 */
import java.util.ArrayList;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/**
 * ゲームパッドの入力（JInput）
 * 		※37,38,39,40 は左、上、右、下（AWT のキーコード）、ほかはボタンの番号
 */
public class InputControl {

	// 使うパッド
	private static Controller controller = null;

	// パッドのボタン
	private static ArrayList<Component> buttons = new ArrayList<Component>();

	/**
	 * パッドの検索
	 * @return 最初に見つかったゲームパッドかスティック、無ければnull
	 */
	public static Controller activePAD() {
		// Clearing first means a search that finds nothing leaves no earlier pad behind, so poll()
		// and isKeyPressed() then return false.
		controller = null;
		buttons.clear();
		for (Controller c : ControllerEnvironment.getDefaultEnvironment().getControllers()) {
			if (c.getType() == Controller.Type.GAMEPAD || c.getType() == Controller.Type.STICK) {
				controller = c;
				for (Component component : c.getComponents()) {
					if (component.getIdentifier() instanceof Component.Identifier.Button) {
						buttons.add(component);
					}
				}
				// Only the first matching controller is used, even if several are attached.
				break;
			}
		}
		return controller;
	}

	/**
	 * パッドの状態を読む
	 * @return パッドが外れた場合false
	 */
	public static boolean poll() {
		return controller != null && controller.poll();
	}

	/**
	 * 入力の判定
	 * @param key 方向（37,38,39,40）かボタンの番号
	 * @return 入力の場合true
	 */
	public static boolean isKeyPressed(int key) {
		if (controller == null) {
			return false;
		}
		// A push counts past half the axis range: 37 needs X below -0.5 and 39 needs X above 0.5,
		// so X = -0.7 is left and X = 0.3 is neither.
		if (key == 37 || key == 39) {
			Component x = controller.getComponent(Component.Identifier.Axis.X);
			return x != null && ((key == 37) ? x.getPollData() < -0.5 : x.getPollData() > 0.5);
		}
		if (key == 38 || key == 40) {
			Component y = controller.getComponent(Component.Identifier.Axis.Y);
			return y != null && ((key == 38) ? y.getPollData() < -0.5 : y.getPollData() > 0.5);
		}
		// Any other number indexes the button list, and an out-of-range or negative number gives
		// false instead of throwing.
		return 0 <= key && key < buttons.size() && buttons.get(key).getPollData() > 0.5;
	}

	/**
	 * 入力の判定
	 * @param keys ボタンの番号の配列
	 * @return どれかの入力の場合true
	 */
	public static boolean isKeyPressed(int[] keys) {
		if (keys == null) {
			return false;
		}
		for (int key : keys) {
			if (isKeyPressed(key)) {
				return true;
			}
		}
		return false;
	}
}
