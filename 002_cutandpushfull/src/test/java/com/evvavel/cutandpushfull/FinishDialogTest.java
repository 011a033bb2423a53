/*
 * Checks the finish dialog's three items in turn. Restart resets level 2's clock, bonus count and
 * rope. Next shows the loading screen for level 3. Home returns to the grid with the stored
 * scores. Level 2 is unlocked first by writing a row straight into the database, the same way the
 * game marks an open level.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvavel.cutandpushfull.objects.Rope;
import com.evvavel.device.Device;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishDialogTest {

	/** Job 5: Restart reloads the level with clock and bonuses reset, Next loads the next level, Home shows the scores on the grid. */
	@Test
	public void restartNextHome() throws Exception {
		DBGame db = Ui.db();
		// Arguments are level, time, score, level bonuses and collected bonuses, as RulesTest
		// shows; a row with score 0 makes the level's tile playable.
		db.addRec(2, 0, 0, 3, 0);
		db.close();
		Device d = Ui.menu();
		Ui.play(d, 2);
		d.wait(2.2);
		Ui.cutRopes(d);
		// With the clock held at 0 s, the ball falls through all three bonuses, so the bar reads
		// 3/3.
		assertTrue(Ui.finished(d, 0));
		assertEquals("3/3", Ui.textOf(d, "3/"));

		Ui.tapItem(d, FinishDialog.RESTART);
		d.wait(0.3);
		assertNull(Ui.text(d, "Level completed!"));
		assertEquals("Level: 2", Ui.textOf(d, "Level: "));
		assertEquals("0:00", Ui.textOf(d, "0:0"));
		assertEquals("0/3", UpperBarGame.bonusText.getText().toString());
		assertEquals(1, Ui.all(d, Rope.class).size());
		Ui.cutRopes(d);
		assertTrue(Ui.finished(d, 0));

		Ui.tapItem(d, FinishDialog.NEXT);
		d.frames(0.1);
		assertEquals("LEVEL\n3", Ui.textOf(d, "LEVEL\n"));
		// The loading timer changes nothing while a frame holds the engine lock.
		d.wait(0.1);
		d.engine().getEngineLock().lock();
		String loading = Ui.textOf(d, "LOADING");
		Thread.sleep(100);
		assertEquals(loading, Ui.textOf(d, "LOADING"));
		d.engine().getEngineLock().unlock();
		d.wait(1.5);
		assertNull(Ui.text(d, "LEVEL\n"));
		assertNull(Ui.text(d, "Level completed!"));
		assertEquals("Level: 3", Ui.textOf(d, "Level: "));
		assertEquals("0/3", UpperBarGame.bonusText.getText().toString());
		Ui.cutRopes(d);
		// With the clock held at 10 s, the time part of the score is 1100, as RulesTest traces.
		assertTrue(Ui.finished(d, 10));
		assertTrue(Ui.textOf(d, "Score: ").startsWith("Score: 11"));

		Ui.tapItem(d, FinishDialog.HOME);
		d.frames(0.2);
		assertEquals("[MainMenu]", d.activities().toString());
		// 1800 is 1500 at 0 s plus 3 bonuses × 100 from the first run; the tile shows the stored
		// best.
		assertEquals("1800", scoreOn(Ui.tile(d, 2)));
		assertEquals(Ui.score(3) + "", scoreOn(Ui.tile(d, 3)));
		assertEquals("Total Score: " + (1800 + Ui.score(3)), Ui.textOf(d, "Total Score"));
		// Finishing level 3 unlocks tile 4, whose id is LEVEL_1 + 3, so level ids count on from
		// LEVEL_1.
		assertEquals(MainMenu.LEVEL_1 + 3, ((org.andengine.entity.scene.menu.item.IMenuItem) Ui.tile(d, 4)).getID());
	}

	private static String scoreOn(IShape tile) {
		// Starts at child 1, skipping child 0, and returns the first later Text, which is the
		// tile's score label in these checks.
		for (int i = 1; i < tile.getChildCount(); i++) {
			IEntity c = tile.getChildByIndex(i);
			if (c instanceof Text)
				return ((Text) c).getText().toString();
		}
		return null;
	}
}
