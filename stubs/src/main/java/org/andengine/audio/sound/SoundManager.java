// Stand-in for AndEngine (GLES2): the engine's sound manager with its master volume (default 1).
package org.andengine.audio.sound;

public class SoundManager {
	private volatile float mMasterVolume = 1;

	public float getMasterVolume() {
		return mMasterVolume;
	}

	public void setMasterVolume(float pMasterVolume) {
		mMasterVolume = pMasterVolume;
	}
}
