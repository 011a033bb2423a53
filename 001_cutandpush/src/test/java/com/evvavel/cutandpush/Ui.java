package com.evvavel.cutandpush;

import android.database.Cursor;

import com.badlogic.gdx.physics.box2d.Joint;
import com.evvavel.cutandpush.objects.Rope;
import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.text.Text;

/** Test helper: reads the shown scene tree and taps what is on it. */
final class Ui {
	private Ui() {
	}

	/** Launches the app and lets the logo (4.2 s) and the menu's load screen (1.3 s) pass. */
	static Device menu() {
		Device d = Device.launch();
		d.frames(4.3);
		d.frames(1.5);
		return d;
	}

	/** The visible entities of the shown scene, child scenes last (topmost last). */
	static List<IEntity> all(Device d) {
		List<IEntity> out = new ArrayList<>();
		Scene s = d.engine().getScene();
		while (s != null) {
			collect(s, out);
			s = s.getChildScene();
		}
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

	/** The texts on screen. */
	static List<String> texts(Device d) {
		List<String> out = new ArrayList<>();
		for (Text t : all(d, Text.class))
			out.add(t.getText().toString());
		return out;
	}

	/** The topmost visible Text starting with {@code start}, or null. */
	static Text text(Device d, String start) {
		List<Text> ts = all(d, Text.class);
		for (int i = ts.size() - 1; i >= 0; i--)
			if (ts.get(i).getText().toString().startsWith(start))
				return ts.get(i);
		return null;
	}

	/** The topmost menu item with this id. */
	static IMenuItem item(Device d, int id) {
		List<IMenuItem> items = all(d, IMenuItem.class);
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).getID() == id)
				return items.get(i);
		throw new AssertionError("no menu item " + id + " on " + d.screen());
	}

	/** From the menu: Play, then the tile of {@code level}, then its 1.3 s load screen. */
	static void play(Device d, int level) {
		tap(d, MainMenu.MENU_PLAY);
		tap(d, MainMenu.LEVEL_1 + level - 1);
		d.frames(1.4);
	}

	/** Swipes across the middle of every visible rope, ±70 px horizontally. */
	static void cutRopes(Device d) {
		for (Rope r : all(d, Rope.class)) {
			float x = (r.getX1() + r.getX2()) / 2, y = (r.getY1() + r.getY2()) / 2;
			d.swipe(x - 70, y, x + 70, y);
		}
	}

	/** The number of joints in the game's physics world. */
	static int joints() {
		int n = 0;
		for (Iterator<Joint> i = MainGameScene.mPhysicsWorld.getJoints(); i.hasNext(); i.next())
			n++;
		return n;
	}

	/** The stored row of {@code level}: {score, collect_bonus}, or null. */
	static int[] record(Device d, int level) {
		DBGame db = new DBGame(d.top());
		db.open();
		Cursor c = db.getLevelData(level);
		int[] r = c.moveToFirst() ? new int[] {c.getInt(c.getColumnIndex("score")), c.getInt(c.getColumnIndex("collect_bonus"))} : null;
		c.close();
		db.close();
		return r;
	}

	/** The level grid's tiles, in level order. */
	static List<IMenuItem> tiles(Device d) {
		List<IMenuItem> out = new ArrayList<>();
		Scene grid = d.engine().getScene().getChildScene();
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildByIndex(i) instanceof IMenuItem)
				out.add((IMenuItem) grid.getChildByIndex(i));
		return out;
	}

	/** The texts directly on {@code e}. */
	static List<String> texts(IEntity e) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < e.getChildCount(); i++)
			if (e.getChildByIndex(i) instanceof Text)
				out.add(((Text) e.getChildByIndex(i)).getText().toString());
		return out;
	}

	static float[] centre(IShape s) {
		return s.convertLocalToSceneCoordinates(s.getWidth() / 2, s.getHeight() / 2);
	}

	static void tap(Device d, IShape s) {
		float[] c = centre(s);
		d.tap(c[0], c[1]);
	}

	static void tap(Device d, int menuItemId) {
		tap(d, item(d, menuItemId));
	}
}
