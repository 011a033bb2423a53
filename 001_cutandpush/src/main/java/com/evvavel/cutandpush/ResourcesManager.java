/*
 * Loads the game's shared textures, font and sounds into public static fields that other code
 * reads directly after a call to loadGameResources. Every image region is cut from one 1024x512
 * bilinear atlas, the font sits on its own 256x256 texture, and the sounds come from the sounds
 * asset folder. The activity's texture manager, font manager and application context are also kept
 * in static fields. All state is global, so a second call replaces each field with newly created
 * objects.
 */
package com.evvavel.cutandpush;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class ResourcesManager {
	
	/**
	 * Single atlas shared by all the game regions below, sent to the GPU only after every region
	 * has been placed on it.
	 */
	private static BitmapTextureAtlas mBitmapTextureAtlas;
	private static TextureManager textureManager;
	private static FontManager fontManager;
	private static Context ctx;

	/**
	 * Each stays null until loadGameResources reaches and successfully loads that file.
	 */
	public static Sound snd_bump, snd_bonus, snd_bumpBalls, snd_levelCompl, snd_cutRope, snd_roll;

	public static TiledTextureRegion mBallTextureRegion, 
									mBalkaFixTextureRegion, 
									mBallTargetTextureRegion, 
									mPointTextureRegion, 
									mHomeButtonTextureRegion, 
									mRestartButtonTextureRegion, 
									mNextButtonTextureRegion, 
									mCutterTextureRegion, 
									mBonusTextureRegion, 
									mWindowTextureRegion, 
									mParticleTextureRegion,
									mParticleFlashTextureRegion, 
									BackgroundTexture; 
	public static Font mFont;
	

	public static void loadGameResources(BaseGameActivity activity) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		textureManager  = activity.getTextureManager();
		fontManager = activity.getFontManager();
		ctx = activity.getApplicationContext();
		
		// Offsets in the calls below are pixel positions in this 1024x512 atlas; resizing an image
		// means checking it still fits without overlapping a neighbour, e.g. window.png starts at
		// x 521, past the button strip ending near 417 plus its width.
		mBitmapTextureAtlas = new BitmapTextureAtlas(textureManager, 1024, 512, TextureOptions.BILINEAR);
		mBallTextureRegion 	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "ball_main.png", 86, 59, 1, 1);
		mBallTargetTextureRegion 	= BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "ball_target.png", 0, 59, 1, 1);
		mBalkaFixTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "balka_fix.png", 0, 0, 1,1);
		mPointTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "point.png", 156, 59, 1, 1);
		// The three buttons are cut as 1 column by 2 rows, so each region holds two tiles; every
		// other image here is a single tile.
		mHomeButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_home.png", 209, 0, 1, 2);
		mRestartButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_restart.png", 313, 0, 1, 2);
		mNextButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_next.png", 417, 0, 1, 2);
		mCutterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "cutter2.png", 86, 129, 1, 1);
		mBonusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "bonus2.png", 0, 145, 1, 1);
		mWindowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "window.png", 521, 0, 1, 1);
		mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "particle3_16.png", 55, 145, 1, 1);
		mParticleFlashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "particle_flash1.png", 55, 178, 1, 1);
		
		// Loading after all regions are placed sends the complete atlas bitmap at once.
		mBitmapTextureAtlas.load();
		
		
		// A smaller font texture than the loading screen's 256x512, matching the 32-pixel size
		// used here.
		final ITexture fontTexture = new BitmapTextureAtlas( textureManager, 256, 256);
		mFont = FontFactory.createFromAsset(fontManager, fontTexture, ctx.getAssets(), "font/neyropol.ttf", 32f,true,Color.WHITE.hashCode());
		
        mFont.load();
        // Sounds load in sequence inside one try, so an IOException on one file leaves it and
        // every later sound unassigned in this call; the error is only printed and the method
        // returns normally.
        try {
			snd_bump = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/bump.wav"  );
			snd_bumpBalls = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/bump_balls.wav"  );
			snd_bonus = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/bonus.wav"  );
			snd_levelCompl = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/level_complete.wav"  );
			snd_cutRope = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/cut_rope.wav"  );
			snd_roll = SoundFactory.createSoundFromAsset(  activity.getSoundManager(), activity.getApplicationContext(), "sounds/roll.wav"  );
			// Roll is set to loop, so once played it continues until something stops it.
			snd_roll.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
