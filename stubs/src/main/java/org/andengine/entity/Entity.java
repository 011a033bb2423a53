// Stand-in for AndEngine (GLES2): the entity tree with transforms, colour, update handlers and modifiers. Draws nothing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private static final int TAG_INVALID = Integer.MIN_VALUE;

	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;

	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected int mTag = TAG_INVALID;
	protected int mZIndex;
	protected Object mUserData;
	protected IEntity mParent;

	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	// ---- position, rotation, scale

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	@Override
	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	// ---- flags, tag, user data

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public int getTag() {
		return mTag;
	}

	@Override
	public void setTag(int pTag) {
		mTag = pTag;
	}

	@Override
	public Object getUserData() {
		return mUserData;
	}

	@Override
	public void setUserData(Object pUserData) {
		mUserData = pUserData;
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	@Override
	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	// ---- colour

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	@Override
	public void setColor(Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public float getRed() {
		return mRed;
	}

	@Override
	public float getGreen() {
		return mGreen;
	}

	@Override
	public float getBlue() {
		return mBlue;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	// ---- tree

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(IEntity pEntity) {
		mParent = pEntity;
	}

	@Override
	public void attachChild(IEntity pEntity) {
		if (pEntity.getParent() != null) {
			throw new IllegalStateException("The entity already has a parent.");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public boolean detachSelf() {
		IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		ArrayList<IEntity> children = new ArrayList<IEntity>(mChildren);
		mChildren.clear();
		for (IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public IEntity getChildByTag(int pTag) {
		for (IEntity child : mChildren) {
			if (child.getTag() == pTag) {
				return child;
			}
		}
		return null;
	}

	/** Stable: children with equal z-index keep their order. */
	@Override
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(IEntity pA, IEntity pB) {
				return Integer.compare(pA.getZIndex(), pB.getZIndex());
			}
		});
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	// ---- updates

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the update handlers, the entity modifiers, then the children. Each list is walked over a
	 * copy; an item removed meanwhile (by an earlier one) is skipped.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Update handlers run before entity modifiers in this stub, but AndEngine runs an entity's
		// modifiers first. So a handler here sees the values the modifiers set on the previous
		// update.
		if (!mUpdateHandlers.isEmpty()) {
			for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mEntityModifiers.isEmpty()) {
			for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (IEntity child : new ArrayList<IEntity>(mChildren)) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Keeps the update handlers (and resets each); restores visibility, updates, white colour with
	 * alpha 1, scale 1 and rotation 0.
	 */
	@Override
	public void reset() {
		// This stub leaves the entity modifiers and the children as they are. AndEngine's reset
		// also resets the entity's modifiers and each child.
		mVisible = true;
		mIgnoreUpdate = false;
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
		mAlpha = 1;
		mScaleX = 1;
		mScaleY = 1;
		mRotation = 0;
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			handler.reset();
		}
	}

	// ---- drawing (nothing is drawn)

	public void onDraw(GLState pGLState, Camera pCamera) {
	}

	protected void preDraw(GLState pGLState, Camera pCamera) {
	}

	protected void draw(GLState pGLState, Camera pCamera) {
	}

	// ---- coordinates

	/** Scale about the scale centre, rotate (degrees, clockwise on screen) about the rotation centre, then move by (x, y). */
	protected void applyLocalToParent(float[] pPoint) {
		float x = mScaleCenterX + (pPoint[0] - mScaleCenterX) * mScaleX;
		float y = mScaleCenterY + (pPoint[1] - mScaleCenterY) * mScaleY;
		if (mRotation != 0) {
			double radians = Math.toRadians(mRotation);
			float cos = (float) Math.cos(radians);
			float sin = (float) Math.sin(radians);
			float dx = x - mRotationCenterX;
			float dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		pPoint[0] = x + mX;
		pPoint[1] = y + mY;
	}

	/** The inverse of applyLocalToParent (a zero scale gives non-finite values). */
	protected void applyParentToLocal(float[] pPoint) {
		float x = pPoint[0] - mX;
		float y = pPoint[1] - mY;
		if (mRotation != 0) {
			double radians = Math.toRadians(mRotation);
			float cos = (float) Math.cos(radians);
			float sin = (float) Math.sin(radians);
			float dx = x - mRotationCenterX;
			float dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos + dy * sin;
			y = mRotationCenterY - dx * sin + dy * cos;
		}
		pPoint[0] = mScaleCenterX + (x - mScaleCenterX) / mScaleX;
		pPoint[1] = mScaleCenterY + (y - mScaleCenterY) / mScaleY;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float[] point = new float[] { pX, pY };
		IEntity entity = this;
		while (entity instanceof Entity) {
			((Entity) entity).applyLocalToParent(point);
			entity = entity.getParent();
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		ArrayList<Entity> chain = new ArrayList<Entity>();
		IEntity entity = this;
		while (entity instanceof Entity) {
			chain.add((Entity) entity);
			entity = entity.getParent();
		}
		float[] point = new float[] { pX, pY };
		for (int i = chain.size() - 1; i >= 0; i--) {
			chain.get(i).applyParentToLocal(point);
		}
		return point;
	}
}
