// Stand-in for AndEngine (GLES2): a sound asset; play() records "<asset path> volume <master volume>" in PLAYED instead of sounding.
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sound {
	/** Every play(), in order: "<asset path as given> volume <master volume>", e.g. "sounds/bump.wav volume 1.0". */
	public static final List<String> PLAYED = Collections.synchronizedList(new ArrayList<String>());

	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private boolean mLooping;

	Sound(SoundManager pSoundManager, String pAssetPath) {
		mSoundManager = pSoundManager;
		mAssetPath = pAssetPath;
	}

	public void play() {
		PLAYED.add(mAssetPath + " volume " + mSoundManager.getMasterVolume());
	}

	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
