package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.evvavel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllLevelsTest {

	/** Every shipped level is won by swiping across its ropes; Next after the last offers the full version. */
	@Test
	public void everyLevelCanBeWon() {
		Device d = Ui.menu();
		Ui.play(d, 1);
		for (int level = 1; level <= MainMenu.LEVEL_TOT; level++) {
			assertNotNull("level " + level + " not loaded", Ui.text(d, "Level: " + level));
			Ui.cutRopes(d);
			for (int i = 0; i < 100 && Ui.text(d, "Level completed!") == null; i++)
				d.frames(0.1);
			assertNotNull("level " + level + " not won", Ui.text(d, "Level completed!"));
			Ui.tap(d, FinishDialog.NEXT);
			// The next level loads on a ~1 s real-time timer.
			for (int i = 0; i < 30 && level < MainMenu.LEVEL_TOT && Ui.text(d, "Level: " + (level + 1)) == null; i++)
				d.wait(0.1);
		}
		assertEquals("Full version", shadowOf(d.dialogShown()).getTitle());
	}
}
