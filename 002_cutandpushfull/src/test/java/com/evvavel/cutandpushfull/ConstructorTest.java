package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evvavel.cutandpushfull.objects.Balka;
import com.evvavel.cutandpushfull.objects.Ball;
import com.evvavel.cutandpushfull.objects.BallTarget;
import com.evvavel.cutandpushfull.objects.Bonus;
import com.evvavel.cutandpushfull.objects.Point;
import com.evvavel.cutandpushfull.objects.Rope;
import com.evvavel.device.Device;

import java.io.File;
import java.nio.file.Files;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.IShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConstructorTest {

	/** Job 8: place, drag, edit and delete items, join two with a rope, start (physics and the saved file), cut, restart. */
	@Test
	public void buildStartCutRestart() throws Exception {
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_CONSTR);
		d.frames(1.5);
		assertEquals("[MainMenu, LevelConstructor]", d.activities().toString());
		File saved = new File(Environment.getExternalStorageDirectory(), "CutPush/level_constr.lvl");
		assertFalse(saved.exists());
		// Restart with no saved file yet: the editor stays empty and the error is logged.
		Ui.tapItem(d, ConstructorBar.RESTART);
		assertTrue(Ui.all(d, Ball.class).isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AndEngine").toString().contains("IOException"));

		place(d, ConstructorBar.MAINBALL, 300, 300);
		place(d, ConstructorBar.TARGETBALL, 450, 300);
		place(d, ConstructorBar.BALKA, 450, 420);
		place(d, ConstructorBar.POINT, 300, 150);
		place(d, ConstructorBar.BONUS, 650, 250);
		assertCentre(Ui.all(d, Ball.class).get(0), 300, 300);
		assertCentre(Ui.all(d, BallTarget.class).get(0), 450, 300);
		assertCentre(Ui.all(d, Point.class).get(0), 300, 150);
		Bonus bonus = Ui.all(d, Bonus.class).get(0);
		assertEquals(650f, Ui.centre(bonus)[0], 6f); // placed by its scaled size, drawn scaled about its middle
		Balka balka = Ui.all(d, Balka.class).get(0);
		assertCentre(balka, 450, 420);

		// Drag the ball; edit the balka; delete the bonus.
		d.swipe(300, 300, 250, 320);
		assertCentre(Ui.all(d, Ball.class).get(0), 250, 320);
		d.tap(450, 420);
		Ui.tapItem(d, ConstructorBar.ROTCLOCKWISE);
		Ui.tapItem(d, ConstructorBar.ROTCLOCKWISE);
		Ui.tapItem(d, ConstructorBar.ROTCOUNTERCLOCKWISE);
		Ui.tapItem(d, ConstructorBar.WIDTHPLUS);
		Ui.tapItem(d, ConstructorBar.HEIGHTPLUS);
		assertEquals(5f, balka.getRotation(), 0.01f);
		assertEquals(160f, balka.getWidth(), 0.01f);
		assertEquals(60f, balka.getHeight(), 0.01f);
		d.tap(650, 250);
		Ui.tapItem(d, ConstructorBar.DELETE);
		assertTrue(Ui.all(d, Bonus.class).isEmpty());

		// The rope tool joins the point and the ball.
		Ui.tapItem(d, ConstructorBar.ROPE);
		d.tap(300, 150);
		d.tap(250, 320);
		Line line = Ui.all(d, Line.class).get(0);
		assertEquals(300f, line.getX1(), 0.5f);
		assertEquals(150f, line.getY1(), 0.5f);
		assertEquals(250f, line.getX2(), 0.5f);
		assertEquals(320f, line.getY2(), 0.5f);

		Ui.tapItem(d, ConstructorBar.START);
		assertTrue(saved.exists());
		String file = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		Ball ball = Ui.all(d, Ball.class).get(0);
		int pointTag = Ui.all(d, Point.class).get(0).getTag();
		assertTrue(file, file.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<level width=\"800\" height=\"480\">"));
		assertTrue(file, file.contains("<entity x=\"218\" y=\"288\" type=\"ball\" tag=\"" + ball.getTag() + "\"/>"));
		assertTrue(file, file.contains("type=\"balltarget\""));
		assertTrue(file, file.contains("width=\"160\" height=\"60\" angle=\"5\" type=\"balka\""));
		assertTrue(file, file.contains("type=\"point\" tag=\"" + pointTag + "\""));
		assertTrue(file, file.contains("<entity type=\"rope\" tag_start=\"" + pointTag + "\" tag_end=\"" + ball.getTag() + "\"/>"));
		assertFalse("the deleted bonus is not saved", file.contains("bonus"));
		assertTrue(file.endsWith("</level>"));
		// Physics: the ball swings on its rope, the target falls.
		Rope rope = Ui.all(d, Rope.class).get(0);
		float targetY = Ui.all(d, BallTarget.class).get(0).getY();
		d.frames(0.5);
		assertTrue(Ui.all(d, BallTarget.class).get(0).getY() > targetY + 20);
		assertTrue(rope.isVisible());
		float x = (rope.getX1() + rope.getX2()) / 2, y = (rope.getY1() + rope.getY2()) / 2;
		d.swipe(x - 70, y, x + 70, y);
		assertFalse("cut", rope.isVisible());
		assertTrue(d.output().contains("sound sounds/cut_rope.wav"));
		d.frames(0.5);

		// Restart reloads the saved layout, standing still.
		Ui.tapItem(d, ConstructorBar.RESTART);
		d.frames(0.5);
		assertCentre(Ui.all(d, Ball.class).get(0), 250, 320);
		assertCentre(Ui.all(d, Point.class).get(0), 300, 150);
		assertNotNull(Ui.all(d, BallTarget.class).get(0));
		assertEquals(5f, Ui.all(d, Balka.class).get(0).getRotation(), 0.01f);
		assertEquals(1, Ui.all(d, Line.class).size());
		assertTrue(Ui.all(d, Bonus.class).isEmpty());

		// Left while started, the editor opens again empty and editable, and saves only what is new.
		Ui.tapItem(d, ConstructorBar.START);
		d.back();
		Ui.tapItem(d, MainMenu.MENU_CONSTR);
		d.frames(1.5);
		place(d, ConstructorBar.MAINBALL, 400, 300);
		assertCentre(Ui.all(d, Ball.class).get(0), 400, 300);
		Ui.tapItem(d, ConstructorBar.START);
		file = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(file, file.contains("<entity x=\"368\" y=\"268\" type=\"ball\""));
		assertEquals(file, 1, file.split("<entity").length - 1);

		// Opened again and restored from the file, the editor gives a new point a tag of its own,
		// so the rope joins the point and the ball.
		d.back();
		Ui.tapItem(d, MainMenu.MENU_CONSTR);
		d.frames(1.5);
		Ui.tapItem(d, ConstructorBar.RESTART);
		place(d, ConstructorBar.POINT, 400, 150);
		int ballTag = Ui.all(d, Ball.class).get(0).getTag();
		pointTag = Ui.all(d, Point.class).get(0).getTag();
		assertNotEquals(ballTag, pointTag);
		Ui.tapItem(d, ConstructorBar.ROPE);
		d.tap(400, 150);
		d.tap(400, 300);
		Ui.tapItem(d, ConstructorBar.START);
		file = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		assertTrue(file, file.contains("<entity type=\"rope\" tag_start=\"" + pointTag + "\" tag_end=\"" + ballTag + "\"/>"));
	}

	private static void place(Device d, int tool, float x, float y) {
		Ui.tapItem(d, tool);
		d.tap(x, y);
	}

	private static void assertCentre(IShape s, float x, float y) {
		float[] c = Ui.centre(s);
		assertEquals(x, c[0], 1f);
		assertEquals(y, c[1], 1f);
	}
}
