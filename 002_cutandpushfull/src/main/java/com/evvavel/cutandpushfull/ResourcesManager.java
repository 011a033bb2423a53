/*
 * Holds the game's shared textures, font and sounds in static fields that the rest of the game
 * reads directly. loadGameResources fills them in one pass, so it must finish before any scene
 * uses these fields, which are null until then. Each call creates a new atlas and font and
 * replaces the earlier references.
 */
package com.evvavel.cutandpushfull;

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
	public static TiledTextureRegion mBalkaFixTextureRegion;
	public static TiledTextureRegion mBallTextureRegion;
	public static TiledTextureRegion mParticleTextureRegion;
	public static TiledTextureRegion mParticleFlashTextureRegion;
	public static TiledTextureRegion mBallTargetTextureRegion;
	public static TiledTextureRegion mPointTextureRegion;
	public static TiledTextureRegion mWindowTextureRegion;
	public static TiledTextureRegion mHomeButtonTextureRegion;
	public static TiledTextureRegion mRestartButtonTextureRegion;
	public static TiledTextureRegion mNextButtonTextureRegion;
	public static TiledTextureRegion BackgroundTexture;
	public static TiledTextureRegion mCutterTextureRegion;
	public static TiledTextureRegion mBonusTextureRegion;
	public static Sound snd_bump;
	public static Sound snd_bumpBalls;
	public static Sound snd_bonus; 
	public static Sound snd_levelCompl;
	public static Sound snd_cutRope;
	public static Sound snd_roll;
	public static Font mFont;
	/**
	 * Kept only for loadGameResources; the regions above point into this atlas.
	 */
	private static BitmapTextureAtlas mBitmapTextureAtlas;
	private static TextureManager textureManager; 
	private static FontManager fontManager;
	private static Context ctx;

	/**
	 * Order matters: every region is created against the atlas before the atlas is loaded, then
	 * the font is built, then the sounds.
	 */
	public static void loadGameResources(BaseGameActivity activity) { // загрузка ресурсов игры
		// The factory keeps this path statically and prefixes it to each image name below, so
		// ball_main.png is read from gfx/ball_main.png.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		textureManager = activity.getTextureManager();
		fontManager = activity.getFontManager();
		// The application context outlives the activity and is used here only to open assets.
		ctx = activity.getApplicationContext();
				
		// Bilinear filtering smooths sprites when they are scaled; all regions share this 1024 by
		// 512 atlas.
		mBitmapTextureAtlas = new BitmapTextureAtlas(textureManager, 1024, 512, TextureOptions.BILINEAR);
		// The last four arguments are the region's pixel offset in the atlas and its tile columns
		// and rows; offsets must keep images from overlapping, so a larger image may need new
		// offsets for its neighbours.
		mBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "ball_main.png", 86, 59, 1, 1);
		mBallTargetTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "ball_target.png", 0, 59, 1, 1);
		mBalkaFixTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "balka_fix.png", 0, 0, 1, 1);
		mPointTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "point.png", 156, 59, 1, 1);
		// The buttons are split into two tiles stacked vertically, one column and two rows, giving
		// each button two frames.
		mHomeButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_home.png", 209, 0, 1, 2);
		mRestartButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_restart.png", 313, 0, 1, 2);
		mNextButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "game_next.png", 417, 0, 1, 2);
		mCutterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "cutter2.png", 86, 129, 1, 1);
		mBonusTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "bonus2.png", 0, 145, 1, 1);
		mWindowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "window.png", 521, 0, 1, 1);
		mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "particle3_16.png", 55, 145, 1, 1);
		mParticleFlashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, ctx, "particle_flash1.png", 55, 178, 1, 1);
		mBitmapTextureAtlas.load();
		
		// Font glyphs go into their own 256 by 256 texture at size 32, with antialiasing on.
		ITexture mFontTexture = new BitmapTextureAtlas(textureManager, 256, 256);
		mFont = FontFactory.createFromAsset(fontManager, mFontTexture, ctx.getAssets(), "font/neyropol.ttf", 32f, true, Color.WHITE.hashCode());
		mFont.load();
		
		
		// All sound loads share one try block: if one file fails, the ones after it stay unset and
		// the error is only printed, so callers may find null sounds.
		try {
		snd_bump = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/bump.wav");
		snd_bumpBalls = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/bump_balls.wav");
		snd_bonus = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/bonus.wav");
		snd_levelCompl = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/level_complete.wav");
		snd_cutRope = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/cut_rope.wav");
		snd_roll = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity.getApplicationContext(), "sounds/roll.wav");
		// Looping makes roll.wav repeat until stopped, unlike the one-shot effects above.
		snd_roll.setLooping(true);	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
