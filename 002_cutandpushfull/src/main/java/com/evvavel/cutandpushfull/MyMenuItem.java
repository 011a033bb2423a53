/*
 * An AndEngine menu item drawn as a tiled animated sprite that shows tile 1 while selected and
 * tile 0 otherwise, giving a pressed look during a touch, and reports the fixed id the menu
 * matches clicks on.
 */
package com.evvavel.cutandpushfull;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Two-tile menu button: tile 0 normally, tile 1 while it is pressed.
 */
public class MyMenuItem extends AnimatedSprite implements IMenuItem {

	/**
	 * Set once at construction; the tests find items by this value, such as FinishDialog.NEXT or
	 * MainMenu.LEVEL_1.
	 */
	private final int mID;

	public MyMenuItem(int pID, TiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		// Created at the origin, so the item's position has to be set after construction.
		super(0, 0, pTiledTextureRegion, pVertexBufferObjectManager);
		mID = pID;
	}

	@Override
	public int getID() {
		return mID;
	}

	@Override
	public void onSelected() {
		// The texture region therefore needs at least two tiles, with tile 1 as the pressed frame.
		setCurrentTileIndex(1);
	}

	@Override
	public void onUnselected() {
		setCurrentTileIndex(0);
	}
}
