/*
 * Runs the game's start screen as an AndEngine activity. A loading scene is shown first, then a
 * one-shot 1.3 second timer loads the menu textures and font, builds the main menu scene and
 * switches to it. The main menu, the level grid and the settings scene all report clicks to
 * onMenuItemClicked, which opens a child scene or starts another activity. The level grid is
 * rebuilt from the game database each time it opens, marking each level as closed, open or
 * completed, and onSceneTouchEvent scrolls it vertically. The back key and an exit dialog close
 * the open child scene or end the activity.
 */
package com.evvavel.cutandpush;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class MainMenu extends BaseGameActivity implements MenuScene.IOnMenuItemClickListener, IOnSceneTouchListener  {
	
	// sizes
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	
	/**
	 * Number of tiles in the level grid; levels are numbered 1 to LEVEL_TOT.
	 */
	public static final int LEVEL_TOT = 30;
	
	/**
	 * Gap in pixels between grid tiles. It is set in createLevelScene and reused by the scroll
	 * clamp in onSceneTouchEvent.
	 */
	int margin;
	
	// context menu pos
	protected static final int MENU_PLAY = 0;
	protected static final int MENU_CONSTR = 1;
	protected static final int MENU_SETTING = 2;
	protected static final int MENU_MORE = 3;
	protected static final int MENU_EXIT = 4;
	
	// level menu pos
	protected static final int LEVEL_MENU = 5;
	protected static final int LEVEL_CLOSE = 6;
	/**
	 * Menu item ID of level 1. Level i gets ID i + LEVEL_1 - 1, so level 30 gets ID 36, and any ID
	 * above LEVEL_CLOSE is a playable level.
	 */
	protected static final int LEVEL_1 = 7;
	protected static final int LEVEL_2 = 8;

	
	// scene
	private MenuScene mScene;
	private MenuScene levelScene;
	private MenuScene setting;
	
	/**
	 * Created together with each level grid. onSceneTouchEvent dereferences it, so it is only
	 * valid once a grid has been built.
	 */
	UpperBarMenu upperBar;
	
	
	
	// engine
	private ZoomCamera camera;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	
	// load screen
	private ProgressLoadScreen progressLoadScreen;

	// font
	public static Font mFont;
	
	// buttons
	MyMenuItem mPlaySprite;
	MyMenuItem levelSprite;

	
	// textures
	private TiledTextureRegion menuButtTexture;
	private TiledTextureRegion levelOpenTexture;
	private TiledTextureRegion levelCompTexture;
	private TiledTextureRegion levelClosTexture;
	private TiledTextureRegion bonusTexture;
	/**
	 * These static regions and mFont stay null until loadMenuResources runs inside the startup
	 * timer. Other classes can read them without a reference to this activity.
	 */
	public static TiledTextureRegion windowTexture;
	public static TiledTextureRegion levelMenuTexture;
	
	public static TiledTextureRegion settBallTexture;
	public static TiledTextureRegion settFieldTexture;
	public static TiledTextureRegion settLineTexture;
	
	/**
	 * One background instance, shared by the main menu and every rebuilt level grid.
	 */
	private BG myBackground;
	
	// create engine
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		// The first argument requests full screen. FillResolutionPolicy stretches the 800x480
		// camera over the whole display.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		return engineOptions;	
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Asset names passed later to createTiledFromAsset are resolved under gfx/, so this must
		// run before any region is created.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// Only the loading screen's resources are loaded here; the menu resources are loaded later
		// by the timer in onPopulateScene.
		progressLoadScreen = new ProgressLoadScreen(this);
		progressLoadScreen.loadResources();

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		
		progressLoadScreen.loadScene(camera, "Cut and\nPush");

		pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen.getLoadScene());
	}
		
	@Override
	protected synchronized void onResume() {
		super.onResume();
		
		Log.d("myLogs","onResume");
		// Rebuild the grid only if it is open, so scores saved while a level was played show up on
		// return.
		if (levelScene != null && mScene.getChildScene() == levelScene)
			createLevelScene();
	}

	
	@Override
	public synchronized void onResumeGame() {
		// Skips the base resume when no engine exists yet.
		if (this.mEngine != null) {
			super.onResumeGame();
		}
	}
	
	/**
	 * Built once in onCreate, then shown from the exit menu item or the back key.
	 */
	AlertDialog.Builder exitDialog;
	DBGame db;
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		
		// The builder must exist before the first back key press or exit click, so it is prepared
		// as soon as the activity is created.
		exitDialogCreate();
	}
	
	private void createLevelScene() {
		
		// Opened at the start of the grid build and closed at its end, after the total score has
		// been read for the upper bar.
		db = new DBGame(this);
		db.open();
		// Reads all rows only to log their count, then closes the cursor right away.
		Cursor c = db.getAllData();		
		
		c.moveToFirst();
		Log.d("myLogs", "count rows " + c.getCount());
		c.close();
		
		Cursor levelCursor;
		// The loop below needs a row for level 1 to show it as playable, so a default row is added
		// when the database has none.
		levelCursor = db.getLevelData(1);
		levelCursor.moveToFirst();
		if (levelCursor != null)
			if (levelCursor.getCount() <= 0) 
				db.addRec(1, 0, 0, 3, 0);
		levelCursor.close();
		
		levelScene = new MenuScene(camera) {
			//добавляем отрисовку, чтобы сделать плавный цветовой переход
		    @Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
		            super.preDraw(pGLState, pCamera);
		            pGLState.enableDither();
		    }			
		};
		// Setting the new grid as the child replaces whatever child scene the main menu had,
		// including an earlier grid.
		mScene.setChildScene(levelScene);
		
		levelScene.setBackground(myBackground);
		
		int LEVEL_COLUMNS = 5;
		
		VertexBufferObjectManager vertexBufferObjectManager =	this.getVertexBufferObjectManager();
		
		margin = 10;
		// getWidth and getHeight return unscaled sizes, so every layout step multiplies them by
		// this scale.
		float scale = 1.50f;
		
		// first row is centered horizontally
		float rowX = (CAMERA_WIDTH - (levelOpenTexture.getWidth()*scale*LEVEL_COLUMNS + margin*(LEVEL_COLUMNS-1))) / 2;
		// Top of the first row. After the loop it holds the top of the last row, which the scroll
		// clamp uses.
		rowY = 80;
		
		// Counts tiles already placed in the current row; it reaches LEVEL_COLUMNS just before the
		// sixth tile of a row.
		int COLUMN = 0;
		
		for (int i = 1; i<=LEVEL_TOT; i++){
			
			levelCursor = db.getLevelData(i);
			levelCursor.moveToFirst();
			// Each level gets one of three tiles. A row with a nonzero score gives a completed
			// tile and a row with score 0 gives an open tile; both carry the level's own ID. No
			// row gives a closed tile with ID LEVEL_CLOSE, whose clicks do nothing.
			if (levelCursor != null && levelCursor.getCount() > 0) { 		
				
				if (levelCursor.getInt(levelCursor.getColumnIndex("score")) != 0) 		
					levelSprite = new MyMenuItem(i+LEVEL_1-1, levelCompTexture, this.getVertexBufferObjectManager());
				else 
					levelSprite = new MyMenuItem(i+LEVEL_1-1, levelOpenTexture, this.getVertexBufferObjectManager());
					
			}
			else 
				levelSprite = new MyMenuItem(LEVEL_CLOSE, levelClosTexture,	this.getVertexBufferObjectManager());			
			
			levelSprite.setScale(scale);
			
						
			Text sprText = new Text(0, 0, mFont, ""+i, vertexBufferObjectManager);
			
			// Centering offsets for the number, computed from the unscaled tile and text sizes.
			// Child positions are in the tile's own unscaled space.
			float alignX = (levelSprite.getWidth() - sprText.getWidth()) / 2;
			float alignY = (levelSprite.getHeight() - sprText.getHeight()) / 2;
			
			levelScene.addMenuItem(levelSprite);
			
			levelSprite.attachChild(sprText);
			
			// Completed levels show a smaller white number raised by 15 px, their score below it
			// and one bonus icon per collected bonus. Other levels show a centered black number.
			if (levelCursor != null && levelCursor.getCount() > 0 && levelCursor.getInt(levelCursor.getColumnIndex("score")) != 0) {
				sprText.setColor(Color.WHITE);
				sprText.setPosition(alignX, alignY - 15);
				sprText.setScale(0.4f);
				
				Text scoreScr = new Text(0, 0, mFont, ""+levelCursor.getInt(levelCursor.getColumnIndex("score")), vertexBufferObjectManager);
				levelSprite.attachChild(scoreScr);
				scoreScr.setPosition((levelSprite.getWidth() - scoreScr.getWidth()) / 2, 
									(levelSprite.getHeight() - scoreScr.getHeight()) / 2 + 3);
				scoreScr.setScale(0.25f);
				
				// Bonus icons start at x = -4 and step 17 px, so three bonuses sit at -4, 13 and
				// 30.
				int shift = -4;
				
				int collectBonus = levelCursor.getInt(levelCursor.getColumnIndex("collect_bonus"));
				while (collectBonus>0){
					Sprite sprBonus = new Sprite(0,0,bonusTexture,vertexBufferObjectManager);
					sprBonus.setColor(0.2f, 1.0f, 0.2f);
					sprBonus.setScale(0.35f);
					levelSprite.attachChild(sprBonus);
					sprBonus.setPosition(shift, (levelSprite.getHeight()-sprBonus.getHeight())/2+18);
					shift = shift + 17;
					collectBonus--;
				}
				
			} else {
				sprText.setColor(Color.BLACK);
				sprText.setPosition(alignX, alignY);
				sprText.setScale(0.45f);
			}
					
			
			// Wraps before placing the sixth tile of a row: x returns to the centered start and y
			// moves down one scaled tile height plus the margin.
			if (COLUMN == LEVEL_COLUMNS) {
				COLUMN = 0;
				rowX = (CAMERA_WIDTH - (levelSprite.getWidth()*scale*LEVEL_COLUMNS + margin*(LEVEL_COLUMNS-1))) / 2;
				rowY = rowY + levelSprite.getHeight()*scale + margin;								    
			}
			
			COLUMN++;
			levelSprite.setPosition(rowX, rowY);
			
			// Each tile advances x by its scaled width plus the margin. With a 60 px texture the
			// scaled width is 90 and a row is 5*90 + 4*10 = 490 wide, so the first tile starts at
			// (800 - 490) / 2 = 155 and the rest at 255, 355, 455 and 555.
			rowX = rowX + levelSprite.getWidth()*scale + margin;	    				
			levelCursor.close();
		}		
		
		// Clicks go to onMenuItemClicked, and drags go to onSceneTouchEvent, which scrolls this
		// scene.
		levelScene.setOnMenuItemClickListener(this);
		levelScene.setOnSceneTouchListener(this);
		
		// The upper bar is built over the grid using the total score, read before the database is
		// closed.
		upperBar = new UpperBarMenu(camera,levelScene);
		upperBar.upperBarCreate(db.getTotalScore(),getVertexBufferObjectManager());
		upperBar.menuScene.setOnSceneTouchListener(this);
		
		db.close();		
	}
	
	float rowY;
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		
	int n = pMenuItem.getID();
		
		// Level tiles are handled before the switch: the ID minus LEVEL_CLOSE gives the level
		// number, so ID 9 starts level 3, passed as the "level" extra. For these IDs the switch
		// below then reaches its default branch.
		if (n > LEVEL_CLOSE) {
			int openLev = n-LEVEL_CLOSE;
			Intent i = new Intent(this, MainGameScene.class);
			i.putExtra("level", openLev);
			startActivity(i);
			
		}
		
		switch(pMenuItem.getID()) {
		
		case MENU_PLAY: // level	
			
			// createLevelScene already makes the grid the menu's child scene; setParent also links
			// it back to the main menu.
			createLevelScene();
			
			levelScene.setParent(mScene);
			break;
		case MENU_CONSTR:
		{
			Intent i = new Intent(this, LevelConstructor.class);
			startActivity(i);
			break;
		}
		
		case MENU_SETTING: // settings
			
			// A new settings scene is built on each click and shown as the main menu's child.
			SettingScene settingScene = new SettingScene(this);
			setting = settingScene.getSettingScene(camera, this.getVertexBufferObjectManager());
			
			
			mScene.setChildScene(setting);
			
			setting.setParent(mScene);
			break;
		case MENU_MORE: // more
			// Opens a store listing through whichever app handles ACTION_VIEW for the link.
			Intent moreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			
			startActivity(moreIntent);
			break;
		case MENU_EXIT: // exit
			
			// Menu clicks arrive on the engine thread, and Android dialogs must be shown from the
			// UI thread.
			runOnUiThread(new Runnable() {
                public void run() {
        	         exitDialog.show();
                }
            });
			
	        break;
               
		// Closes the grid scene and returns to the main menu; levelScene keeps its reference.
		case LEVEL_MENU: { // back
			levelScene.closeMenuScene();
			break;
		}
		
		// Clicks on closed level tiles are consumed without any action.
		case LEVEL_CLOSE:
			break;
		
		default:
			return false;
		}
		
	
		
		return true;
	}
	
	/**
	 * Y of the previous touch event, so each move scrolls by the distance since the last event,
	 * not since the drag began.
	 */
	private float mTouchY=0, mTouchOffsetY = 0;

	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			mTouchY = pTouchEvent.getMotionEvent().getY();
			// The upper bar's scene stops forwarding touches when a drag starts. It gets the
			// listener back on the first move or on release.
			upperBar.menuScene.setOnSceneTouchListener(null);
			
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			upperBar.menuScene.setOnSceneTouchListener(this);
			
			
			float curTouchY = pTouchEvent.getMotionEvent().getY();
			
			// This is the change since the last event: moving the finger from y 300 to 280 gives
			// -20 and shifts the grid up 20 px.
			mTouchOffsetY = curTouchY - mTouchY;
			
			float curScrollY = levelScene.getY() + mTouchOffsetY;
			
			// Lowest scroll position: the last row plus one gap ends at the screen bottom. With rowY
			// = 600 and a 90 px tile: 480 - 600 - 90 - 10 = -220.
			if (curScrollY < CAMERA_HEIGHT - rowY - levelOpenTexture.getHeight() - margin) 
				curScrollY = CAMERA_HEIGHT - rowY - levelOpenTexture.getHeight() - margin;
			// Upper bound: the grid never moves below its built position.
			if (curScrollY > 0) curScrollY = 0;
			
			// Only the level scene moves, and its x stays at 0.
			levelScene.setPosition(0, curScrollY);
			
			mTouchY = curTouchY;
			
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			upperBar.menuScene.setOnSceneTouchListener(this);
		}

		return true;
	}
	

	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {

	    // Back is always consumed. It closes the open grid or settings scene and clears that
	    // reference, so onResume no longer rebuilds the grid. The exit dialog is shown only when
	    // neither scene is open.
	    if(pKeyCode == KeyEvent.KEYCODE_BACK) {
	    	Log.d("onKeyDown","до условия");
	    	if (levelScene != null && mScene.getChildScene() == levelScene) {
	    		Log.d("onKeyDown","ПОСЛЕ условия");
	    		levelScene.closeMenuScene();
	    		levelScene = null;
	    		
	    	}
	    	else if (setting !=null && mScene.getChildScene() == setting) {
	    		setting.closeMenuScene();
	    		setting = null;
	    	}
	    	else 
	    	{
	    		exitDialog.show();
	    	}
	        
	        return true;
	    } else
	        return super.onKeyDown(pKeyCode, pEvent);
	}

	//=======================================================================================================================
	// LoadScreens
	private void loadMenuResources() {
		
		// One 1024x512 atlas holds every menu image. Each region below sits at its own pixel
		// offset in it, so resizing an image may need new offsets.
		mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Images with 1 column and 2 rows are split into two stacked tiles; the bonus, window and
		// line images are single tiles.
		menuButtTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "butt_menu.png", 0, 0, 1, 2);	
		levelMenuTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "level_menu.png", 0+300+1, 0, 1, 2);
		levelOpenTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "level_open.png",	0, 187, 1, 2);
		levelCompTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "level_complete.png",	81, 187, 1, 2);
		levelClosTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "level_close.png",	162, 187, 1, 2);
		bonusTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "bonus2.png",	243, 187, 1, 1);
		windowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "window.png",	80*6+12, 3, 1, 1);
		
		settBallTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "sett_ball.png",	876, 3, 1, 2);
		settFieldTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "sett_field.png",	301, 80+47, 1, 2);
		settLineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "sett_line.png",	80*6+12, 0, 1, 1);
		

		// Loads the atlas through the texture manager once all regions have been placed in it.
		mBitmapTextureAtlas.load();
		
		// The font gets its own 512x512 texture and is rendered at size 64, antialiased and white;
		// the labels scale it down from there.
		ITexture fontTexture = new BitmapTextureAtlas(MainMenu.this.getTextureManager(), 512,512);
		mFont = FontFactory.createFromAsset( this.getFontManager(), fontTexture, this.getAssets(),"font/neyropol.ttf",64, true, Color.WHITE.hashCode());	
		mFont.load();
		
	}


	private void loadMenuScene() {
		
		// Logs the frame rate while the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());	
		
		mScene = new MenuScene(camera) {
			//добавляем отрисовку, чтобы сделать плавный цветовой переход
		    @Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
		            super.preDraw(pGLState, pCamera);
		            pGLState.enableDither();
		    }			
		};
		// Main menu clicks go to onMenuItemClicked, whose switch dispatches on the IDs given
		// below.
		mScene.setOnMenuItemClickListener(this);
		
		// Kept in a field so createLevelScene can reuse it for the grid.
		myBackground = new BG(this);
		mScene.setBackground(myBackground);
		
					
		mPlaySprite = new MyMenuItem(MENU_PLAY, menuButtTexture, this.getVertexBufferObjectManager());
		Text sprText = new Text(0, 0, mFont, "Play", this.getVertexBufferObjectManager());			  		         
		
		// Each label is centered on its button using unscaled sizes, then drawn at half size. The
		// longer store label uses 0.475.
		float alignX = (menuButtTexture.getWidth() - sprText.getWidth()) / 2;
		float alignY = (menuButtTexture.getHeight() - sprText.getHeight()) / 2;
		
		sprText.setScale(0.5f);
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f, 1.0f, 1.0f);
		mPlaySprite.attachChild(sprText);	      
		
		MyMenuItem mConstrSprite = new MyMenuItem(MENU_CONSTR, menuButtTexture, getVertexBufferObjectManager());
		Text sprTextConstr = new Text(0, 0, mFont, "Constructor", getVertexBufferObjectManager());
		
		alignX = (menuButtTexture.getWidth() - sprTextConstr.getWidth()) / 2;
		alignY = (menuButtTexture.getHeight() - sprTextConstr.getHeight()) / 2;
		
		sprTextConstr.setScale(0.5f);
		sprTextConstr.setPosition(alignX, alignY);
		sprTextConstr.setColor(0.8f, 1.0f, 1.0f);
		mConstrSprite.attachChild(sprTextConstr);
		
		MyMenuItem mSettingSprite = new MyMenuItem(MENU_SETTING, menuButtTexture, getVertexBufferObjectManager());
		Text sprTextSetting = new Text(0, 0, mFont, "Settings", getVertexBufferObjectManager());
		
		alignX = (menuButtTexture.getWidth() - sprTextSetting.getWidth()) / 2;
		alignY = (menuButtTexture.getHeight() - sprTextSetting.getHeight()) / 2;
		
		sprTextSetting.setScale(0.5f);
		sprTextSetting.setPosition(alignX, alignY);
		sprTextSetting.setColor(0.8f, 1.0f, 1.0f);
		mSettingSprite.attachChild(sprTextSetting);
		
		MyMenuItem mMoreSprite = new MyMenuItem(MENU_MORE, menuButtTexture, getVertexBufferObjectManager());
		Text sprTextMore = new Text(0, 0, mFont, "Google Play", getVertexBufferObjectManager());
		
		sprTextMore.setScale(0.475f);
		alignX = (menuButtTexture.getWidth() - sprTextMore.getWidth()) / 2;
		alignY = (menuButtTexture.getHeight() - sprTextMore.getHeight()) / 2;
		
		sprTextMore.setPosition(alignX, alignY);
		sprTextMore.setColor(0.8f, 1.0f, 1.0f);
		mMoreSprite.attachChild(sprTextMore);
		
		MyMenuItem mExitSprite = new MyMenuItem(MENU_EXIT, menuButtTexture, getVertexBufferObjectManager());
		Text sprTextExit = new Text(0, 0, mFont, "Exit", getVertexBufferObjectManager());
		
		alignX = (menuButtTexture .getWidth() - sprTextExit.getWidth()) / 2;
		alignY = (menuButtTexture.getHeight() - sprTextExit.getHeight()) / 2;
		float scale = 0.5f;
		
		sprTextExit.setScale(scale);
		sprTextExit.setPosition(alignX, alignY);
		sprTextExit.setColor(0.8f, 1.0f, 1.0f);
		mExitSprite.attachChild(sprTextExit);
		
		// Items are added in display order; buildAnimations then lays them out through the scene's
		// menu animator.
		mScene.addMenuItem(mPlaySprite);	
		mScene.addMenuItem(mConstrSprite);
		mScene.addMenuItem(mSettingSprite);
		mScene.addMenuItem(mMoreSprite);
		mScene.addMenuItem(mExitSprite);
		
		mScene.buildAnimations();
		
	}

	private void exitDialogCreate() {
		
		// All three buttons share myClickListener, which tells them apart by the which argument.
		exitDialog = new AlertDialog.Builder(this);		
		
		exitDialog.setMessage("Do you really want to leave the game??");		
	
		exitDialog.setPositiveButton("Yes", myClickListener);		
		exitDialog.setNegativeButton("No", myClickListener);
		exitDialog.setNeutralButton("Rating", myClickListener);
			
		
		exitDialog.create();			
	}
	
	
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// положительная кнопка
			case DialogInterface.BUTTON_POSITIVE:
				// Yes ends this activity.
				finish();
				break;
			// негативная кнопка
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			// нейтральная кнопка
			case DialogInterface.BUTTON_NEUTRAL:
				// Rating opens this app's store page through ACTION_VIEW.
				Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.evvavel.cutandpush"));
				
				startActivity(intentUrl);
				break;
			}
		}
	};
	

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		
		progressLoadScreen.initHandler();

		// Fires once after 1.3 s. The handler unregisters itself, loads the menu textures and
		// font, builds mScene from them and makes it the engine's scene. Until then mScene is
		// null.
		mEngine.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
			
				// Remove loadScene
				MainMenu.this.mEngine.unregisterUpdateHandler(pTimerHandler);

				loadMenuResources();
				loadMenuScene();

				//открываем меню
				MainMenu.this.mEngine.setScene(mScene);				
			}
		}));

		// Population finishes right away; the menu appears later, when the timer fires.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}
	
}
