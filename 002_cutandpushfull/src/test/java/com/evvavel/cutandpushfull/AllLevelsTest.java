/*
 * Plays all 81 levels in one run, cutting every visible rope on each and taking the finish
 * dialog's Next item. Each shipped level must therefore be winnable by cuts alone. On the last
 * level, no visible menu item may carry the Next id, and exactly two items must remain.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evvavel.device.Device;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllLevelsTest {
	private static final int LEVELS = 81;

	/** Every shipped level is won by cutting its ropes; Next goes on, and is hidden on the last level. */
	@Test
	public void everyLevelIsWon() throws Exception {
		Device d = Ui.menu();
		Ui.play(d, 1);
		for (int level = 1; level <= LEVELS; level++) {
			assertEquals("Level: " + level, Ui.textOf(d, "Level: "));
			Ui.cutRopes(d);
			if (!Ui.finished(d))
				fail("level " + level + " is not won by cutting its ropes");
			if (level == LEVELS)
				break;
			Ui.tapItem(d, FinishDialog.NEXT);
			// Waits up to 3 s (60 × 0.05 s) for the LEVEL loading text to disappear before the
			// next level's label is checked.
			for (int i = 0; i < 60 && Ui.text(d, "LEVEL\n") != null; i++)
				d.wait(0.05);
			d.frames(0.1);
		}
		for (IMenuItem item : Ui.all(d, IMenuItem.class))
			assertTrue("no Next on the last level", item.getID() != FinishDialog.NEXT);
		assertEquals(2, Ui.all(d, IMenuItem.class).size());
	}
}
