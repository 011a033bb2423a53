package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvavel.device.Device;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Job 2: the level grid, its tiles, locked tiles, scores and bonus icons, scrolling, closing. */
	@Test
	public void levelGrid() {
		DBGame db = Ui.db();
		db.addRec(1, 3, 1700, 3, 2);
		db.addRec(2, 0, 0, 3, 0);
		db.close();
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_PLAY);
		assertEquals(81, Ui.all(d, MyMenuItem.class).size() - 5 - 1);
		assertEquals(MainMenu.LEVEL_1, ((IMenuItem) Ui.tile(d, 1)).getID());
		assertEquals(MainMenu.LEVEL_2, ((IMenuItem) Ui.tile(d, 2)).getID());
		for (int level = 3; level <= 81; level++)
			assertEquals("level " + level, MainMenu.LEVEL_CLOSE, ((IMenuItem) Ui.tile(d, level)).getID());
		assertEquals("Total Score: 1700", Ui.textOf(d, "Total Score"));
		// Level 1 is completed: its score and one icon for each of its 2 bonuses.
		IShape one = Ui.tile(d, 1);
		int icons = 0;
		String score = null;
		for (int i = 0; i < one.getChildCount(); i++) {
			IEntity c = one.getChildByIndex(i);
			if (c instanceof Text && !((Text) c).getText().toString().equals("1"))
				score = ((Text) c).getText().toString();
			else if (c instanceof Sprite)
				icons++;
		}
		assertEquals("1700", score);
		assertEquals(2, icons);

		// A locked tile does nothing.
		Ui.tap(d, Ui.tile(d, 3));
		d.frames(0.5);
		assertEquals("[MainMenu]", d.activities().toString());
		assertNotNull(Ui.text(d, "Total Score"));

		// Dragging scrolls the grid up to the last row, and no further either way.
		Scene grid = d.engine().getScene().getChildScene();
		for (int i = 0; i < 7; i++)
			d.swipe(30, 450, 30, 60);
		float lowest = grid.getY();
		assertTrue("scrolled " + lowest, lowest < -1500);
		float[] last = Ui.centre(Ui.tile(d, 81));
		assertTrue("last row on screen " + last[1], last[1] > 0 && last[1] < 480);
		d.swipe(30, 450, 30, 60);
		assertEquals(lowest, grid.getY(), 0.01f);
		for (int i = 0; i < 7; i++)
			d.swipe(30, 60, 30, 450);
		assertEquals(0f, grid.getY(), 0.01f);
		assertEquals(120f, Ui.centre(Ui.tile(d, 1))[1], 0.5f);

		// Back closes the grid; after Play again, the bar's Menu button closes it too.
		d.back();
		assertNull(Ui.text(d, "Total Score"));
		assertNull(d.dialogShown());
		Ui.tapItem(d, MainMenu.MENU_PLAY);
		assertNotNull(Ui.text(d, "Total Score"));
		Ui.tapItem(d, UpperBarMenu.LEVEL_MENU);
		assertNull(Ui.text(d, "Total Score"));
		assertNotNull(Ui.text(d, "Play"));
		// Back on the menu itself asks whether to leave.
		d.back();
		assertNotNull(d.dialogShown());
		assertEquals("[MainMenu]", d.activities().toString());
		assertFalse(d.output().contains("start MainGameScene"));
	}

	/** Job 9: the exit dialog's No, Rating and Yes, and the menu's Google Play item. */
	@Test
	public void leaving() {
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_MORE);
		assertTrue(d.output(), d.output().contains(
				"intent android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example+Studio"));
		d.back();
		assertTrue(d.dialog("no"));
		assertNull(d.dialogShown());
		assertEquals("[MainMenu]", d.activities().toString());
		assertNotNull(Ui.text(d, "Play"));
		d.back();
		assertTrue(d.dialog("neutral"));
		assertTrue(d.output(), d.output().contains(
				"intent android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.evvavel.cutandpush\n"));
		assertEquals("[MainMenu]", d.activities().toString());
		d.back();
		assertTrue(d.dialog("yes"));
		assertFalse(d.running());
		assertTrue(d.output().contains("finish MainMenu"));
	}
}
