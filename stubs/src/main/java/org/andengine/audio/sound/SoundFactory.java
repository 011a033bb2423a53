// Stand-in for AndEngine (GLES2): makes a Sound from an asset, which must open (a missing one throws IOException).
package org.andengine.audio.sound;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public class SoundFactory {
	private SoundFactory() {
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			in.read();
		}
		return new Sound(pSoundManager, pAssetPath);
	}
}
