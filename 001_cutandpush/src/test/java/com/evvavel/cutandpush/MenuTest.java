package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Job 2: the level grid's tiles, locked taps, a completed level's tile, Total Score, scrolling and closing. */
	@Test
	public void levelGridShowsTilesScoresScrollsAndCloses() {
		Device d = Ui.menu();
		Scene menu = d.engine().getScene();
		Ui.tap(d, MainMenu.MENU_PLAY);
		List<Integer> ids = tileIds(d);
		assertEquals(30, ids.size());
		assertEquals(MainMenu.LEVEL_1, (int) ids.get(0));
		assertEquals(Collections.nCopies(29, MainMenu.LEVEL_CLOSE), ids.subList(1, 30));
		assertNotNull(Ui.text(d, "Total Score: 0"));

		Ui.tap(d, tile(d, 3));
		d.frames(0.5);
		assertEquals(Collections.singletonList("MainMenu"), d.activities());
		Scene grid = menu.getChildScene();
		assertNotNull(grid);

		// Dragging scrolls the grid up to its last row and back down to its top, no further.
		d.swipe(400, 400, 400, 100);
		assertTrue("grid at " + grid.getY(), grid.getY() <= -280);
		d.swipe(400, 400, 400, 100);
		assertEquals(480 - 730 - 80 - 10, grid.getY(), 1);
		d.swipe(400, 100, 400, 460);
		d.swipe(400, 100, 400, 460);
		assertEquals(0, grid.getY(), 0);

		d.back();
		assertNull(menu.getChildScene());
		assertNull(d.dialogShown());

		// A completed level with 2 bonuses taken, the next one open.
		DBGame db = new DBGame(d.top());
		db.open();
		db.editRec(1, 4, 1200, 3, 2);
		db.addRec(2, 0, 0, 3, 0);
		db.close();
		Ui.tap(d, MainMenu.MENU_PLAY);
		assertEquals(MainMenu.LEVEL_1 + 1, (int) tileIds(d).get(1));
		IEntity one = tile(d, 1);
		int icons = 0;
		for (int i = 0; i < one.getChildCount(); i++)
			if (one.getChildByIndex(i) instanceof Sprite)
				icons++;
		assertEquals(List.of("1", "1200"), Ui.texts(one));
		assertEquals(2, icons);
		assertNotNull(Ui.text(d, "Total Score: 1200"));

		// The bar's Menu button closes the grid; back on the menu then asks whether to leave.
		Ui.tap(d, UpperBarMenu.LEVEL_MENU);
		assertNull(menu.getChildScene());
		d.back();
		assertNotNull(d.dialogShown());
		assertSame(menu, d.engine().getScene());
	}

	/** Job 9: the exit dialog's No, Rating and Yes, and the Google Play item. */
	@Test
	public void exitDialogAndGooglePlay() {
		Device d = Ui.menu();
		Ui.tap(d, MainMenu.MENU_MORE);
		assertTrue(d.output(), d.output().contains(
				"intent android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example+Studio"));

		Ui.tap(d, MainMenu.MENU_EXIT);
		assertEquals("Do you really want to leave the game??", org.robolectric.Shadows.shadowOf(d.dialogShown()).getMessage());
		d.dialog("no");
		assertNull(d.dialogShown());
		assertEquals(Collections.singletonList("MainMenu"), d.activities());

		d.back();
		d.dialog("neutral");
		assertTrue(d.output(), d.output().contains(
				"intent android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.evvavel.cutandpush\n"));
		assertTrue(d.running());

		d.back();
		d.dialog("yes");
		assertFalse(d.running());
		assertTrue(d.output().contains("finish MainMenu"));
	}

	private static IMenuItem tile(Device d, int level) {
		return Ui.tiles(d).get(level - 1);
	}

	private static List<Integer> tileIds(Device d) {
		List<Integer> out = new ArrayList<>();
		for (IMenuItem t : Ui.tiles(d))
			out.add(t.getID());
		return out;
	}
}
