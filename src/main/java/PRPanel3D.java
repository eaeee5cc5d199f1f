/*
 * A Group that holds the scene's sprites and their shadows, with mapShadow keeping at most one
 * shadow per node. run() calls run() on each sprite not marked for removal, and clean() later
 * hands marked sprites to the application's removeNode(). removeNode() here drops a node together
 * with its shadow.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * 3Dパネル
 * 		※子ノードが PRApplication.getNodeLst() になる
 */
public class PRPanel3D extends Group {

	// アプリケーション
	private PRApplication application = null;

	// ノードごとの影
	private HashMap<Node, PRSpriteShadow> mapShadow = new HashMap<Node, PRSpriteShadow>();

	/**
	 * コンストラクタ
	 */
	public PRPanel3D(PRApplication application) {
		this.application = application;
	}

	/**
	 * ノードの追加
	 */
	public void addNode(Node node) {
		getChildren().add(node);
	}

	/**
	 * ノードの削除（影も一緒に）
	 */
	public void removeNode(Node node) {
		getChildren().remove(node);
		removeShadow(node);
	}

	/**
	 * 影の追加（半径はノードの大きさから）
	 */
	public void addShadow(Node node) {
		addShadow(node, -1);
	}

	/**
	 * 影の追加
	 */
	public void addShadow(Node node, double radius) {
		// Removing first means a second addShadow() replaces the old shadow instead of leaving it
		// orphaned among the children.
		removeShadow(node);
		PRSpriteShadow shadow = new PRSpriteShadow(application, node, radius);
		mapShadow.put(node, shadow);
		getChildren().add(shadow);
	}

	/**
	 * 影の削除
	 */
	public void removeShadow(Node node) {
		PRSpriteShadow shadow = mapShadow.remove(node);
		if (shadow != null) {
			getChildren().remove(shadow);
		}
	}

	/**
	 * 全スプライトの実行
	 * 		※実行中にノードが増減するので、コピーを回す
	 */
	public void run() {
		for (Node node : new ArrayList<Node>(getChildren())) {
			// The getParent() check skips nodes that an earlier sprite removed during this same
			// pass.
			if (node instanceof PRSprite && node.getParent() == this) {
				PRSprite sprite = (PRSprite)node;
				if (!sprite.isRemove()) {
					sprite.run();
				}
			}
		}
	}

	/**
	 * 削除の印が付いたスプライトを取り除く
	 */
	public void clean() {
		for (Node node : new ArrayList<Node>(getChildren())) {
			if (node instanceof PRSprite && ((PRSprite)node).isRemove()) {
				application.removeNode(node);
			}
		}
	}
}
