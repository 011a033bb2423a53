// Stand-in for AndEngine (GLES2): a shape with a width and height whose centres start at its middle. Draws nothing.
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Shape {
	public RectangularShape(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pVertexBufferObjectManager);
		mWidth = pWidth;
		mHeight = pHeight;
		setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	/** Hit test in the area's local coordinates, through its whole parent chain. */
	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	@Override
	protected float[] getSceneOutline() {
		float[] a = convertLocalToSceneCoordinates(0, 0);
		float[] b = convertLocalToSceneCoordinates(mWidth, 0);
		float[] c = convertLocalToSceneCoordinates(mWidth, mHeight);
		float[] d = convertLocalToSceneCoordinates(0, mHeight);
		return new float[] { a[0], a[1], b[0], b[1], c[0], c[1], d[0], d[1] };
	}
}
