// Stand-in for AndEngine (GLES2): what an engine is created with: orientation, resolution policy, camera, audio options.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final AudioOptions mAudioOptions = new AudioOptions();

	/** Nothing is drawn, so only the audio options are kept. */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
	}

	public AudioOptions getAudioOptions() {
		return mAudioOptions;
	}
}
