// Stand-in for AndEngine (GLES2): the root of an entity tree, with a child scene, touch areas and touch listeners. Draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Scene mChildScene;
	private Scene mParentScene;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private IOnAreaTouchListener mOnAreaTouchListener;

	public Scene() {
	}

	// ---- child scene

	/** The child scene gets touches first and is updated with this scene; this scene becomes its parent scene. */
	public void setChildScene(Scene pChildScene) {
		mChildScene = pChildScene;
		if (pChildScene != null) {
			pChildScene.mParentScene = this;
		}
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	/** Returns to the parent scene: clears the parent's child scene if it is still this one. */
	public void back() {
		Scene parent = mParentScene;
		if (parent != null && parent.mChildScene == this) {
			parent.clearChildScene();
		}
	}

	// ---- background

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(Background pBackground) {
	}

	public void setBackgroundEnabled(boolean pEnabled) {
	}

	// ---- touch

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pListener) {
		mOnAreaTouchListener = pListener;
	}

	/**
	 * The child scene first (what it handles goes no further); then the touch areas, the last
	 * registered first, skipping invisible ones: the area's own onAreaTouched, else the area
	 * listener, with the point in the area's local coordinates; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		Scene child = mChildScene;
		if (child != null && child.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			ITouchArea area = areas.get(i);
			if (area instanceof IEntity && !((IEntity) area).isVisible()) {
				continue;
			}
			if (!area.contains(x, y)) {
				continue;
			}
			float[] local = area.convertSceneToLocalCoordinates(x, y);
			if (area.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
				return true;
			}
			IOnAreaTouchListener listener = mOnAreaTouchListener;
			if (listener != null && listener.onAreaTouched(pSceneTouchEvent, area, local[0], local[1])) {
				return true;
			}
		}
		IOnSceneTouchListener sceneListener = mOnSceneTouchListener;
		return sceneListener != null && sceneListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	// ---- update

	/** Updates this scene's handlers, modifiers and children, then its child scene. */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		Scene child = mChildScene;
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
