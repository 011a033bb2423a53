// Stand-in for AndEngine (GLES2): a rectangle at a position in a texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Unlike AndEngine's, it computes no texture coordinates; only its size is readable.
 */
public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;

	public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
}
