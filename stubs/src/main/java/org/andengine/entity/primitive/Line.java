// Stand-in for AndEngine (GLES2): a line from (x1, y1) to (x2, y2); its position is the first end. Draws nothing.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private float mDeltaX;
	private float mDeltaY;

	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX1, pY1, pX2, pY2, 1, pVertexBufferObjectManager);
	}

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, pVertexBufferObjectManager);
		setPosition(pX1, pY1, pX2, pY2);
	}

	public float getX1() {
		return mX;
	}

	public float getY1() {
		return mY;
	}

	public float getX2() {
		return mX + mDeltaX;
	}

	public float getY2() {
		return mY + mDeltaY;
	}

	/** Moves both ends. (setPosition(x, y) moves the whole line, keeping its length and direction.) */
	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		mX = pX1;
		mY = pY1;
		mDeltaX = pX2 - pX1;
		mDeltaY = pY2 - pY1;
		mWidth = Math.abs(mDeltaX);
		mHeight = Math.abs(mDeltaY);
	}

	/** Nothing is drawn, so the width is not kept. */
	public void setLineWidth(float pLineWidth) {
	}

	@Override
	protected float[] getSceneOutline() {
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(mDeltaX, mDeltaY);
		return new float[] { a[0], a[1], b[0], b[1] };
	}
}
