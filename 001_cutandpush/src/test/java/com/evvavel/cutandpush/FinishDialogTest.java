package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvavel.device.Device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishDialogTest {

	/** Job 5: Restart replays the level from 0:00 and 0/3, Next loads the next one, Home shows the score on the grid; an ad each win. */
	@Test
	public void restartNextAndHome() throws Exception {
		Device d = Ui.menu();
		seed(d, 2);
		Ui.play(d, 2);
		d.wait(1.2);
		win(d);
		assertNotNull(Ui.text(d, "3/3"));
		assertTrue(Ui.texts(d).toString(), Ui.texts(d).stream().anyMatch(t -> t.matches("Time: 0:0[1-5]")));
		assertTrue(d.output().endsWith("interstitial shown\n"));

		Ui.tap(d, FinishDialog.RESTART);
		d.wait(0.3);
		assertNull(Ui.text(d, "Level completed!"));
		assertNotNull(Ui.text(d, "Level: 2"));
		assertNotNull(Ui.text(d, "0/3"));
		assertNotNull(Ui.text(d, "0:00"));
		win(d);

		Ui.tap(d, FinishDialog.NEXT);
		d.frames(0.1);
		assertNotNull(Ui.text(d, "LEVEL\n3"));
		// The loading timer changes nothing while a frame holds the engine lock.
		d.wait(0.1);
		d.engine().getEngineLock().lock();
		String loading = Ui.text(d, "LOADING").getText().toString();
		Thread.sleep(100);
		assertEquals(loading, Ui.text(d, "LOADING").getText().toString());
		d.engine().getEngineLock().unlock();
		d.wait(1.5);
		assertNull(Ui.text(d, "LEVEL\n3"));
		assertNotNull(Ui.text(d, "Level: 3"));
		assertNotNull(Ui.text(d, "0/3"));
		win(d);
		Ui.tap(d, FinishDialog.HOME);
		assertEquals(Arrays.asList("MainMenu"), d.activities());
		int two = Ui.record(d, 2)[0], three = Ui.record(d, 3)[0];
		assertEquals(1800, two);
		assertEquals(Arrays.asList("3", "" + three), Ui.texts(Ui.tiles(d).get(2)));
		assertNotNull(Ui.text(d, "Total Score: " + (two + three)));
		assertEquals(3, d.output().split("interstitial shown").length - 1);
	}

	/** Job 5, free app: Next after level 30 offers the full version; Yes opens its store page. */
	@Test
	public void nextAfterLastFreeLevelOffersFullVersion() {
		Device d = Ui.menu();
		seed(d, 30);
		Ui.tap(d, MainMenu.MENU_PLAY);
		d.swipe(185, 400, 185, 40);
		Ui.tap(d, MainMenu.LEVEL_1 + 29);
		d.frames(1.4);
		assertNotNull(Ui.text(d, "Level: 30"));
		win(d);
		Ui.tap(d, FinishDialog.NEXT);
		assertEquals("Full version", shadowOf(d.dialogShown()).getTitle());
		d.dialog("yes");
		assertTrue(d.output(), d.output().contains(
				"intent android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.evvavel.cutandpushfull"));
	}

	/** Unlocks levels 1..n. */
	private static void seed(Device d, int n) {
		DBGame db = new DBGame(d.top());
		db.open();
		for (int i = 1; i <= n; i++)
			db.addRec(i, 0, 0, 3, 0);
		db.close();
	}

	/** Cuts the ropes and lets the level play out until the finish dialog shows. */
	static void win(Device d) {
		Ui.cutRopes(d);
		for (int i = 0; i < 100 && Ui.text(d, "Level completed!") == null; i++)
			d.frames(0.1);
		assertNotNull("not won: " + Ui.texts(d), Ui.text(d, "Level completed!"));
	}
}
