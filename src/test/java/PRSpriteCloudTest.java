import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Bounds;

import org.junit.jupiter.api.Test;

/**
 * The clouds of stages 3 and 4, brought by the story as the game joins it.
 */
public class PRSpriteCloudTest {

	private static List<PRSpriteCloud> clouds() {
		return PRGame.app.getNodeLst().stream()
				.filter(PRSpriteCloud.class::isInstance).map(PRSpriteCloud.class::cast)
				.collect(Collectors.toList());
	}

	/** The story brought to the first event of that name, as if it had run there. */
	private static void jumpTo(String name) throws Exception {
		PRGame.storyTo(PRGame.events().indexOf(name));
	}

	private static boolean up(PRSpriteCloud cloud) {
		return -10 <= cloud.getTranslateY() && cloud.getTranslateY() < -6;
	}

	private static boolean down(PRSpriteCloud cloud) {
		return 1 <= cloud.getTranslateY() && cloud.getTranslateY() < 3;
	}

	@Test
	public void startCloudBringsCloudsUntilFinishCloud() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRGame.frames(61);
			// quiet: the enemies of stage 3 pass through the prusher
			PRGame.set(PRGame.app.getPRSpritePrusher(), "flgMuteki", true);
			PRStoryPrusher story = PRGame.app.getPRStoryPrusher();
			jumpTo("StartCloud");

			// a cloud every 20 frames, 上 and 下 in turn
			List<PRSpriteCloud> seen = clouds();
			List<Integer> at = new ArrayList<Integer>();
			for (int f = 0; f < 62; f++) {
				PRGame.frames(1);
				for (PRSpriteCloud cloud : clouds()) {
					if (!seen.contains(cloud)) {
						assertTrue(at.size() % 2 == 0 ? up(cloud) : down(cloud));
						seen.add(cloud);
						at.add(f);
					}
				}
			}
			assertEquals(4, at.size());
			for (int i = 1; i < at.size(); i++) {
				assertEquals(20, at.get(i) - at.get(i - 1));
			}

			// "6000,FinishCloud": no new clouds after, the ones out fly on
			for (int i = 0; i < 2000 && story.getStoryTime() <= 6000; i++) {
				PRGame.frames(1);
			}
			List<PRSpriteCloud> out = clouds();
			PRSpriteCloud last = out.get(out.size() - 1);
			double z = last.getTranslateZ();
			PRGame.frames(100);
			assertTrue(out.containsAll(clouds()));
			assertTrue(PRGame.app.getNodeLst().contains(last));
			assertEquals(z - 100, last.getTranslateZ(), 1e-9);
			return null;
		});
	}

	@Test
	public void cloudEventBringsOneThatCostsNoLife() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRSpritePrusher prusher = PRGame.app.getPRSpritePrusher();

			// "4740,Cloud,上" brings one cloud, high up
			jumpTo("Cloud");
			List<PRSpriteCloud> before = clouds();
			PRGame.frames(1);
			// quiet: nothing else comes
			PRGame.app.getPRStoryPrusher().stop();
			List<PRSpriteCloud> added = clouds();
			added.removeAll(before);
			assertEquals(1, added.size());
			PRSpriteCloud cloud = added.get(0);
			assertTrue(up(cloud));

			// put in the prusher's way, past its invulnerable time, it passes through without a crash
			PRGame.frames(61);
			assertFalse(prusher.isMuteki());
			Bounds p = prusher.getBoundsInParent();
			cloud.setTranslateX(p.getCenterX());
			cloud.setTranslateY(p.getCenterY());
			cloud.setTranslateZ(p.getCenterZ() + 5);
			boolean met = false;
			for (int i = 0; i < 20; i++) {
				PRGame.frames(1);
				met |= cloud.getBoundsInParent().intersects(prusher.getBoundsInParent());
			}
			assertTrue(met);
			assertFalse(PRGame.app.isBump());
			return null;
		});
	}
}
