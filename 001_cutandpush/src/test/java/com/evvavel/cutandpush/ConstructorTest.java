/*
 * Drives the level editor on a simulated device, checked by the scene tree and by the level file
 * written to external storage. Items are placed by choosing a toolbar id and then tapping the spot
 * for their centre; they are dragged, and a beam is rotated and resized. The test deletes one
 * bonus, joins a point and the ball with a rope, starts the level, cuts the rope and then restarts
 * from the saved file. That file persists between the sections, so their order matters, and later
 * sections re-enter the editor from the main menu.
 */
package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.evvavel.cutandpush.objects.Balka;
import com.evvavel.cutandpush.objects.Ball;
import com.evvavel.cutandpush.objects.BallTarget;
import com.evvavel.cutandpush.objects.Bonus;
import com.evvavel.cutandpush.objects.Point;
import com.evvavel.cutandpush.objects.Rope;
import com.evvavel.device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.andengine.entity.primitive.Line;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConstructorTest {

	/** Job 8: place, drag, edit and delete items, join two with a rope, start (physics and the saved file), cut, restart. */
	@Test
	public void buildStartCutAndRestart() throws Exception {
		// Each editor entry waits 1.4 s of frames to get past the load screen.
		Device d = Ui.menu();
		Ui.tap(d, MainMenu.MENU_CONSTR);
		d.frames(1.4);

		// Restart with no saved file yet: the editor is left empty and the error logged.
		Ui.tap(d, ConstructorBar.MAINBALL);
		d.tap(500, 260);
		assertEquals(1, Ui.all(d, Ball.class).size());
		Ui.tap(d, ConstructorBar.RESTART);
		// With no level file yet, Restart clears the placed ball instead of restoring anything,
		// and the failure is logged at error level under the AndEngine tag.
		assertTrue(Ui.all(d, Ball.class).isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AndEngine").stream().anyMatch(l -> l.type == Log.ERROR));

		place(d, ConstructorBar.POINT, 500, 130);
		place(d, ConstructorBar.MAINBALL, 500, 260);
		place(d, ConstructorBar.TARGETBALL, 300, 200);
		place(d, ConstructorBar.BALKA, 300, 400);
		place(d, ConstructorBar.BONUS, 650, 200);
		place(d, ConstructorBar.BONUS, 700, 350);
		assertEquals(2, Ui.all(d, Bonus.class).size());
		BallTarget target = Ui.all(d, BallTarget.class).get(0);
		// The target is 80 px wide, so its left edge lands at 300 − 40 when it is centred on the
		// tap.
		assertEquals(260, target.getX(), 0);
		// A drag moves the item by the swipe's offset of (+40, +20), so x goes from 260 to 300 and
		// the top edge from 160 to 180.
		d.swipe(300, 200, 340, 220);
		assertEquals(300, target.getX(), 0);
		assertEquals(180, target.getY(), 0);

		Balka balka = Ui.all(d, Balka.class).get(0);
		d.tap(300, 400);
		for (int id : new int[] {ConstructorBar.ROTCLOCKWISE, ConstructorBar.ROTCLOCKWISE, ConstructorBar.ROTCOUNTERCLOCKWISE,
				ConstructorBar.WIDTHPLUS, ConstructorBar.WIDTHPLUS, ConstructorBar.WIDTHMINUS,
				ConstructorBar.HEIGHTPLUS, ConstructorBar.HEIGHTPLUS, ConstructorBar.HEIGHTMINUS})
			Ui.tap(d, id);
		// Two clockwise steps and one counterclockwise step leave a net rotation of 5°. The saved
		// x = 225 and y = 375 equal 300 − 75 and 400 − 25, so the beam was centred at 150×50. Net
		// one plus step on each side gives 160×60, and the top-left corner stays fixed while
		// resizing.
		assertEquals(5, balka.getRotation(), 0);
		assertEquals(160, balka.getWidth(), 0);
		assertEquals(60, balka.getHeight(), 0);
		d.tap(700, 350);
		Ui.tap(d, ConstructorBar.DELETE);
		assertEquals(1, Ui.all(d, Bonus.class).size());

		Ui.tap(d, ConstructorBar.ROPE);
		d.tap(500, 130);
		d.tap(500, 260);
		Line rope = Ui.all(d, Line.class).get(0);
		// Rope endpoints are the centres of the two joined items, not their saved top-left
		// corners.
		assertEquals(List.of(500f, 130f, 500f, 260f), List.of(rope.getX1(), rope.getY1(), rope.getX2(), rope.getY2()));

		Ui.tap(d, ConstructorBar.START);
		File saved = new File(Environment.getExternalStorageDirectory(), "CutPush/level_constr.lvl");
		String level = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		// Saved coordinates are top-left corners: the ball is 500 − 32 and 260 − 32, the point is
		// 500 − 10 and 130 − 10, and the bonus is 650 − 20 and 200 − 20. The rope refers to its
		// ends by tag, and the deleted second bonus is absent.
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<level width=\"800\" height=\"480\">"
				+ "<entity x=\"468\" y=\"228\" type=\"ball\" tag=\"3\"/>\n"
				+ "<entity x=\"300\" y=\"180\" type=\"balltarget\" tag=\"4\"/>\n"
				+ "<entity x=\"225\" y=\"375\" width=\"160\" height=\"60\" angle=\"5\" type=\"balka\" tag=\"5\"/>\n"
				+ "<entity x=\"490\" y=\"120\" type=\"point\" tag=\"2\"/>\n"
				+ "<entity type=\"rope\" tag_start=\"2\" tag_end=\"3\"/>\n"
				+ "<entity x=\"630\" y=\"180\" type=\"bonus\" tag=\"6\"/>\n</level>", level);
		d.frames(0.5);
		// Once started, physics runs: the unheld target falls below its saved 180.
		assertTrue(target.getY() > 200);
		Ball ball = Ui.all(d, Ball.class).get(0);
		// The rope holds the ball within 3 px of its saved y.
		assertEquals(228, ball.getY(), 3);
		Ui.cutRopes(d);
		assertTrue(Ui.all(d, Rope.class).isEmpty());
		d.frames(0.5);
		// With the rope cut, the ball falls past 260.
		assertTrue(ball.getY() > 260);

		// Restart reloads the saved layout, still and editable.
		Ui.tap(d, ConstructorBar.RESTART);
		d.frames(0.5);
		assertEquals(228, Ui.all(d, Ball.class).get(0).getY(), 0);
		assertEquals(180, Ui.all(d, BallTarget.class).get(0).getY(), 0);
		balka = Ui.all(d, Balka.class).get(0);
		assertEquals(List.of(225f, 375f, 160f, 60f, 5f), List.of(balka.getX(), balka.getY(), balka.getWidth(), balka.getHeight(), balka.getRotation()));
		assertEquals(1, Ui.all(d, Point.class).size());
		assertEquals(1, Ui.all(d, Bonus.class).size());
		rope = Ui.all(d, Line.class).get(0);
		assertEquals(List.of(500f, 130f, 500f, 260f), List.of(rope.getX1(), rope.getY1(), rope.getX2(), rope.getY2()));
		// After restart the target's centre is (300 + 40, 180 + 40); dragging it to (600, 300)
		// moves it by +260, so x = 560.
		d.swipe(300 + 40, 180 + 40, 600, 300);
		assertEquals(560, Ui.all(d, BallTarget.class).get(0).getX(), 0);

		// Left while started, the editor opens again empty and editable, and saves only what is new.
		Ui.tap(d, ConstructorBar.START);
		// Going back while the level runs and reopening gives an empty editor. The next save holds
		// only the new ball, at 400 − 32 and 300 − 32.
		d.back();
		Ui.tap(d, MainMenu.MENU_CONSTR);
		d.frames(1.4);
		place(d, ConstructorBar.MAINBALL, 400, 300);
		assertEquals(1, Ui.all(d, Ball.class).size());
		Ui.tap(d, ConstructorBar.START);
		level = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(level, level.contains("<entity x=\"368\" y=\"268\" type=\"ball\""));
		assertEquals(level, 1, level.split("<entity").length - 1);

		// Opened again and restored from the file, the editor gives a new point a tag of its own,
		// so the rope joins the point and the ball.
		d.back();
		Ui.tap(d, MainMenu.MENU_CONSTR);
		d.frames(1.4);
		Ui.tap(d, ConstructorBar.RESTART);
		place(d, ConstructorBar.POINT, 400, 150);
		int ballTag = Ui.all(d, Ball.class).get(0).getTag(), pointTag = Ui.all(d, Point.class).get(0).getTag();
		// Tags restored from the file must not be reused for new items; otherwise the rope's two
		// ends in the file would be ambiguous.
		assertNotEquals(ballTag, pointTag);
		Ui.tap(d, ConstructorBar.ROPE);
		d.tap(400, 150);
		d.tap(400, 300);
		Ui.tap(d, ConstructorBar.START);
		level = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(level, level.contains("<entity type=\"rope\" tag_start=\"" + pointTag + "\" tag_end=\"" + ballTag + "\"/>"));
	}

	/**
	 * Selects the tool by its toolbar id, then taps where the new item's centre should go.
	 */
	private static void place(Device d, int tool, float x, float y) {
		Ui.tap(d, tool);
		d.tap(x, y);
	}
}
