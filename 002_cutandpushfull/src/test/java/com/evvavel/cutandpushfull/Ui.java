package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import com.evvavel.cutandpushfull.objects.Rope;
import com.evvavel.device.Device;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.text.Text;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests: reach the menu, find what is on screen, tap it, play a level. */
final class Ui {
	private Ui() {
	}

	/** Launches the app and waits through the logo (4.2 s) and the menu's loading screen (1.3 s). */
	static Device menu() {
		Device d = Device.launch();
		d.frames(5.7);
		assertEquals("[MainMenu]", d.activities().toString());
		return d;
	}

	/** Every visible entity of the top activity's scene, child scenes last-most (deepest) first. */
	static List<IEntity> all(Device d) {
		List<IEntity> out = new ArrayList<>();
		Scene s = d.engine().getScene();
		List<Scene> scenes = new ArrayList<>();
		for (; s != null; s = s.getChildScene())
			scenes.add(0, s);
		for (Scene sc : scenes)
			collect(sc, out);
		return out;
	}

	private static void collect(IEntity e, List<IEntity> out) {
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity c = e.getChildByIndex(i);
			if (c.isVisible() && !(c instanceof Scene)) {
				out.add(c);
				collect(c, out);
			}
		}
	}

	static <T> List<T> all(Device d, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (IEntity e : all(d))
			if (type.isInstance(e))
				out.add(type.cast(e));
		return out;
	}

	/** The visible text starting with {@code start}, or null. */
	static Text text(Device d, String start) {
		for (Text t : all(d, Text.class))
			if (t.getText().toString().startsWith(start))
				return t;
		return null;
	}

	static String textOf(Device d, String start) {
		Text t = text(d, start);
		assertNotNull("no text " + start, t);
		return t.getText().toString();
	}

	/** The visible menu item with this id, deepest child scene first. */
	static IShape item(Device d, int id) {
		for (IMenuItem m : all(d, IMenuItem.class))
			if (m.getID() == id)
				return m;
		throw new AssertionError("no menu item " + id);
	}

	/** The level grid's tile showing {@code level}. */
	static IShape tile(Device d, int level) {
		for (IMenuItem m : all(d, IMenuItem.class))
			for (int i = 0; i < m.getChildCount(); i++)
				if (m.getChildByIndex(i) instanceof Text && ((Text) m.getChildByIndex(i)).getText().toString().equals("" + level))
					return m;
		throw new AssertionError("no tile " + level);
	}

	static float[] centre(IShape s) {
		return s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
	}

	static void tap(Device d, IShape s) {
		float[] c = centre(s);
		d.tap(c[0], c[1]);
	}

	static void tapItem(Device d, int id) {
		tap(d, item(d, id));
	}

	/** From the menu: Play, the level's tile, then its loading screen (1.3 s). */
	static void play(Device d, int level) {
		tapItem(d, MainMenu.MENU_PLAY);
		d.frames(0.1);
		tap(d, tile(d, level));
		d.frames(1.5);
		assertEquals("Level: " + level, textOf(d, "Level: "));
	}

	/** Swipes horizontally across the middle of every visible rope. */
	static void cutRopes(Device d) {
		for (Rope r : all(d, Rope.class)) {
			float x = (r.getX1() + r.getX2()) / 2, y = (r.getY1() + r.getY2()) / 2;
			d.swipe(x - 70, y, x + 70, y);
		}
	}

	/** Engine frames until the finish dialog shows; false if it does not within 10 s. */
	static boolean finished(Device d) throws Exception {
		return finished(d, -1);
	}

	/**
	 * Engine frames until the finish dialog shows, keeping the game clock at {@code tik} seconds
	 * (if not negative) frame by frame, since its Timer thread goes on ticking in real time.
	 */
	static boolean finished(Device d, int tik) throws Exception {
		for (int i = 0; i < 500; i++) {
			if (text(d, "Level completed!") != null)
				return true;
			if (tik >= 0)
				setTik(tik);
			d.frames(0.02);
		}
		return false;
	}

	static void setTik(int tik) throws Exception {
		Field f = UpperBarGame.class.getDeclaredField("tik");
		f.setAccessible(true);
		f.setInt(null, tik);
	}

	/** The stored score of a level, or -1 with no row. */
	static int score(int level) {
		DBGame db = new DBGame(RuntimeEnvironment.getApplication());
		db.open();
		Cursor c = db.getLevelData(level);
		int s = c.moveToFirst() ? c.getInt(c.getColumnIndex("score")) : -1;
		c.close();
		db.close();
		return s;
	}

	static DBGame db() {
		DBGame db = new DBGame(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}
}
