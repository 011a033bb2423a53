// Stand-in for AndEngine (GLES2): an entity with a size that can collide and be touched.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
	boolean collidesWith(IShape pOtherShape);

	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();

	void setWidth(float pWidth);

	void setHeight(float pHeight);

	VertexBufferObjectManager getVertexBufferObjectManager();

	void setBlendFunction(int pBlendFunctionSource, int pBlendFunctionDestination);
}
