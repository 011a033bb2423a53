// Stand-in for AndEngine (GLES2): something that is called once per engine frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
