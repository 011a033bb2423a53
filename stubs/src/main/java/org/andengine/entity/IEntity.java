// Stand-in for AndEngine (GLES2): a node of the entity tree (transform, colour, children, handlers).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	boolean isVisible();

	void setVisible(boolean pVisible);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	int getTag();

	void setTag(int pTag);

	Object getUserData();

	void setUserData(Object pUserData);

	int getZIndex();

	void setZIndex(int pZIndex);

	void sortChildren();

	IEntity getParent();

	void setParent(IEntity pEntity);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void detachChildren();

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	IEntity getChildByTag(int pTag);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void setColor(Color pColor);

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	void setAlpha(float pAlpha);

	/** Returns a new float[2]: the local point (x, y) in the coordinates of the tree's root. */
	float[] convertLocalToSceneCoordinates(float pX, float pY);

	/** Returns a new float[2]: the root point (x, y) in this entity's local coordinates. */
	float[] convertSceneToLocalCoordinates(float pX, float pY);

	void onAttached();

	void onDetached();
}
