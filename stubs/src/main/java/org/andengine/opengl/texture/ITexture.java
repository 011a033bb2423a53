// Stand-in for AndEngine (GLES2): a texture of a given size (nothing is uploaded here).
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();

	int getHeight();

	void load();
}
