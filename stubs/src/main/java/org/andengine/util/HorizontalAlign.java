// Stand-in for AndEngine (GLES2): how the lines of a text are aligned.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
