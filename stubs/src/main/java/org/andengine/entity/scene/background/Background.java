// Stand-in for AndEngine (GLES2): a scene's background; draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {
	public Background() {
	}

	public void onDraw(GLState pGLState, Camera pCamera) {
	}
}
