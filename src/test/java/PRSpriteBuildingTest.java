import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;

/**
 * The buildings of stage 2, brought by the story as the game joins it.
 */
public class PRSpriteBuildingTest {

	private static List<PRSpriteBuilding> buildings() {
		return PRGame.app.getNodeLst().stream()
				.filter(PRSpriteBuilding.class::isInstance).map(PRSpriteBuilding.class::cast).toList();
	}

	private static List<PRSpriteTama> tamas() {
		return PRGame.app.getNodeLst().stream()
				.filter(PRSpriteTama.class::isInstance).map(PRSpriteTama.class::cast)
				.collect(Collectors.toList());
	}

	/**
	 * A new game with the story brought to its first Building events ("2340,Building,左" and
	 * "2340,Building,右"), as if it had run there, and one frame on.
	 */
	private static void toBuildings() throws Exception {
		PRGame.newGame();
		PRGame.storyTo(PRGame.events().indexOf("Building"));
		PRGame.frames(1);
	}

	@Test
	public void buildingsComeAtThePatternX() throws Exception {
		PRGame.fx(() -> {
			toBuildings();
			// each group's first run, in the script's order, brings its first building: 左 at X -5, 右 at X 5
			PRGame.frames(1);
			List<PRSpriteBuilding> b = buildings();
			assertEquals(2, b.size());
			assertEquals(-5.0, b.get(0).getTranslateX(), 1e-9);
			assertEquals(5.0, b.get(1).getTranslateX(), 1e-9);
			return null;
		});
	}

	@Test
	public void buildingTurnsBackAShotAndCrashesThePrusher() throws Exception {
		PRGame.fx(() -> {
			toBuildings();
			PRGame.frames(1);
			PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();
			PRSpriteBuilding building = buildings().get(0);
			building.setTranslateX(prusher.getBoundsInParent().getCenterX());

			// a shot that meets the building comes back
			List<PRSpriteTama> before = tamas();
			PRGame.press(KeyCode.SPACE);
			PRGame.frames(1);
			PRGame.release(KeyCode.SPACE);
			List<PRSpriteTama> shots = tamas();
			shots.removeAll(before);
			assertEquals(1, shots.size());
			PRSpriteTama tama = shots.get(0);
			for (int i = 0; i < 100 && !tama.isRapel(); i++) {
				PRGame.frames(1);
			}
			assertTrue(tama.isRapel());

			// past its invulnerable time, the prusher that runs into it crashes
			for (int i = 0; i < 200 && !PRGame.app.isBump(); i++) {
				PRGame.frames(1);
			}
			assertTrue(PRGame.app.isBump());
			assertEquals(prusher.getTranslateZ(), building.getTranslateZ(), 1.5);
			return null;
		});
	}
}
