/*
 * Draws an animated backdrop each frame. The constructor loads two texture regions into one atlas
 * and bakes a staggered grid of tiles, darker row by row, into a sprite batch once. Each onDraw
 * lets the superclass draw first, then moves, turns and fades one large sprite, then draws the
 * baked grid over it. The fields pX, pY, pAlpha, dAlpha, scaleMax and the colour carry that
 * sprite's state from frame to frame. When it has faded out, the next frame picks new random
 * values and starts over.
 */
package com.evvavel.cutandpush;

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
	float pX = 0,pY = 0;
	float pAlpha = 1;
	private float scaleMax = 3f;
	private float red,green,blue;
	private float dAlpha;
	public BG(BaseGameActivity activity) {
		super();
		mActivity = activity;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Both regions share this 128x64 atlas: the falling sprite's image sits at x 0 and the
		// tile image at x 64, and the atlas is loaded only after both are placed.
		BitmapTextureAtlas backTextureAtlas = new BitmapTextureAtlas(mActivity.getTextureManager(), 128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backSpriteTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backTextureAtlas, mActivity, "sled3.png", 0 ,0 ,1 ,1);
		TiledTextureRegion tileSpriteTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(backTextureAtlas, mActivity, "sotao.png", 64 ,0 ,1 ,1);
		backTextureAtlas.load();
		
		float windowWidth = MainGameScene.CAMERA_WIDTH;
		float windowHeight = MainGameScene.CAMERA_HEIGHT;
		float iconWidth = tileSpriteTexture.getWidth();
		float iconHeight= tileSpriteTexture.getHeight();
		float space = 3;
		float tR = 1;
		float tG = 1;
		float tB = 1;
		float tA = 1;
		staticBatchEntity = new Entity();
		boolean odd = false;
		float initialX = 0;
		// The batch holds at most 200 sprites, so the loops below must not draw more tiles than
		// that for the camera size in use.
		SpriteBatch staticSpriteBatch = new SpriteBatch(backTextureAtlas,200,mActivity.getVertexBufferObjectManager());

		// staggered rows of tiles, each row a little darker than the previous one
		for(float y = 0; y < (windowHeight+iconWidth); y += space + iconHeight*0.5f){
			// The x step is 2*space*1.155 + 1.5 tile widths, and odd rows start at space*1.155 +
			// 0.75 widths, which is exactly half a step. With space 3 and width w the step is 6.93
			// + 1.5w and the shift is 3.465 + 0.75w, so the rows interleave.
			for (float x = initialX; x < (windowWidth+iconWidth); x += space*2*1.155f + iconWidth*1.5f ){
				// Tiles are drawn half a width left and one width up, so the grid starts past the
				// top-left edge. The loop bounds reach one width past the far edges to cover them
				// too.
				staticSpriteBatch.draw(tileSpriteTexture, x-iconWidth*0.5f, y-iconWidth , iconWidth, iconHeight, 1f, 1f, tR*tA, tG*tA, tB*tA,1f);}
			// Each row's multiplier is 0.05 lower, so the rows reach black after about twenty
			// rows.
			tA -= 0.05f;
			if (!odd){	initialX += (space*1.155f + iconWidth*0.75f);odd = true;}
			else {initialX = 0;odd = false;}

			
		}
		staticSpriteBatch.submit();
		staticBatchEntity.attachChild(staticSpriteBatch);
	}
	


	BaseGameActivity mActivity;
	
	private TiledTextureRegion backSpriteTexture;
	private Entity staticBatchEntity;
	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		super.onDraw(pGLState, pCamera);
		// Runs on the first frame and after each fade-out. It picks an x across the camera, a fade
		// of 0.006 to 0.01 per frame, a colour and a scale of 3 to 5. pY starts at minus half the
		// scaled height.
		if (backSprite == null){
			pX = getRandom(0,pCamera.getWidth());		
			dAlpha = getRandom(0.006f,0.01f);	
			red = getRandom(0,0.4f);
			// Both bounds are 1, so green is always 1.
			green = getRandom(1f,1f);
			blue = getRandom(0.6f,1f);	
			scaleMax = getRandom(3f,5f);
			backSprite = new Sprite(pX, 0, backSpriteTexture, mActivity.getVertexBufferObjectManager());			
				backSprite.setScaleCenter(backSprite.getWidth()*0.5f,backSprite.getHeight()*0.5f);
				backSprite.setScale(scaleMax);
				pY = -backSprite.getHeightScaled()*0.5f;
			}
			// The rotation reuses pY, so the sprite turns one degree for every unit it falls.
			backSprite.setRotation(pY);
			backSprite.setPosition(pX, pY);
			backSprite.setColor(red*pAlpha,green*pAlpha,blue*pAlpha);
			// Movement and fading are per frame, not per second. A fade of 0.01 lasts 100 frames
			// and one of 0.006 about 167.
			pY += 4;
			pAlpha -= dAlpha;
			backSprite.onDraw(pGLState, pCamera);
			staticBatchEntity.onDraw(pGLState, pCamera);
			// Restoring full alpha and clearing the sprite makes the next frame roll a new one. The
			// faded sprite is disposed, so its vertex buffer is released.
			if (pAlpha <= 0){
				backSprite.dispose();
				backSprite = null;
				pAlpha = 1;
			}
		
	}

	/**
	 * Maps Math.random() from [0,1) onto [x,y). For example, (0.4,1) with 0.5 gives 0.7, and equal
	 * bounds always return x.
	 */
	public float getRandom(float x, float y) {
		return (((y-x)*(float)Math.random()+x));
	}
	
}
