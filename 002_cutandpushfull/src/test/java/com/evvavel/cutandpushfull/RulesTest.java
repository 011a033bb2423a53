/*
 * Pins down game rules apart from the screens: how a level's score follows the clock and when a
 * record is stored, how DBGame adds, edits and sums rows, and that a constructor level file naming
 * an unknown entity type is refused with an exception.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import com.evvavel.device.Device;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** Score from the clock: 1500 at up to 5 s, 80 less a second after, 700 from 15 s; stored only when it beats the stored one. */
	@Test
	public void scoreFromTime() throws Exception {
		Device d = Ui.menu();
		Ui.play(d, 1);
		// Each run is {seconds, expected score, 1 if New record! shows}. At 10 s the score is 1500
		// − 80 × 5 = 1100. At 20 s it is past 15 s, so 700. The second 10 s run only equals the
		// stored 1100 and is no record. At 3 s the score is 1500.
		int[][] runs = {{10, 1100, 1}, {20, 700, 0}, {10, 1100, 0}, {3, 1500, 1}};
		int best = 0;
		for (int[] run : runs) {
			Ui.cutRopes(d);
			assertTrue(Ui.finished(d, run[0]));
			assertEquals("tik " + run[0], "Score: " + run[1], Ui.textOf(d, "Score: "));
			assertEquals("tik " + run[0] + " new record", run[2] == 1, Ui.text(d, "New record!") != null);
			best = Math.max(best, run[1]);
			// The stored score is the best so far, so a worse run never lowers it.
			assertEquals(best, Ui.score(1));
			Ui.tapItem(d, FinishDialog.RESTART);
			d.frames(0.1);
		}
	}

	/** DBGame: no rows total 0; a record is added, edited, and summed. */
	@Test
	public void records() {
		DBGame db = Ui.db();
		assertEquals(0, db.getTotalScore());
		db.addRec(5, 12, 900, 3, 1);
		db.addRec(6, 20, 700, 3, 0);
		// editRec takes the same fields as addRec and changes level 5's existing row; getCount of
		// 1 shows no second row was added.
		db.editRec(5, 4, 1600, 3, 2);
		Cursor c = db.getLevelData(5);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals(4, c.getInt(c.getColumnIndex("time")));
		assertEquals(1600, c.getInt(c.getColumnIndex("score")));
		assertEquals(3, c.getInt(c.getColumnIndex("level_bonus")));
		assertEquals(2, c.getInt(c.getColumnIndex("collect_bonus")));
		c.close();
		// 1600 (edited level 5) + 700 (level 6) = 2300, so the edit replaced 900 rather than
		// adding to it.
		assertEquals(2300, db.getTotalScore());
		db.close();
	}

	/** A level file with an unknown entity type is refused. */
	@Test
	public void unknownEntityRefused() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "CutPush");
		dir.mkdirs();
		// The header matches what the constructor itself saves; only the entity type spring is
		// unknown.
		Files.write(new File(dir, "level_constr.lvl").toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<level width=\"800\" height=\"480\"><entity x=\"10\" y=\"10\" type=\"spring\" tag=\"1\"/>\n</level>").getBytes("UTF-8"));
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_CONSTR);
		d.frames(1.5);
		// The exception comes out of the tap itself, so loading the file runs during the tap on
		// the test thread.
		assertThrows(IllegalArgumentException.class, () -> Ui.tapItem(d, ConstructorBar.RESTART));
	}
}
