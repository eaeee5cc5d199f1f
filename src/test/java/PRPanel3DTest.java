/*
 * Checks two rules on a new game inside one fx() call: a removed sprite stays listed but stops
 * moving until clean() drops it along with its shadow, and a sprite group's first runGroup() call
 * works at time zero.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The rules of the panel and the sprite groups that every sprite stands on.
 */
public class PRPanel3DTest {

	private static List<PRSpriteRedEye> redEyes() {
		return PRGame.app.getNodeLst().stream()
				.filter(PRSpriteRedEye.class::isInstance).map(PRSpriteRedEye.class::cast)
				.collect(Collectors.toList());
	}

	@Test
	public void removedSpriteStopsAndGoesWithItsShadowAtClean() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRApplication app = PRGame.app;
			PRPanel3D panel = PRGame.get(app, "panel3D");
			PRSpriteTengu tengu = new PRSpriteTengu(app, "直進");
			app.addNode(tengu);
			// Finds the shadow made for the tengu by matching its private node field; get() throws
			// if addNode made none.
			PRSpriteShadow shadow = (PRSpriteShadow)app.getNodeLst().stream()
					.filter(n -> n instanceof PRSpriteShadow && PRGame.getUnchecked(n, "node") == tengu)
					.findFirst().get();

			panel.run();
			double z = tengu.getTranslateZ();
			assertEquals(99.0, z);

			// remove() only marks: the sprite stays in the list but no longer runs
			tengu.remove();
			assertTrue(app.getNodeLst().contains(tengu));
			panel.run();
			assertEquals(z, tengu.getTranslateZ());

			panel.clean();
			assertFalse(app.getNodeLst().contains(tengu));
			assertFalse(app.getNodeLst().contains(shadow));
			return null;
		});
	}

	@Test
	public void groupsFirstRunSeesTimeZero() throws Exception {
		PRGame.fx(() -> {
			PRGame.newGame();
			PRApplication app = PRGame.app;
			// Clears the hittable sprites first, so that the counts below see only the red eyes
			// this group brings.
			app.removeSpriteTs();
			PRGame.frames(1);
			PRSpriteGroupRedEye group = new PRSpriteGroupRedEye(app, "ザコ");
			app.addSpriteGroup(group);

			// the five come at time 0, 12, 24, 36 and 48, the first at X -2.0
			app.runGroup();
			assertEquals(List.of(-2.0), redEyes().stream().map(s -> s.getTranslateX()).collect(Collectors.toList()));
			// The first call was time 0, so 48 more reach time 48, the fifth arrival: 49 calls in
			// all.
			for (int i = 0; i < 48; i++) {
				app.runGroup();
			}
			assertEquals(5, redEyes().size());
			return null;
		});
	}
}
