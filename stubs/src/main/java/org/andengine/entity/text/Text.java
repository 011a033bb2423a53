// Stand-in for AndEngine (GLES2): a string in a font; its size follows the font size and the string. Draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final Font mFont;
	private volatile CharSequence mText;
	private HorizontalAlign mHorizontalAlign = HorizontalAlign.LEFT;
	private final int mCharactersMaximum;

	/** The capacity is the length of the first string. */
	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	/** setText refuses a string longer than pCharactersMaximum. */
	public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, width(pFont, pText), height(pFont, pText), pVertexBufferObjectManager);
		mFont = pFont;
		mText = pText;
		mCharactersMaximum = pCharactersMaximum;
	}

	public CharSequence getText() {
		return mText;
	}

	/** Resizes; centres still at the old middle move to the new middle. */
	public synchronized void setText(CharSequence pText) {
		float oldWidth = mWidth;
		float oldHeight = mHeight;
		if (pText.length() > mCharactersMaximum) {
			throw new IllegalStateException("Text holds " + mCharactersMaximum + " characters: " + pText);
		}
		mText = pText;
		mWidth = width(mFont, pText);
		mHeight = height(mFont, pText);
		if (mRotationCenterX == oldWidth * 0.5f && mRotationCenterY == oldHeight * 0.5f) {
			setRotationCenter(mWidth * 0.5f, mHeight * 0.5f);
		}
		if (mScaleCenterX == oldWidth * 0.5f && mScaleCenterY == oldHeight * 0.5f) {
			setScaleCenter(mWidth * 0.5f, mHeight * 0.5f);
		}
	}

	public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
		mHorizontalAlign = pHorizontalAlign;
	}

	/** size * 0.6 per character of the longest line. */
	private static float width(Font pFont, CharSequence pText) {
		int longest = 0;
		for (String line : pText.toString().split("\n", -1)) {
			longest = Math.max(longest, line.length());
		}
		return pFont.getSize() * 0.6f * longest;
	}

	/** size * 1.2 per line. */
	private static float height(Font pFont, CharSequence pText) {
		return pFont.getSize() * 1.2f * pText.toString().split("\n", -1).length;
	}
}
