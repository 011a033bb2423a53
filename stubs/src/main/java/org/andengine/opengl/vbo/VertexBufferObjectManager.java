// Stand-in for AndEngine (GLES2): the vertex buffer manager entities are made with; holds nothing here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
