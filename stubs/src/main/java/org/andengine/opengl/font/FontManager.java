// Stand-in for AndEngine (GLES2): the engine's font manager; holds nothing here.
package org.andengine.opengl.font;

public class FontManager {
}
