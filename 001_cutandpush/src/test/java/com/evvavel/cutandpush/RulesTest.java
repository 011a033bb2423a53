package com.evvavel.cutandpush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Environment;

import com.evvavel.device.Device;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** The score from the time, clamped to 700..1500, plus 100 a bonus; only a higher score is a new record. */
	@Test
	public void scoreFromTimeAndRecords() throws Exception {
		Device d = Ui.menu();
		Ui.play(d, 1);
		winAt(d, 10);
		assertNotNull(Ui.text(d, "Score: 1100"));
		assertNotNull(Ui.text(d, "New record!"));
		assertArrayEquals(new int[] {1100, 0}, Ui.record(d, 1));

		Ui.tap(d, FinishDialog.RESTART);
		winAt(d, 15);
		assertNotNull(Ui.text(d, "Score: 700"));
		assertNull(Ui.text(d, "New record!"));
		assertArrayEquals(new int[] {1100, 0}, Ui.record(d, 1));

		Ui.tap(d, FinishDialog.RESTART);
		winAt(d, 5);
		assertNotNull(Ui.text(d, "Score: 1500"));
		assertNotNull(Ui.text(d, "New record!"));
		Ui.tap(d, FinishDialog.RESTART);
		winAt(d, 0);
		assertNotNull(Ui.text(d, "Score: 1500"));
		assertNull(Ui.text(d, "New record!"));
		assertArrayEquals(new int[] {1500, 0}, Ui.record(d, 1));
		Ui.tap(d, FinishDialog.HOME);
	}

	/** DBGame: add, edit, and the total score of no rows is 0. */
	@Test
	public void dbGameRecords() {
		DBGame db = new DBGame(org.robolectric.RuntimeEnvironment.getApplication());
		db.open();
		assertEquals(0, db.getTotalScore());
		db.addRec(1, 3, 1500, 3, 0);
		db.addRec(2, 0, 0, 3, 0);
		db.editRec(2, 8, 1260, 3, 2);
		assertEquals(2760, db.getTotalScore());
		android.database.Cursor c = db.getLevelData(2);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		assertEquals(8, c.getInt(c.getColumnIndex("time")));
		assertEquals(1260, c.getInt(c.getColumnIndex("score")));
		assertEquals(2, c.getInt(c.getColumnIndex("collect_bonus")));
		c.close();
		db.close();
	}

	/** A level file with an unknown entity type is refused. */
	@Test
	public void unknownEntityTypeRefused() throws Exception {
		Device d = Ui.menu();
		Ui.tap(d, MainMenu.MENU_CONSTR);
		d.frames(1.4);
		File f = new File(Environment.getExternalStorageDirectory(), "CutPush/level_constr.lvl");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<level width=\"800\" height=\"480\">"
				+ "<entity x=\"10\" y=\"10\" type=\"cannon\" tag=\"1\"/>\n</level>").getBytes("UTF-8"));
		assertThrows(IllegalArgumentException.class, () -> Ui.tap(d, ConstructorBar.RESTART));
	}

	/** Sets the clock to {@code tik} seconds (stopped), then cuts the rope and lets the level play out. */
	private static void winAt(Device d, int tik) throws Exception {
		UpperBarGame.timer.cancel();
		Thread.sleep(50); // a tick already under way ends before tik is set
		Field f = UpperBarGame.class.getDeclaredField("tik");
		f.setAccessible(true);
		f.setInt(null, tik);
		FinishDialogTest.win(d);
	}
}
