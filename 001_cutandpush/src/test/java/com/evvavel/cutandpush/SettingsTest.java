/*
 * Works the settings child scene: it drags the sound switch's ball sprite, taps each language
 * sprite, and checks both the scene and the SharedPreferences file "MyPref". It then starts a game
 * to see the stored sound choice applied, reopens settings to see it kept, and opens the
 * Constructor.
 */
package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evvavel.device.Device;

import java.util.Arrays;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Job 7: the sound switch and the language choice are shown and stored; a later game is silent; Constructor opens the editor. */
	@Test
	public void soundSwitchLanguageAndConstructor() {
		Device d = Ui.menu();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
		Ui.tap(d, MainMenu.MENU_SETTING);
		Text sound = soundOnOff(d);
		assertEquals("ON", sound.getText().toString());
		// The switch's ball is the first child of the entity holding the ON/OFF label.
		AnimatedSprite ball = (AnimatedSprite) sound.getParent().getChildByIndex(0);
		float[] c = Ui.centre(ball);
		float x = ball.getX();

		// A 15 px drag is too short to flip the switch: the ball stays put and the label stays ON.
		d.swipe(c[0], c[1], c[0] - 15, c[1]);
		assertEquals(x, ball.getX(), 0);
		assertEquals("ON", sound.getText().toString());
		// A 60 px leftward drag turns sound off: tile 1, the ball moved over 50 px left, and
		// sound_on stored as false.
		d.swipe(c[0], c[1], c[0] - 60, c[1]);
		assertEquals("OFF", sound.getText().toString());
		assertEquals(1, ball.getCurrentTileIndex());
		assertTrue(ball.getX() < x - 50);
		assertFalse(prefs.getBoolean("sound_on", true));

		// Only the chosen language's sprite shows tile 0 and all others show tile 1; the code is
		// stored under "lang".
		for (String lang : Arrays.asList("EN", "DE", "RU")) {
			Text name = Ui.text(d, lang.equals("EN") ? "English" : lang.equals("DE") ? "Deutsch" : "Russian");
			Ui.tap(d, (AnimatedSprite) name.getParent());
			assertEquals(lang, prefs.getString("lang", null));
			for (String other : Arrays.asList("English", "Deutsch", "Russian"))
				assertEquals(other, other.equals(name.getText().toString()) ? 0 : 1,
						((AnimatedSprite) Ui.text(d, other).getParent()).getCurrentTileIndex());
		}

		Ui.tap(d, (AnimatedSprite) Ui.text(d, "Menu").getParent());
		assertNull(d.engine().getScene().getChildScene());

		Ui.play(d, 1);
		// The stored switch sets the engine's master volume to 0, so the cut sound plays at volume
		// 0.0.
		assertEquals(0, d.engine().getSoundManager().getMasterVolume(), 0);
		Ui.cutRopes(d);
		assertTrue(d.output(), d.output().contains("sound sounds/cut_rope.wav volume 0.0"));
		// Home then back leaves the level grid and returns to the menu, where Settings can be
		// reopened.
		Ui.tap(d, UpperBarGame.HOME);
		d.back();
		Ui.tap(d, MainMenu.MENU_SETTING);
		assertEquals("OFF", soundOnOff(d).getText().toString());
		d.back();

		Ui.tap(d, MainMenu.MENU_CONSTR);
		assertEquals(Arrays.asList("MainMenu", "LevelConstructor"), d.activities());
	}

	/** The sound switch's ON/OFF label: the first one in the window. */
	private static Text soundOnOff(Device d) {
		for (Text t : Ui.all(d, Text.class))
			if (t.getText().toString().matches("ON|OFF"))
				return t;
		// The error carries a dump of the screen, for diagnosis.
		throw new AssertionError(d.screen());
	}
}
