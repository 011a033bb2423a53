/*
 * Draws a two-layer background each frame: a randomly tinted, scaled sprite that falls, spins and
 * fades out, then respawns with new random values, and over it a fixed staggered grid of tiles
 * built once into a sprite batch. The constructor loads both textures and builds that batch, and
 * onDraw uses both.
 */
package com.evvavel.cutandpushfull;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;

public class BG extends org.andengine.entity.scene.background.Background {
	private Sprite backSprite;
	private TiledTextureRegion backSpriteTexture;
	float pX = 0, pY = 0, pAlpha = 1;
	private float dAlpha, red, green, blue;
	private float scaleMax = 3;
	BaseGameActivity mActivity;
	private Entity staticEntity;
	
	public BG(BaseGameActivity activity) 
	{
		mActivity = activity;
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Both 1x1 tiled regions share one 128x64 atlas: the falling sprite's image at x 0 and the
		// tile's at x 64, so each takes its own 64-pixel-wide half.
		BitmapTextureAtlas backTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backSpriteTexture = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(backTextureAtlas, activity, "sled3.png", 0,
						0, 1, 1);
		TiledTextureRegion tileSpriteTexture = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(backTextureAtlas, activity, "sotao.png", 64,
							0, 1, 1);
		backTextureAtlas.load();
		
		float width = MainGameScene.CAMERA_WIDTH;
		float height = MainGameScene.CAMERA_HEIGHT;
		float tileWidth = tileSpriteTexture.getWidth();
		float tileHeight = tileSpriteTexture.getHeight();
		float space = 3;
		float currRed = 1, currGreen = 1, currBlue = 1;
		float alpha = 1;
		staticEntity = new Entity();
		float initialX = 0;
		boolean odd = false;
		// static tiled pattern, every other row shifted
		SpriteBatch staticSpriteBatch = new SpriteBatch(backTextureAtlas, 200, mActivity.getVertexBufferObjectManager()); 
		// Rows advance by half a tile height plus the gap, columns by 1.5 tile widths plus about
		// twice the gap, and every other row starts 0.75 tile width over; for a 64-wide tile,
		// columns step about 102.9 and the shifted rows start about 51.5 in.
		for (float py = 0; py < height + tileWidth; py+= tileHeight * 0.5f + space)
		{
			for (float px = initialX; px < width + tileWidth; px+= tileWidth * 1.5f + space * 1.155f * 2)
			{
				staticSpriteBatch.draw(tileSpriteTexture, px - tileWidth * 0.5f, py - tileWidth, tileWidth, tileHeight, 1, 1, currRed * alpha, currGreen * alpha, currBlue * alpha, 1);
			}
			// Each row's RGB is scaled 5% lower than the row above, reaching about zero by the
			// 21st row.
			alpha -= 0.05f;
			if (!odd)
			{
				initialX +=  tileWidth * 0.75f + space * 1.155f;
				odd = true;
			}				
			else
			{
				initialX = 0;
				odd = false;
			}
		}
		staticSpriteBatch.submit();
		staticEntity.attachChild(staticSpriteBatch);		
	}

	
	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		super.onDraw(pGLState, pCamera);
		if (backSprite == null)
		{
			// A new sprite gets a random x, a fade of 0.006 to 0.01 per frame (about 100 to 167
			// frames of life), full green with random red and blue, and a scale of 3 to 5.
			pX = getRandom(0, pCamera.getWidth());
			dAlpha = getRandom(0.006f, 0.01f); 
			red = getRandom(0,0.4f);
			green = getRandom(1,1);
			blue = getRandom(0.6f,1);						
			scaleMax = getRandom(3, 5);
			
			backSprite = new Sprite(pX, 0, backSpriteTexture, mActivity.getVertexBufferObjectManager());		
			backSprite.setScaleCenter(backSprite.getWidth() * 0.5f, backSprite.getHeight() * 0.5f);
			backSprite.setScale(scaleMax);
			pY = -backSprite.getHeightScaled() * 0.5f;			
		}		
		// Rotation in degrees follows the y position, so the sprite turns 4 degrees for every 4
		// pixels it falls.
		backSprite.setRotation(pY);
			
		backSprite.setPosition(pX, pY);
		backSprite.setColor(red * pAlpha, green * pAlpha, blue * pAlpha);
		pY+= 4;
		pAlpha -= dAlpha;
		backSprite.onDraw(pGLState, pCamera);
		staticEntity.onDraw(pGLState, pCamera);
		// Reset only after drawing, so the dimmest frame is still shown. The faded sprite is
		// disposed, so its vertex buffer is released.
		if (pAlpha <= 0)
		{
			backSprite.dispose();
			backSprite = null;
			pAlpha = 1;
		}
	}
	
	public float getRandom(float from, float to) 
	{
		// Returns a value in [from, to), since Math.random is in [0, 1); equal bounds give that
		// bound.
		return from + ((to - from) * ((float) Math.random()));
	}
}
