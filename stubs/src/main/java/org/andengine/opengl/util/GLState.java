// Stand-in for AndEngine (GLES2): the OpenGL state handed to draw calls; there is no GL here.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
