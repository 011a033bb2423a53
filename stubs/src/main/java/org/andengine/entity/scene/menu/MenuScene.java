// Stand-in for AndEngine (GLES2): a scene whose items are touch areas; press on down/move, click on up. Draws nothing.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene implements IOnAreaTouchListener {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;
	private boolean mMenuItemTouched;

	public MenuScene(Camera pCamera) {
		mCamera = pCamera;
		setOnAreaTouchListener(this);
	}

	/** Attaches the item and registers it as a touch area. */
	public void addMenuItem(IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
		mOnMenuItemClickListener = pListener;
	}

	/** Lays the added items out in a column, centred on the camera. */
	public void buildAnimations() {
		float total = 0;
		for (IMenuItem item : mMenuItems) {
			total += item.getHeight();
		}
		float y = (mCamera.getHeight() - total) * 0.5f;
		for (IMenuItem item : mMenuItems) {
			item.setPosition((mCamera.getWidth() - item.getWidth()) * 0.5f, y);
			y += item.getHeight();
		}
	}

	/** Returns to the parent scene (the one whose setChildScene set this menu). */
	public void closeMenuScene() {
		back();
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		mMenuItemTouched = false;
		boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		if (!mMenuItemTouched || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
			unselect();
		}
		return handled;
	}

	/**
	 * Down or move over an item presses it; up over an item releases it and reports the click. A move
	 * is not consumed: it goes on to the scene's touch listener (a drag over items can scroll).
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (!(pTouchArea instanceof IMenuItem) || !mMenuItems.contains(pTouchArea)) {
			return false;
		}
		IMenuItem item = (IMenuItem) pTouchArea;
		mMenuItemTouched = true;
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if (mSelectedMenuItem != item) {
					unselect();
					mSelectedMenuItem = item;
					item.onSelected();
				}
				return pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN;
			case TouchEvent.ACTION_UP:
				unselect();
				item.onUnselected();
				IOnMenuItemClickListener listener = mOnMenuItemClickListener;
				return listener != null && listener.onMenuItemClicked(this, item, pTouchAreaLocalX, pTouchAreaLocalY);
			default:
				unselect();
				return true;
		}
	}

	private void unselect() {
		IMenuItem selected = mSelectedMenuItem;
		mSelectedMenuItem = null;
		if (selected != null) {
			selected.onUnselected();
		}
	}
}
