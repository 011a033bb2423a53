/*
 * Shows a sprite plus a "sled" sprite that blinks and jumps around. The six-argument constructor
 * loads the sled texture, attaches the sled to the given scene at scale 0, and registers an update
 * handler on that scene. Each frame the handler toggles the sled between scale 0 and scaleMax once
 * enough time has passed, and after enough toggles it moves the sled to a new random spot. The
 * two-argument constructor sets up none of this.
 */
package com.evvavel.cutandpush;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class Background extends Sprite {
	private Sprite sled;
	private Scene mScene;
	private float scaleMax = 20f;
	public Background(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {

		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

	}
	

	public Background(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Scene scene, BaseGameActivity game) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mScene = scene;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(game.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);	
		TiledTextureRegion sledTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, game, "sled.png", 0 ,0 ,1 ,1);
		mBitmapTextureAtlas.load();
		// Scales this sprite, not the sled, to 1.2.
		setScale(1.2f);

		sled = new Sprite(0 ,0 ,sledTexture,getVertexBufferObjectManager());
		mScene.attachChild(sled);
		sled.setScaleCenter(sled.getWidth()*0.5f,sled.getHeight()*0.5f);
		// Scale 0 keeps the sled invisible until the first toggle shows it at scaleMax (20).
		sled.setScale(0);
		// The sled's z-index of -2 only takes effect in the sortChildren call below. The scene's
		// own z-index matters only to whatever parent holds it.
		sled.setZIndex(-2);
		mScene.setZIndex(-1);
		mScene.sortChildren();
		
		// blink the sled at random intervals and move it now and then
		mScene.registerUpdateHandler(new IUpdateHandler(){

			private float time = 0;
			private boolean sledON = false;
			private float posX;
			private float posY;
			private int count;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				time += pSecondsElapsed;
				// The threshold is a fresh Math.random() value on every frame, which is always
				// below 1. So a toggle happens at the latest once a full second has built up.
				if (time > getRandom()) {
					if (sledON) {
						sled.setScale(0);
						sledON = false;
					} else {
						sled.setScale(scaleMax);
						sledON = true;
					}
					time = 0;
					count++;
				}
				// Each toggle adds one to count, which is compared with a new random value from 0
				// to 100. When it passes, the sled gets a new position from 0 to 1000 on both
				// axes.
				if (count > getRandom()*100) {
					posX = getRandom() * 1000;
					posY = getRandom() * 1000;
					count = 0;
				}

				// The position is set on every frame; posX and posY are 0 until the first
				// relocation.
				sled.setPosition(posX, posY);
					
			}

			@Override
			public void reset() {
				
			}
			
		});

	}

	public float getRandom() {
		return (float)Math.random();
	}

}
