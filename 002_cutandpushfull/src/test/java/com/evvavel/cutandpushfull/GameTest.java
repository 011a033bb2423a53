/*
 * Drives whole levels through the simulated device. Level 1 is played from the grid with its
 * hints, the running clock, a missed cut and a real cut, and the stored record. Level 2 checks the
 * bonus count and score, and a third test covers the game bar's Restart, back and Home. Scores are
 * read back through DBGame, so each test also checks what the game stores.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvavel.cutandpushfull.objects.BallTarget;
import com.evvavel.cutandpushfull.objects.Rope;
import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.andengine.entity.primitive.Line;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Job 3: level 1 from the grid: loading screen, bar, hints, a missed and a real cut, the win, the record, level 2 unlocked. */
	@Test
	public void playLevel1() throws Exception {
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_PLAY);
		Ui.tap(d, Ui.tile(d, 1));
		assertEquals("[MainMenu, MainGameScene]", d.activities().toString());
		d.frames(0.5);
		assertEquals("LEVEL\n1", Ui.textOf(d, "LEVEL"));
		d.frames(1.0);
		assertEquals("Level: 1", Ui.textOf(d, "Level: "));
		assertEquals("0/3", Ui.textOf(d, "0/"));
		assertNotNull(Ui.text(d, "1. Cut the rope"));
		assertEquals(4, Ui.all(d, Line.class).size() - 1); // four dashes under the rope
		d.wait(0.3); // the clock's Timer thread shows 0:00 at once
		String clock = Ui.textOf(d, "0:0");
		d.wait(2.2);
		assertNotEquals("the clock runs", clock, Ui.textOf(d, "0:0"));

		Rope rope = Ui.all(d, Rope.class).get(0);
		// This swipe runs along y 420 on the right of the field, off the rope's path, so the rope
		// and its joint must survive.
		d.swipe(600, 420, 760, 420);
		d.frames(0.5);
		assertTrue("a swipe that misses leaves the rope", rope.isVisible());
		// The rope is held by a physics joint; hasNext on the joint iterator tells whether any
		// joint is left.
		assertTrue(MainGameScene.mPhysicsWorld.getJoints().hasNext());
		assertNotNull("the second hint shows before the cut", Ui.text(d, "2. Push the orange ball"));
		Ui.cutRopes(d);
		assertFalse(rope.isVisible());
		assertFalse("joint destroyed", MainGameScene.mPhysicsWorld.getJoints().hasNext());
		assertTrue(d.output().contains("sound sounds/cut_rope.wav"));
		assertNull("the cut hint goes", Ui.text(d, "1. Cut the rope"));
		assertTrue("finish dialog", Ui.finished(d, 0));
		assertNull("the second hint goes once the ball hits the target", Ui.text(d, "2. Push the orange ball"));
		// ballTargetList is a static list on the scene class, read directly instead of through the
		// screen.
		BallTarget target = MainGameScene.ballTargetList.get(0);
		// The bounds leave a wide margin on every side of the field, so only a ball that has truly
		// left counts.
		assertTrue("the orange ball left the field", target.getY() > 680 || target.getY() < -280
				|| target.getX() > 1000 || target.getX() < -280);
		assertTrue(d.output().contains("sound sounds/level_complete.wav"));
		assertTrue(Ui.textOf(d, "Time: ").matches("Time: 0:0\\d"));
		assertEquals("0/3", Ui.textOf(d, "0/"));
		// Clock held at 0 s and no bonuses collected gives the base 1500.
		assertEquals("Score: 1500", Ui.textOf(d, "Score: "));
		assertNotNull(Ui.text(d, "New record!"));
		assertEquals(1500, Ui.score(1));
		// Winning writes a score-0 row for the next level; -1 means no row, so level 3 is still
		// locked.
		assertEquals("level 2 unlocked", 0, Ui.score(2));
		assertEquals(-1, Ui.score(3));
	}

	/** Job 4: in level 2 the ball falls through its three bonuses; the bar counts them and the score adds 100 each. */
	@Test
	public void bonuses() throws Exception {
		DBGame db = Ui.db();
		db.addRec(2, 0, 0, 3, 0);
		db.close();
		Device d = Ui.menu();
		Ui.play(d, 2);
		assertNotNull(Ui.text(d, "Collect as many"));
		Ui.cutRopes(d);
		List<String> counts = new ArrayList<>();
		// Up to 500 frames of 0.02 s, which is 10 s of game time; counts keeps each new bar text
		// once, in the order first seen.
		for (int i = 0; i < 500 && Ui.text(d, "Level completed!") == null; i++) {
			String c = UpperBarGame.bonusText.getText().toString();
			if (!counts.contains(c))
				counts.add(c);
			// Holding the clock at 0 keeps the time part at 1500, so the final score is 1500 + 3 ×
			// 100 = 1800.
			Ui.setTik(0);
			d.frames(0.02);
		}
		assertEquals("[0/3, 1/3, 2/3, 3/3]", counts.toString());
		// Splitting the output into lines counts each play separately: one full-volume bonus sound
		// per bonus hit.
		assertEquals(3, Collections.frequency(d.output().lines().collect(Collectors.toList()), "sound sounds/bonus.wav volume 1.0"));
		assertEquals("3/3", Ui.textOf(d, "3/"));
		assertEquals("Score: 1800", Ui.textOf(d, "Score: "));
		assertEquals(1800, Ui.score(2));
	}

	/** Job 6: the game bar's Restart rebuilds the level, back does nothing, Home returns to the menu. */
	@Test
	public void gameBar() {
		Device d = Ui.menu();
		Ui.play(d, 1);
		d.wait(2.2);
		Ui.cutRopes(d);
		// The cut rope is hidden, and Ui.all gathers only visible entities, so the list is empty.
		assertTrue(Ui.all(d, Rope.class).isEmpty());
		Ui.tapItem(d, UpperBarGame.RESTART);
		d.wait(0.3);
		assertEquals(1, Ui.all(d, Rope.class).size());
		assertTrue(MainGameScene.mPhysicsWorld.getJoints().hasNext());
		assertEquals("0:00", Ui.textOf(d, "0:0"));
		assertEquals("Level: 1", Ui.textOf(d, "Level: "));
		assertEquals("0/3", Ui.textOf(d, "0/"));
		// Three seconds without a cut must not finish the level, which shows Restart rebuilt a
		// rope that holds.
		d.frames(3.0);
		assertNull("the level stands still", Ui.text(d, "Level completed!"));

		// Back is ignored in the game: the activity stays on top, no dialog opens and the rope
		// remains.
		d.back();
		d.frames(0.5);
		assertEquals("[MainMenu, MainGameScene]", d.activities().toString());
		assertNull(d.dialogShown());
		assertEquals(1, Ui.all(d, Rope.class).size());

		Ui.tapItem(d, UpperBarGame.HOME);
		d.frames(0.2);
		assertEquals("[MainMenu]", d.activities().toString());
		assertNotNull("back on the grid", Ui.text(d, "Total Score"));
	}
}
