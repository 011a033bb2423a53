/*
 * Shows a large sled sprite on a scene that blinks on and off at random short intervals and now
 * and then jumps to a new random spot. Only the six-argument constructor sets this up: it loads
 * the texture, attaches the sled to the given scene rather than to this sprite, and registers a
 * per-frame handler on that scene that does the blinking and moving.
 */
package com.evvavel.cutandpushfull;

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

public class Background extends org.andengine.entity.sprite.Sprite
{
	private Sprite sled; 
	private Scene mScene;
	private float scaleMax = 20;
	
	public Background(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) 
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
	public Background(float pX, float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, Scene scene,
			BaseGameActivity activity)
	{
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		mScene = scene;
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion sledTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, activity, "sled.png", 0,
						0, 1, 1);
		mBitmapTextureAtlas.load();

		setScale(1.2f);
		sled = new Sprite(0,0, sledTexture, getVertexBufferObjectManager());

		mScene.attachChild(sled);
		
		sled.setScaleCenter(sled.getWidth() * 0.5f, sled.getHeight() * 0.5f);
		// Scale 0 hides the sled; the handler flips it between 0 and scaleMax, 20, to blink it.
		sled.setScale(0);
		
		sled.setZIndex(-2);
		mScene.setZIndex(-1);
		mScene.sortChildren();
		// randomly blinks the sled sprite and occasionally moves it
		mScene.registerUpdateHandler(new IUpdateHandler()
		{
			private float time = 0;
			private boolean sledON = false;
			private int count;
			private float posX, posY;
			
			@Override
			public void reset() {}
			@Override
			public void onUpdate(float pSecondsElapsed) 
			{
				time += pSecondsElapsed;
				// A new threshold in [0, 1) is drawn every frame, so a toggle fires once the time
				// since the last toggle beats that frame's draw.
				if (time > getRandom())
				{
					if (sledON)
					{
						sled.setScale(0);
						sledON = false;
					}
					else
					{
						sled.setScale(scaleMax);
						sledON = true;
					}
					time = 0;
					count++;
				}
				// This threshold is also redrawn each frame, so with count toggles recorded a move
				// happens with a chance of about count/100 per frame, e.g. 5%. Until the first
				// move the sled stays at 0,0; each move picks up to 1000 on each axis.
				if (count > getRandom() * 100)
				{
					posX = getRandom() * 1000;
					posY = getRandom() * 1000;
					count = 0;
				}
					
				sled.setPosition(posX, posY);
			}
		
		});
	
	}
	
	public float getRandom()
	{
		return (float) Math.random();
	}
}
