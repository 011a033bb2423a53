// Stand-in for AndEngine (GLES2): a camera that could zoom; it is never zoomed here.
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
