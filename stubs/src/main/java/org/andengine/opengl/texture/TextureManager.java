// Stand-in for AndEngine (GLES2): the engine's texture manager; holds nothing here.
package org.andengine.opengl.texture;

public class TextureManager {
}
