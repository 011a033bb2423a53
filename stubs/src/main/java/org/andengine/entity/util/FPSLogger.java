// Stand-in for AndEngine (GLES2): an update handler that counts frames (logs nothing here).
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private int mFrames;

	public FPSLogger() {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mFrames++;
	}

	@Override
	public void reset() {
		mFrames = 0;
	}
}
