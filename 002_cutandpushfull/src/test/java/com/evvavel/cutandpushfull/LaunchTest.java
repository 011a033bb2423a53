/*
 * Follows app start from the logo to the menu. The logo sprite fades in to full alpha within about
 * a second, then fades out. After that, MainMenu replaces LogoScreen and shows a loading text
 * whose percentage rises until LOADING COMPLETE. Finally the menu's five text items appear in a
 * fixed order.
 */
package com.evvavel.cutandpushfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvavel.device.Device;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Job 1: the logo fades in and out, MainMenu replaces LogoScreen, its loading screen counts up, the menu shows. */
	@Test
	public void logoThenLoadingThenMenu() {
		Device d = Device.launch();
		assertEquals("[LogoScreen]", d.activities().toString());
		Sprite logo = Ui.all(d, Sprite.class).get(0);
		assertEquals(0f, logo.getAlpha(), 0.05f);
		d.frames(1.1);
		assertEquals(1f, logo.getAlpha(), 0.05f);
		d.frames(2.5);
		assertTrue("fading out", logo.getAlpha() < 0.8f);
		d.frames(0.4);
		assertEquals("[LogoScreen]", d.activities().toString());
		d.frames(0.4);
		assertEquals("[MainMenu]", d.activities().toString());
		assertTrue(d.output().contains("finish LogoScreen"));

		// The loading screen counts up, then says LOADING COMPLETE, then the menu replaces it.
		List<String> seen = new ArrayList<>();
		// Polls every 0.05 s, up to 30 times, until Play appears; seen keeps a text only when it
		// differs from the last one kept.
		for (int i = 0; i < 30 && Ui.text(d, "Play") == null; i++) {
			String t = Ui.textOf(d, "LOADING");
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(t))
				seen.add(t);
			d.frames(0.05);
		}
		// Entry 0 may be the starting text, so the first change must already be a one- or
		// two-digit percentage of at least 1.
		assertTrue(seen.toString(), seen.size() > 3 && seen.get(1).matches("LOADING [1-9]\\d?%"));
		// Every later percentage must exceed the one before; the last entry is left out here
		// because it must read LOADING COMPLETE.
		for (int i = 2; i < seen.size() - 1; i++)
			assertTrue(seen.toString(), seen.get(i).matches("LOADING \\d+%") && Integer.parseInt(seen.get(i).replaceAll("\\D", "")) > Integer.parseInt(seen.get(i - 1).replaceAll("\\D", "")));
		assertEquals("LOADING COMPLETE", seen.get(seen.size() - 1));
		List<String> items = new ArrayList<>();
		// Ids 0 to 4 are the menu items, each labelled by the Text at its child 0.
		for (int id = 0; id < 5; id++)
			items.add(((org.andengine.entity.text.Text) Ui.item(d, id).getChildByIndex(0)).getText().toString());
		assertEquals("[Play, Constructor, Settings, Google Play, Exit]", items.toString());
	}
}
