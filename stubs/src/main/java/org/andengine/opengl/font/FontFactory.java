// Stand-in for AndEngine (GLES2): makes a font from a TTF asset, which must open (a missing one throws).
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public class FontFactory {
	private FontFactory() {
	}

	public static Font createFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager,
			String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			in.read();
		} catch (IOException e) {
			throw new UncheckedIOException("Could not open font asset: " + pAssetPath, e);
		}
		return new Font(pSize);
	}
}
