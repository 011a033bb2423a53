/*
 * Works the settings window by touch. It drags the sound switch's ball, picks among three language
 * buttons and closes with Menu. It then checks that the stored choices hold in a game and when the
 * window reopens. Preferences are read straight from the MyPref shared preferences, so each change
 * on screen is matched against what is saved under sound_on and lang.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Job 7: the sound switch, the language choice, the window's Menu, a silent game afterwards, Constructor. */
	@Test
	public void settings() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		Device d = Ui.menu();
		Ui.tapItem(d, MainMenu.MENU_SETTING);
		assertNotNull(Ui.text(d, "Sounds"));
		Text onOff = Ui.text(d, "ON");
		// The switch's ball is child 0 of the parent that holds the ON/OFF label.
		IShape ball = (IShape) onOff.getParent().getChildByIndex(0);
		float[] c = Ui.centre(ball);
		float startX = ball.getX();
		// A 20 px drag is below the switch's threshold and a 50 px drag is above it, so the
		// threshold lies between the two.
		d.swipe(c[0], c[1], c[0] - 20, c[1]);
		assertEquals("a short drag snaps back", startX, ball.getX(), 0.01f);
		assertEquals("ON", onOff.getText().toString());
		// The default passed is true, so a missing key also reads as sound on.
		assertTrue(prefs.getBoolean("sound_on", true));
		d.swipe(c[0], c[1], c[0] - 50, c[1]);
		assertEquals("OFF", onOff.getText().toString());
		assertTrue("the ball moved left", ball.getX() < startX - 30);
		assertFalse(prefs.getBoolean("sound_on", true));

		// The three language buttons: tapping one marks it (tile 0) and stores its code.
		List<String> labels = new ArrayList<>();
		List<AnimatedSprite> buttons = new ArrayList<>();
		// Language buttons are told apart as plain AnimatedSprites that are not menu items, with
		// exactly one Text child that is not the Menu label.
		for (IEntity e : Ui.all(d, AnimatedSprite.class))
			if (!(e instanceof org.andengine.entity.scene.menu.item.IMenuItem) && e.getChildCount() == 1 && e.getChildByIndex(0) instanceof Text
					&& !"Menu".equals(((Text) e.getChildByIndex(0)).getText().toString())) {
				buttons.add((AnimatedSprite) e);
				labels.add(((Text) e.getChildByIndex(0)).getText().toString());
			}
		assertEquals("[English, Russian, Deutsch]", labels.toString());
		// Tile 0 marks the chosen button and tile 1 the others; with nothing stored, RU is the
		// selected one.
		assertEquals("RU is the default", 0, buttons.get(1).getCurrentTileIndex());
		String[] codes = {"EN", "RU", "DE"};
		// The order 0, 2, 1, 0 moves the choice to and from each button, ending on English, which
		// the reopened window must still show.
		for (int pick : new int[] {0, 2, 1, 0}) {
			Ui.tap(d, buttons.get(pick));
			assertEquals(codes[pick], prefs.getString("lang", null));
			for (int i = 0; i < 3; i++)
				assertEquals(codes[i], i == pick ? 0 : 1, buttons.get(i).getCurrentTileIndex());
		}

		Ui.tap(d, (IShape) Ui.text(d, "Menu").getParent());
		assertNull("the window closed", Ui.text(d, "Sounds"));
		assertNotNull(Ui.text(d, "Play"));

		Ui.play(d, 1);
		// Sound off sets the master volume to 0, and every sound play is logged with volume 0.0.
		assertEquals(0f, d.engine().getSoundManager().getMasterVolume(), 0f);
		Ui.cutRopes(d);
		assertTrue(d.output(), d.output().contains("sound sounds/cut_rope.wav volume 0.0"));
		assertFalse(d.output(), d.output().contains("volume 1.0"));
		Ui.tapItem(d, UpperBarGame.HOME);
		// Home lands on the level grid, and back closes the grid so the menu's Settings item can
		// be tapped.
		d.back();
		Ui.tapItem(d, MainMenu.MENU_SETTING);
		assertEquals("the sound switch (before the music one) shows OFF", "OFF", Ui.textOf(d, "O"));
		assertEquals("EN", prefs.getString("lang", null));
		assertEquals(0, buttonFor(d, "English").getCurrentTileIndex());

		d.back();
		Ui.tapItem(d, MainMenu.MENU_CONSTR);
		assertEquals("[MainMenu, LevelConstructor]", d.activities().toString());
	}

	/**
	 * A button's label is its child, so the label text's parent is the button itself.
	 */
	private static AnimatedSprite buttonFor(Device d, String label) {
		return (AnimatedSprite) Ui.text(d, label).getParent();
	}
}
