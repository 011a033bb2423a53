// Stand-in for AndEngine (GLES2): a rectangle showing a texture region, sized by the region unless given. Draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
	protected final ITextureRegion mTextureRegion;

	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		mTextureRegion = pTextureRegion;
	}

	/** No manager with this form: getVertexBufferObjectManager() gives null. */
	public Sprite(float pX, float pY, ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), null);
		mTextureRegion = pTextureRegion;
	}

	/** Releases the vertex buffer; there is none here. */
	public void dispose() {
	}
}
