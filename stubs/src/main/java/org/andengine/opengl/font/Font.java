// Stand-in for AndEngine (GLES2): a font of a given size; texts take their size from it. Renders nothing.
package org.andengine.opengl.font;

public class Font {
	private final float mSize;

	Font(float pSize) {
		mSize = pSize;
	}

	public float getSize() {
		return mSize;
	}

	public void load() {
	}
}
