// Stand-in for AndEngine (GLES2): a texture rectangle cut into columns x rows tiles; its size is one tile.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mX;
	private final float mY;
	private final int mTileColumns;
	private final int mTileRows;
	private final float mTileWidth;
	private final float mTileHeight;

	public TiledTextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
		mTileWidth = pWidth / pTileColumns;
		mTileHeight = pHeight / pTileRows;
	}

	/** The width of one tile. */
	@Override
	public float getWidth() {
		return mTileWidth;
	}

	/** The height of one tile. */
	@Override
	public float getHeight() {
		return mTileHeight;
	}
}
