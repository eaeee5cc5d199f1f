import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.transform.Rotate;

import org.junit.jupiter.api.Test;

/**
 * The OBJ models, read by ObjReader as the sprites read them, and the prusher built from its own.
 */
public class ObjReaderTest {

	private static MeshView mesh(Group group, int i) {
		return (MeshView)group.getChildren().get(i);
	}

	private static Color color(MeshView view) {
		return ((PhongMaterial)view.getMaterial()).getDiffuseColor();
	}

	@Test
	public void groupsMaterialsAndFaces() throws Exception {
		PRGame.fx(() -> {
			ObjReader.init(ObjReaderTest.class, "3d/TestBox.obj");
			Group g = new Group();
			HashMap<String, Group> map = ObjReader.create(g, ObjReaderTest.class.getName());

			// the named groups, in file order, both in the map and in g
			assertEquals(List.of("Base", "Top"), List.copyOf(map.keySet()));
			assertEquals(List.of(map.get("Base"), map.get("Top")), g.getChildren());

			// a MeshView a material, coloured by its Kd (clamped to 1), light grey with no Kd
			Group base = map.get("Base");
			Group top = map.get("Top");
			assertEquals(2, base.getChildren().size());
			assertEquals(Color.color(0.8, 0.3, 0.1), color(mesh(base, 0)));
			assertEquals(Color.color(0.1, 0.3, 1.0), color(mesh(base, 1)));
			assertEquals(Color.LIGHTGRAY, color(mesh(top, 1)));

			// the quad is split into two triangles about its first corner
			TriangleMesh quad = (TriangleMesh)mesh(base, 0).getMesh();
			assertArrayEquals(new int[] {0, 0, 1, 0, 2, 0, 0, 0, 2, 0, 3, 0}, quad.getFaces().toArray(null));
			// a mesh holds the vertices its faces use, numbered in the order they are used
			TriangleMesh tri = (TriangleMesh)mesh(top, 0).getMesh();
			assertArrayEquals(new float[] {0, 1, 0, 1, 1, 0, 1, 0, 0}, tri.getPoints().toArray(null));
			assertArrayEquals(new int[] {0, 0, 1, 0, 2, 0}, tri.getFaces().toArray(null));

			// a second create() makes its own materials, so a sprite can recolour its own
			Group h = new Group();
			HashMap<String, Group> other = ObjReader.create(h, ObjReaderTest.class.getName());
			assertNotSame(mesh(base, 0).getMaterial(), mesh(other.get("Base"), 0).getMaterial());
			return null;
		});
	}

	@Test
	public void prusherFindsItsLimbsAndRestsOnTheGround() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();

			// the limbs are the model's groups of those names
			List<Node> parts = prusher.getChildren();
			assertSame(parts.get(1), PRGame.get(prusher, "groupArmRight"));
			assertSame(parts.get(2), PRGame.get(prusher, "groupFire"));
			assertSame(parts.get(3), PRGame.get(prusher, "groupArmLeft"));
			assertSame(parts.get(4), PRGame.get(prusher, "groupLegRight"));
			assertSame(parts.get(5), PRGame.get(prusher, "groupLegLeft"));

			// the ground is half the height of the model as tilted by -10 degrees
			Group model = new Group();
			ObjReader.create(model, PRSpritePrusher.class.getName());
			model.getTransforms().add(new Rotate(-10, Rotate.X_AXIS));
			double yJimen = PRGame.get(prusher, "yJimen");
			assertEquals(-model.getBoundsInParent().getHeight() / 2, yJimen, 1e-9);

			// play starts in the air; held down, the prusher lands on the ground and stays there
			assertTrue(prusher.getTranslateY() < yJimen);
			KeyCode down = PRGame.get(prusher, "moveDown");
			PRGame.press(down);
			PRGame.frames(40);
			PRGame.release(down);
			assertEquals(yJimen, prusher.getTranslateY());
			assertTrue((boolean)PRGame.get(prusher, "flgJimen"));
			return null;
		});
	}
}
