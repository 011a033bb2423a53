// Stand-in for AndEngine (GLES2): base of sized entities; collision by separating axes on their scene outlines. Draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements IShape {
	protected float mWidth;
	protected float mHeight;
	protected int mBlendFunctionSource;
	protected int mBlendFunctionDestination;
	private final VertexBufferObjectManager mVertexBufferObjectManager;

	public Shape(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	@Override
	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	@Override
	public float getHeightScaled() {
		return mHeight * mScaleY;
	}

	@Override
	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	@Override
	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	@Override
	public void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}

	@Override
	public boolean contains(float pX, float pY) {
		return false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * The outline in scene coordinates as x0, y0, x1, y1, ... (4 corners for a rectangle, 2 end
	 * points for a line), or null for a shape that does not collide.
	 */
	protected float[] getSceneOutline() {
		return null;
	}

	/** Rectangles and lines only, in scene coordinates; null or any other kind gives false. */
	@Override
	public boolean collidesWith(IShape pOtherShape) {
		if (!(pOtherShape instanceof Shape)) {
			return false;
		}
		float[] a = getSceneOutline();
		float[] b = ((Shape) pOtherShape).getSceneOutline();
		if (a == null || b == null) {
			return false;
		}
		return !hasSeparatingAxis(a, b, a) && !hasSeparatingAxis(a, b, b);
	}

	/** Tries, for every edge of pEdges, the edge's normal and its direction as projection axes. */
	private static boolean hasSeparatingAxis(float[] pA, float[] pB, float[] pEdges) {
		int count = pEdges.length / 2;
		int edges = count == 2 ? 1 : count;
		for (int i = 0; i < edges; i++) {
			int j = (i + 1) % count;
			float dx = pEdges[2 * j] - pEdges[2 * i];
			float dy = pEdges[2 * j + 1] - pEdges[2 * i + 1];
			if (dx == 0 && dy == 0) {
				continue;
			}
			if (separates(pA, pB, -dy, dx) || separates(pA, pB, dx, dy)) {
				return true;
			}
		}
		return false;
	}

	private static boolean separates(float[] pA, float[] pB, float pAxisX, float pAxisY) {
		float[] a = project(pA, pAxisX, pAxisY);
		float[] b = project(pB, pAxisX, pAxisY);
		return a[1] < b[0] || b[1] < a[0];
	}

	/** The points' extent along the axis, as {min, max}. */
	private static float[] project(float[] pPoints, float pAxisX, float pAxisY) {
		float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
		for (int i = 0; i < pPoints.length; i += 2) {
			float p = pPoints[i] * pAxisX + pPoints[i + 1] * pAxisY;
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		return new float[] { min, max };
	}
}
