// Stand-in for AndEngine (GLES2): a sprite's vertex buffer; only its type is used here.
package org.andengine.entity.sprite.vbo;

public interface ISpriteVertexBufferObject {
}
