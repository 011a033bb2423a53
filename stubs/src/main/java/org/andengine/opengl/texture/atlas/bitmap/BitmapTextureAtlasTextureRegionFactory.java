// Stand-in for AndEngine (GLES2): makes regions from PNG assets, sized from the PNG header, checked to fit their atlas.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Takes the size from the PNG header, so other formats throw, where AndEngine decodes any
 * BitmapFactory format; unlike AndEngine, it never adds the image to the atlas.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** Global: prefixed to every later asset name. */
	public static void setAssetBasePath(String pAssetBasePath) {
		// AndEngine rejects a path that is neither empty nor ends in a slash; this stub takes any.
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTextureX, int pTextureY) {
		int[] size = readPngSize(pContext, sAssetBasePath + pAssetPath);
		checkFits(pAtlas, pAssetPath, pTextureX, pTextureY, size);
		return new TextureRegion(pAtlas, pTextureX, pTextureY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath,
			int pTextureX, int pTextureY, int pTileColumns, int pTileRows) {
		int[] size = readPngSize(pContext, sAssetBasePath + pAssetPath);
		checkFits(pAtlas, pAssetPath, pTextureX, pTextureY, size);
		return new TiledTextureRegion(pAtlas, pTextureX, pTextureY, size[0], size[1], pTileColumns, pTileRows);
	}

	private static void checkFits(BitmapTextureAtlas pAtlas, String pAssetPath, int pX, int pY, int[] pSize) {
		if (pX < 0 || pY < 0 || pX + pSize[0] > pAtlas.getWidth() || pY + pSize[1] > pAtlas.getHeight()) {
			throw new IllegalArgumentException("Region " + pAssetPath + " (" + pSize[0] + "x" + pSize[1] + " at " + pX + ","
					+ pY + ") does not fit in its " + pAtlas.getWidth() + "x" + pAtlas.getHeight() + " atlas.");
		}
	}

	/** Width and height from the IHDR chunk: bytes 16..23 of the file. A missing asset throws. */
	private static int[] readPngSize(Context pContext, String pPath) {
		byte[] header = new byte[24];
		try (InputStream in = pContext.getAssets().open(pPath)) {
			int read = 0;
			while (read < header.length) {
				int n = in.read(header, read, header.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			if (read < header.length || (header[0] & 0xFF) != 0x89 || header[1] != 'P' || header[2] != 'N' || header[3] != 'G'
					|| header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
				throw new IllegalArgumentException("Asset is not a PNG: " + pPath);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Could not open asset: " + pPath, e);
		}
		return new int[] { readInt(header, 16), readInt(header, 20) };
	}

	private static int readInt(byte[] pBytes, int pOffset) {
		return ((pBytes[pOffset] & 0xFF) << 24) | ((pBytes[pOffset + 1] & 0xFF) << 16) | ((pBytes[pOffset + 2] & 0xFF) << 8)
				| (pBytes[pOffset + 3] & 0xFF);
	}
}
