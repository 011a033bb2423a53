// Stand-in for AndEngine (GLES2): a batch that takes sprite draws and submits them; draws nothing.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteBatch extends Entity {
	public SpriteBatch(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager) {
	}

	public void draw(ITextureRegion pTextureRegion, float pX, float pY, float pWidth, float pHeight, float pScaleX,
			float pScaleY, float pRed, float pGreen, float pBlue, float pAlpha) {
	}

	public void submit() {
	}
}
