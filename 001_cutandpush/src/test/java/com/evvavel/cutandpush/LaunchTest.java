/*
 * Follows a cold launch frame by frame. The logo fades in over 1.5 s and fades out, and the logo
 * activity finishes and hands over to the menu after about 4.2 s. The menu's LOADING text counts
 * up and then reports completion. The menu finally shows its five labels, and item ids 0 to 4 are
 * all present.
 */
package com.evvavel.cutandpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvavel.device.Device;

import java.util.Arrays;
import java.util.Collections;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Job 1: the logo fades in and out, the menu opens after 4.2 s, counts its load up and shows 5 items. */
	@Test
	public void logoFadesThenMenuLoadsAndShowsItsItems() {
		Device d = Device.launch();
		Sprite logo = Ui.all(d, Sprite.class).get(0);
		assertEquals(0, logo.getAlpha(), 0.05);
		d.frames(0.5);
		assertEquals(0.5, logo.getAlpha(), 0.1);
		d.frames(1.0);
		assertEquals(1, logo.getAlpha(), 0.01);
		d.frames(2.0);
		assertEquals(0.5, logo.getAlpha(), 0.15);
		assertEquals(Collections.singletonList("LogoScreen"), d.activities());
		d.frames(0.8);
		assertEquals(Collections.singletonList("MainMenu"), d.activities());
		assertTrue(d.output().contains("finish LogoScreen"));

		// The menu's engine started some 0.3 s ago.
		d.frames(0.1);
		int first = percent(Ui.text(d, "LOADING").getText().toString());
		d.frames(0.3);
		int second = percent(Ui.text(d, "LOADING").getText().toString());
		// Two readings 0.3 s apart must both lie between 0 and 100 and rise strictly.
		assertTrue(first + " then " + second, 0 < first && first < second && second < 100);
		d.frames(0.35);
		assertEquals("LOADING COMPLETE", Ui.text(d, "LOADING").getText().toString());
		d.frames(0.4);
		assertEquals(Arrays.asList("Play", "Constructor", "Settings", "Google Play", "Exit"), Ui.texts(d));
		// Ui.item throws AssertionError for a missing id, so this loop checks that ids 0 to 4 each
		// exist.
		for (int id = 0; id < 5; id++)
			Ui.item(d, id);
	}

	/**
	 * Keeps only the digits, so a label whose digits are 4 and 5 gives 45. A label with no digits,
	 * such as the completed one, would make parseInt throw.
	 */
	private static int percent(String loading) {
		return Integer.parseInt(loading.replaceAll("\\D", ""));
	}
}
