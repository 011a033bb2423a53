// Stand-in for AndEngine (GLES2): a texture of a fixed size that regions are placed in (nothing is uploaded).
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;

	/**
	 * The texture manager is ignored here; AndEngine's load() hands the atlas to it for upload,
	 * this load() does nothing.
	 */
	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
		this(pTextureManager, pWidth, pHeight, TextureOptions.DEFAULT);
	}

	public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void load() {
	}

	public void unload() {
	}
}
