/*
 * Builds the top bar of the level-select scene: a translucent black strip as wide as the camera, a
 * "Menu" button, and a total-score label. The bar becomes a child scene of levelScene. Each
 * upperBarCreate call builds a new MenuScene and replaces the public menuScene field. Clicking
 * Menu calls closeMenuScene on levelScene.
 */
package com.evvavel.cutandpush;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class UpperBarMenu implements MenuScene.IOnMenuItemClickListener {
    /**
     * The only item ID that onMenuItemClicked handles.
     */
    protected static final int LEVEL_MENU = 1;
    Camera camera;
    public MenuScene menuScene;
    MenuScene levelScene;


    public UpperBarMenu(Camera camera, MenuScene levelScene){
        this.camera = camera;
        this.levelScene = levelScene;
    }

    public void upperBarCreate(int score, VertexBufferObjectManager vertexBufferObjectManager) {
        menuScene = new MenuScene(camera);
        final MyMenuItem menuSprite = new MyMenuItem(LEVEL_MENU, MainMenu.levelMenuTexture, vertexBufferObjectManager);
        final Text menuText = new Text(0, 0, MainMenu.mFont, "Menu", vertexBufferObjectManager);
        menuSprite.attachChild(menuText);
        menuText.setScale(0.375f);
        // Centred vertically inside the button, using the text's unscaled height.
        menuText.setPosition(0, ( menuSprite.getHeight() - menuText.getHeight()) * 0.5f);
        final Text scoreText = new Text(0, 0, MainMenu.mFont, "Total Score: " + score, vertexBufferObjectManager);
        // Scaled from its left edge (and about its middle in height), so its scaled width ends it.
        scoreText.setScaleCenter(0, scoreText.getHeight() * 0.5f);
        scoreText.setScale(0.5f);
        // Placed 250 px short of the right edge after scaling; for example, with an 800 px camera
        // and a scaled width of 200, x = 350. The y uses the unscaled height, and since scaling
        // happens about mid-height, the label stays centred in height.
        scoreText.setPosition(camera.getWidth() - scoreText.getWidthScaled() - 250, ( menuSprite.getHeight() - scoreText.getHeight()) /2);
        // The strip is exactly as tall as the button, so the strip and button fill the same band.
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
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        switch(pMenuItem.getID()) {
            case LEVEL_MENU:
                // Any other item ID returns false, leaving the click unhandled.
                levelScene.closeMenuScene();
                return true;
            default:
                return false;
        }
    }
}
