/*
 * Builds a translucent black bar over the level selection scene, with a Menu button on the left
 * and the total score toward the right. The bar is attached as that scene's child scene. Clicking
 * the button closes the level scene's menu.
 */
package com.evvavel.cutandpushfull;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class UpperBarMenu implements MenuScene.IOnMenuItemClickListener {
	
	public MenuScene menuScene;
	Camera camera;
	MenuScene levelScene;
	/**
	 * This is the ID the click handler matches for the Menu button.
	 */
	protected static final int LEVEL_MENU = 1;
		
	public UpperBarMenu (Camera camera, MenuScene scene) {
		this.camera = camera;
		this.levelScene = scene;	
	}
	

	/**
	 * The bar's height is taken from the menu button's texture, so the background and both texts
	 * follow its size.
	 */
	public void upperBarCreate(int totalScore, VertexBufferObjectManager vertexBufferObjectManager) {
		menuScene = new MenuScene(camera);
		MyMenuItem menuSprite = new MyMenuItem(LEVEL_MENU, MainMenu.levelMenuTexture, vertexBufferObjectManager);
		Text menuText = new Text(0, 0, MainMenu.mFont, "Menu", vertexBufferObjectManager);
		menuSprite.attachChild(menuText);
		menuText.setScale(0.375f);
		menuText.setPosition(0, (menuSprite.getHeight() - menuText.getHeight())*0.5f);
		Text scoreText = new Text(0, 0, MainMenu.mFont, "Total Score: " + totalScore, vertexBufferObjectManager);
		// Scaled from its left edge (and about its middle in height), so its scaled width ends it.
		scoreText.setScaleCenter(0, scoreText.getHeight()*0.5f);
		scoreText.setScale(0.5f);
		// x leaves a 250 px margin after the scaled text. For example, with an 800 px camera and a
		// scaled width of 200, x is 350. y centres the text's unscaled height in the bar.
		scoreText.setPosition(camera.getWidth()-scoreText.getWidthScaled()-250, (menuSprite.getHeight()-scoreText.getHeight())/2);
		// The background spans the full camera width at the button's height and is 30% opaque.
		Rectangle back = new Rectangle(0, 0, camera.getWidth(), menuSprite.getHeight(), vertexBufferObjectManager);
		back.setColor(Color.BLACK);
		back.setAlpha(0.3f);			
		menuScene.attachChild(back);		
		menuScene.attachChild(scoreText);
		menuScene.addMenuItem(menuSprite);
		levelScene.setChildScene(menuScene);

		menuScene.setBackgroundEnabled(false);

		menuScene.setOnMenuItemClickListener(this);

	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,float pMenuItemLocalY)
	{

		switch (pMenuItem.getID())
		{	
		case LEVEL_MENU:
			// Any other item ID is not handled and returns false.
			levelScene.closeMenuScene(); // just close the level menu scene
			return true;

		default:
			return false;
		}
	}
}
