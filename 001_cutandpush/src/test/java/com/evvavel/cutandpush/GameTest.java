/*
 * Plays levels through the real menu on a simulated device and checks what is drawn, the joint
 * count in the physics world, the sound lines in the device output and the stored records. One
 * test wins level 1 from its tile. Another seeds rows that unlock level 2 and follows its bonus
 * count. A third uses the in-game bar's Restart and Home. Each test starts from a fresh launch, so
 * no state carries over between them.
 */
package com.evvavel.cutandpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvavel.cutandpush.objects.BallTarget;
import com.evvavel.cutandpush.objects.Ball;
import com.evvavel.cutandpush.objects.Rope;
import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Job 3: level 1 loads with its bar and hints; a missed swipe leaves the rope, a swipe across cuts it; the win is scored and stored. */
	@Test
	public void playLevelOne() {
		Device d = Ui.menu();
		Ui.tap(d, MainMenu.MENU_PLAY);
		Ui.tap(d, MainMenu.LEVEL_1);
		// Choosing a tile starts a second activity over the menu rather than replacing it.
		assertEquals(Arrays.asList("MainMenu", "MainGameScene"), d.activities());
		assertNotNull(Ui.text(d, "LEVEL\n1"));
		d.frames(1.4);
		assertNull(Ui.text(d, "LEVEL\n1"));
		assertNotNull(Ui.text(d, "Level: 1"));
		assertNotNull(Ui.text(d, "0/3"));
		assertNotNull(Ui.text(d, "1. Cut the rope"));
		assertEquals(5, Ui.all(d, org.andengine.entity.primitive.Line.class).size()); // the rope and 4 dashes
		// A real-time wait, not engine frames, because the clock ticks on a wall-clock timer; 1.3
		// s shows as 0:01 to 0:03.
		d.wait(1.3);
		assertTrue(Ui.texts(d).toString(), Ui.texts(d).stream().anyMatch(t -> t.matches("0:0[1-3]")));

		Rope rope = Ui.all(d, Rope.class).get(0);
		// A swipe at y = 420 misses the rope: it stays drawn and its joint remains.
		d.swipe(100, 420, 240, 420);
		assertTrue(rope.isVisible());
		assertEquals(1, Ui.joints());
		assertNotNull("the second hint shows before the cut", Ui.text(d, "2. Push the orange ball"));
		Ui.cutRopes(d);
		assertFalse(rope.isVisible());
		assertEquals(0, Ui.joints());
		assertTrue(d.output().contains("sound sounds/cut_rope.wav volume 1.0"));

		BallTarget target = Ui.all(d, BallTarget.class).get(0);
		// The level is won by engine frames alone; 3 s lets the pushed target drop past y = 680.
		d.frames(3.0);
		assertTrue("target at " + target.getY(), target.getY() > 680);
		assertNull("the second hint goes once the ball hits the target", Ui.text(d, "2. Push the orange ball"));
		List<String> texts = Ui.texts(d);
		// With no bonuses and a near-zero time the score is the 1500 maximum.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Level completed!", "0/3", "Score: 1500", "New record!")));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("Time: 0:0[1-5]")));
		assertArrayEquals(new int[] {1500, 0}, Ui.record(d, 1));
		// The win does not touch level 2's row, so it still reads {0, 0}.
		assertArrayEquals(new int[] {0, 0}, Ui.record(d, 2));
		Ui.tap(d, FinishDialog.HOME);
	}

	/** Job 4: in level 2 the falling ball takes the three bonuses one by one; each adds 100 to the score. */
	@Test
	public void bonusesCountAndScore() {
		Device d = Ui.menu();
		// Rows for levels 1 and 2 unlock level 2's tile; without them the tile is locked.
		DBGame db = new DBGame(d.top());
		db.open();
		db.addRec(1, 0, 0, 3, 0);
		db.addRec(2, 0, 0, 3, 0);
		db.close();
		Ui.play(d, 2);
		assertNotNull(Ui.text(d, "Collect as many\nbonuses!"));
		Ui.cutRopes(d);
		// The same Text object is sampled every 0.02 s, at most 150 times, and only changes are
		// recorded. The exact list therefore shows the count rising one bonus at a time.
		Text bar = Ui.text(d, "0/3");
		List<String> counts = new ArrayList<>(List.of("0/3"));
		for (int i = 0; i < 150 && Ui.text(d, "Level completed!") == null; i++) {
			d.frames(0.02);
			String now = bar.getText().toString();
			if (!now.equals(counts.get(counts.size() - 1)))
				counts.add(now);
		}
		assertEquals(Arrays.asList("0/3", "1/3", "2/3", "3/3"), counts);
		List<String> texts = Ui.texts(d);
		// 1800 = 1500 + 3 × 100 for the three bonuses.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Level completed!", "3/3", "Score: 1800")));
		assertArrayEquals(new int[] {1800, 3}, Ui.record(d, 2));
		Ui.tap(d, FinishDialog.HOME);
	}

	/** Job 6: back does nothing in a game; the bar's Restart rebuilds the level, its Home returns to the menu. */
	@Test
	public void gameBarRestartAndHome() {
		Device d = Ui.menu();
		Ui.play(d, 1);
		// Back is ignored in a game: the activity stays and no dialog opens.
		d.back();
		assertEquals(Arrays.asList("MainMenu", "MainGameScene"), d.activities());
		assertNull(d.dialogShown());

		Ball ball = Ui.all(d, Ball.class).get(0);
		Ui.cutRopes(d);
		d.frames(0.5);
		assertTrue(Ui.all(d, Rope.class).isEmpty());
		Ui.tap(d, UpperBarGame.RESTART);
		d.frames(0.1);
		assertEquals(1, Ui.all(d, Rope.class).size());
		assertEquals(1, Ui.joints());
		Ball again = Ui.all(d, Ball.class).get(0);
		// Restart builds new entities rather than moving the old ones back; the new ball is within
		// 2 px of its start (378, 253).
		assertTrue(again != ball);
		assertEquals(378, again.getX(), 2);
		assertEquals(253, again.getY(), 2);
		assertNotNull(Ui.text(d, "Level: 1"));
		assertNotNull(Ui.text(d, "0/3"));

		Ui.tap(d, UpperBarGame.HOME);
		assertEquals(Arrays.asList("MainMenu"), d.activities());
		// No level was won, so the total stays 0.
		assertNotNull(Ui.text(d, "Total Score: 0"));
	}
}
