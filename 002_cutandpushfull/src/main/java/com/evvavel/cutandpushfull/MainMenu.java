/*
 * Runs the game's menu activity on AndEngine. A loading screen shows first; after a 1.3 s timer
 * the menu textures and font are loaded and a five-button menu scene replaces it.
 * onMenuItemClicked handles button clicks: it opens a scrollable level grid built from the game
 * database or a settings child scene, or it starts other activities. onSceneTouchEvent scrolls the
 * grid and reads rowY and margin, which createLevelScene writes. createLevelScene needs mScene,
 * myBackground and the textures, so it can only run after the timer has fired.
 */
package com.evvavel.cutandpushfull;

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
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class MainMenu extends BaseGameActivity implements MenuScene.IOnMenuItemClickListener, IOnSceneTouchListener{
	/**
	 * Menu item IDs. Level n gets ID n+6 (n + LEVEL_1 - 1), so onMenuItemClicked recovers n by
	 * subtracting LEVEL_CLOSE. Level 1 is 7 and level 3 is 9.
	 */
	protected static final int MENU_PLAY = 0;
	protected static final int MENU_CONSTR = 1;
	protected static final int MENU_SETTING = 2;
	protected static final int MENU_MORE = 3;
	protected static final int MENU_EXIT = 4;
	protected static final int LEVEL_MENU = 5;
	protected static final int LEVEL_CLOSE = 6;
	protected static final int LEVEL_1 = 7;
	protected static final int LEVEL_2 = 8;
	private MenuScene setting;
	private MenuScene mScene;
	private MenuScene levelScene;
	/**
	 * Set in loadMenuResources and null until the startup timer fires.
	 */
	public static Font mFont;
	public static TiledTextureRegion levelMenuTexture;
	private TiledTextureRegion levelOpenTexture;
	private TiledTextureRegion levelClosTexture;
	private TiledTextureRegion levelCompTexture;
	private TiledTextureRegion menuButtTexture;
	private TiledTextureRegion bonusTexture;
	public static TiledTextureRegion settBallTexture;
	public static TiledTextureRegion settFieldTexture;
	public static TiledTextureRegion settLineTexture;
	public static TiledTextureRegion windowTexture;
	private ProgressLoadScreen progressLoadScreen;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	/**
	 * Gap in pixels between level tiles. createLevelScene sets it and the scroll clamp in
	 * onSceneTouchEvent reads it.
	 */
	int margin;
	private ZoomCamera camera;
	UpperBarMenu upperBar;
	float rowY;
	/**
	 * Last touch Y in screen pixels, so each move event applies only the change since the previous
	 * event.
	 */
	private float mTouchY = 0;
	private float mTouchOffsetY = 0;
	private BG myBackground;
	
	MyMenuItem mPlaySprite;
	MyMenuItem levelSprite;
	
	/**
	 * Logical scene size; FillResolutionPolicy stretches it to the whole screen.
	 */
	final private static int CAMERA_WIDTH = 800;
	final private static int CAMERA_HEIGHT = 480;
	DBGame db;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first argument turns on full screen; orientation is locked to landscape.
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		return engineOptions;
	}
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Later createTiledFromAsset names are resolved relative to assets/gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Only the loading screen's resources load here, so the first frame appears quickly; menu
		// assets load later in loadMenuResources.
		progressLoadScreen = new ProgressLoadScreen(this); 
		progressLoadScreen.loadResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();	
	}
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// The loading scene becomes the engine's first scene; onPopulateScene's timer swaps in the
		// real menu.
		progressLoadScreen.loadScene(camera,"Cut and\nPush");       
		pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen.getLoadScene());
	}
	@Override
	protected synchronized void onResume() {
		super.onResume();
		Log.d("myLogs", "onResume");
		// Rebuilds the grid when it is the visible child, so database changes made while paused
		// show up. The levelScene null check comes first because mScene is still null on the first
		// resume.
		if(levelScene!=null && mScene.getChildScene()==levelScene){
			createLevelScene();
		}
	}
	@Override
	public synchronized void onResumeGame() {
		// The engine may not exist yet when this is called, so the super call is skipped then.
		if(mEngine!=null)
			super.onResumeGame();
	}
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// The exit dialog builder is made once here and reused by the Exit button and the back
		// key.
		exitDialogCreate();
	}
	/**
	 * Builds a new level grid on every call. It opens the database, makes sure level 1 has a row,
	 * lays out 81 tiles five to a row, adds the score bar and then closes the database.
	 */
	private void createLevelScene() {
		db = new DBGame(this);
		db.open();
		// Reads every row only to log how many there are.
		Cursor c =db.getAllData();
		c.moveToFirst();
		Log.d("myLogs", "count rows "+c.getCount());
		c.close();
		c=db.getLevelData(1);
		c.moveToFirst();
		// Seeds a row for level 1 when none exists, so at least the first tile is always unlocked.
		if(c!=null && c.getCount()<=0){
			db.addRec(1,0,0,3,0);
		}

		levelScene = new MenuScene(camera){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// Attached before layout. onResume and onKeyDown detect a visible grid by comparing
		// mScene.getChildScene() with levelScene.
		mScene.setChildScene(levelScene);
		levelScene.setBackground(myBackground);
		final int LEVEL_TOT = 81;
		final int LEVEL_COLUMNS = 5;
		VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		margin = 10;
		float scale=1.5f;
		// Centers a row of five scaled tiles with four gaps. With a 40 px tile: 40*1.5*5 + 4*10 =
		// 340, so rowX = 400 - 170 = 230.
		float rowX = CAMERA_WIDTH/2- (((levelOpenTexture.getWidth()*scale*LEVEL_COLUMNS+ margin*4))/2);
		rowY = 80;
		Text numberText = null;
		int COLUMN=0;
		// Each pass closes the previous cursor and queries one level. A row with a non-zero score
		// gets the completed texture, a row with score 0 gets the open texture, and both get that
		// level's own ID. No row gives a locked tile with the shared ID LEVEL_CLOSE.
		for (int id = 1; id <= LEVEL_TOT; id++) {
			c.close();
			c=db.getLevelData(id);
			c.moveToFirst();
			if(c!=null && c.getCount()>0){
				if(c.getInt(c.getColumnIndex("score"))!=0){
					levelSprite = new MyMenuItem(id+LEVEL_1-1,levelCompTexture, this.getVertexBufferObjectManager());
				}else{
					levelSprite = new MyMenuItem(id+LEVEL_1-1,levelOpenTexture, this.getVertexBufferObjectManager());
				}
			}else{
				levelSprite = new MyMenuItem(LEVEL_CLOSE,levelClosTexture,this.getVertexBufferObjectManager());
			}
			levelSprite.setScale(scale);
			numberText =  new Text(0, 0, mFont, ""+id, vertexBufferObjectManager);
			// Offsets that center the number in the tile's unscaled local coordinates; attached
			// children scale with the tile.
			float x = (levelSprite.getWidth()-numberText.getWidth())/2;	
			float y = (levelSprite.getHeight()-numberText.getHeight())/2;	
			levelScene.addMenuItem(levelSprite);
			levelSprite.attachChild(numberText);
			// Completed tiles move the number up 15 px and shrink it, then show the score below it
			// and one green bonus icon for each collect_bonus.
			if(c!=null && c.getCount()>0 && c.getInt(c.getColumnIndex("score"))!=0){
				numberText.setColor(Color.WHITE);
				numberText.setPosition(x, (y-15));
				numberText.setScale(0.4f);
				// выведем счёт уровня
				Text scoreText =  new Text(0, 0, mFont, ""+c.getInt(c.getColumnIndex("score")), vertexBufferObjectManager);
				levelSprite.attachChild(scoreText);
				float scoreX = (levelSprite.getWidth()-scoreText.getWidth())/2;	
				float scoreY = (levelSprite.getHeight()-scoreText.getHeight())/2;
				scoreText.setPosition(scoreX, scoreY+3);
				scoreText.setScale(0.25f);
				int collectBonus = c.getInt(c.getColumnIndex("collect_bonus"));
				int shift = -4;
				// Icons start at x = -4 and step 17 px, so 3 bonuses sit at -4, 13 and 30.
				while (collectBonus>0){
					Sprite bonusSprite = new  Sprite(0,0,bonusTexture,vertexBufferObjectManager);
					bonusSprite.setColor(0.2f, 1.0f, 0.2f);
					bonusSprite.setScale(0.35f);
					levelSprite.attachChild(bonusSprite);
					float bonusY = (levelSprite.getHeight()-bonusSprite.getHeight())/2+18;
					bonusSprite.setPosition(shift, bonusY);
					shift+=17;
					collectBonus--;
				}
			}else{
				numberText.setColor(Color.BLACK);
				numberText.setPosition(x, y);
				numberText.setScale(0.45f);
			}
			// COLUMN is checked before it is incremented, so each row gets five items. After the loop
			// rowY holds the top of the last row, and the scroll limit reads it.
			if(COLUMN==LEVEL_COLUMNS){
				COLUMN=0;
				// Resets x to the centered start of a row and moves y down by one scaled tile
				// height plus the margin.
				rowX = CAMERA_WIDTH/2- ((((levelSprite.getWidth()*scale)*LEVEL_COLUMNS+ margin*4))/2);
				rowY+=levelSprite.getHeight()*scale+margin; 
			}
			COLUMN++;
			levelSprite.setPosition(rowX, rowY);
			// Advances x by one scaled tile width plus the margin for the next column.
			rowX+=levelSprite.getWidth()*scale+margin;
		}
		c.close();
		// Clicks open levels; touches drive the vertical scrolling in onSceneTouchEvent.
		levelScene.setOnMenuItemClickListener(this);
		levelScene.setOnSceneTouchListener(this);
		// Adds a score bar above the grid with the database's total score. Its own menu scene also
		// forwards touches here, so dragging over the bar still scrolls.
		upperBar=new UpperBarMenu(camera, levelScene);
		upperBar.upperBarCreate(db.getTotalScore(), this.getVertexBufferObjectManager());
		upperBar.menuScene.setOnSceneTouchListener(this);
		// Closed only after getTotalScore has read the total.
		db.close();
	}
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		boolean handled = true;
		int i= pMenuItem.getID();
		if(i>LEVEL_CLOSE){
			int level = i-LEVEL_CLOSE;
			Intent intent = new Intent(this, MainGameScene.class);
			intent.putExtra("level", level);
			startActivity(intent);
		}
		switch (pMenuItem.getID()) {
		case MENU_PLAY: // переход в вборку уровней
			createLevelScene();
			// The parent is set after createLevelScene has replaced levelScene with the new grid.
			levelScene.setParent(mScene);
			break;
		case MENU_CONSTR:
			Intent intent = new Intent(this, LevelConstructor.class);
			startActivity(intent);
			break;
		case MENU_SETTING:
			// A new settings scene is built on every click and shown as the child of mScene.
			SettingScene settingScene = new SettingScene(this);
			setting = settingScene.getSettingScene(camera,this.getVertexBufferObjectManager());
			mScene.setChildScene(setting);
			setting.setParent(mScene);
			break;
		case MENU_MORE:
			Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			startActivity(intentUrl);
			break;
		case MENU_EXIT:
			// The dialog is shown through runOnUiThread because AlertDialog has to be shown on the
			// Android UI thread, not the engine thread that delivers menu clicks.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					exitDialog.show();
				}
			});
			break;
		case LEVEL_MENU:
			// Closes the grid but keeps the levelScene reference, unlike the back key.
			levelScene.closeMenuScene();
			break;
		// Locked tiles take the click and do nothing.
		case LEVEL_CLOSE:
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pTouchEvent) {
		if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			mTouchY = pTouchEvent.getMotionEvent().getY();
			upperBar.menuScene.setOnSceneTouchListener(null);
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
			upperBar.menuScene.setOnSceneTouchListener(this);
			float newY = pTouchEvent.getMotionEvent().getY();
			mTouchOffsetY = newY - mTouchY;
			float newScrollY = levelScene.getY() + mTouchOffsetY;
			// Lowest scroll keeps the last row on screen. With rowY = 1000, a 50 px tile and margin
			// 10, the limit is 480 - 1000 - 50 - 10 = -580.
			if (newScrollY < CAMERA_HEIGHT - rowY - levelOpenTexture.getHeight() - margin) {
				newScrollY = CAMERA_HEIGHT - rowY - levelOpenTexture.getHeight() - margin;
			}
			// The upper clamp keeps the first row from moving below its laid-out position.
			if (newScrollY > 0) {
				newScrollY = 0;
			}
			levelScene.setPosition(0, newScrollY);
			mTouchY = newY;
		} else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP){
			upperBar.menuScene.setOnSceneTouchListener(this);
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("onKeyDown","до условия");
			if(levelScene!=null && mScene.getChildScene()==levelScene){
				Log.d("onKeyDown","ПОСЛЕ условия");
				levelScene.closeMenuScene();
				// Cleared so the check in onResume fails until Play builds a new grid.
				levelScene=null;
			}else if(setting!=null && mScene.getChildScene()==setting){
				setting.closeMenuScene();
				setting=null;
			}else{
				exitDialog.show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	AlertDialog.Builder exitDialog;
	/**
	 * show() is called on this builder, which makes a new dialog each time it is shown.
	 */
	private void exitDialogCreate(){
		exitDialog = new AlertDialog.Builder(this);
        exitDialog.setMessage("Do you really want to leave the game??");
        exitDialog.setPositiveButton("Yes", myClickListener);
        exitDialog.setNegativeButton("No", myClickListener);
        exitDialog.setNeutralButton("Rating", myClickListener);
        exitDialog.create();
	}
	/**
	 * Yes ends the activity, No just dismisses the dialog, and the neutral button opens the game's
	 * store page with ACTION_VIEW.
	 */
	DialogInterface.OnClickListener myClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            	Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvavel.cutandpush"));
            	MainMenu.this.startActivity(intentUrl);
                break;
            }
        }
    };
	@Override
	public void onPopulateScene(Scene pScene,OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Starts the loading screen's own handler, then registers a one-shot 1.3 s timer. The
		// callback returns at once, so the loading scene stays visible while the timer runs.
		progressLoadScreen.initHandler();
		mEngine.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Unregistered first so the menu loads only once.
				mEngine.unregisterUpdateHandler(pTimerHandler);	
				loadMenuResources();
				loadMenuScene();
				// Runs after mScene has been built, since the engine needs a complete scene.
				mEngine.setScene(mScene);
			}}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	private void loadMenuResources() {
		// Packs all menu textures into one 1024x512 atlas at fixed offsets. Regions must not
		// overlap, and load() must run before any sprite draws from them.
		mBitmapTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(),1024, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuButtTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"butt_menu.png", 0, 0,1,2);
		levelMenuTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"level_menu.png", 301, 0,1,2);
		levelOpenTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"level_open.png", 0, 187,1,2);
		levelCompTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"level_complete.png", 81, 187,1,2);
		levelClosTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"level_close.png", 162, 187,1,2);
		bonusTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"bonus2.png", 243, 187,1,1);
		
		
		windowTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"window.png", 492, 3,1,1);
		settBallTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"sett_ball.png", 876, 3,1,2);
		settFieldTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"sett_field.png", 301, 127,1,2);
		settLineTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this,"sett_line.png", 492, 0,1,1);
		mBitmapTextureAtlas.load();
		// The font gets its own 512x512 atlas. It is rendered at 64 px with antialiasing, and Text
		// items scale it down.
		ITexture fontTexture = new BitmapTextureAtlas(this.getTextureManager(), 512, 512);
		mFont = FontFactory.createFromAsset(this.getFontManager(), fontTexture, this.getAssets(), "font/neyropol.ttf", 64, true, Color.WHITE.hashCode());
		mFont.load();
	}
	private void loadMenuScene() {
		// Logs the frame rate for as long as the engine runs.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new MenuScene(this.camera){
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		mScene.setOnMenuItemClickListener(this);
		myBackground = new BG(this);
		mScene.setBackground(myBackground);
		mPlaySprite = new MyMenuItem(MENU_PLAY, menuButtTexture,this.getVertexBufferObjectManager());
		Text sprText =  new Text(0, 0, mFont, "Play", this.getVertexBufferObjectManager());
		// Centering uses the texture size and the unscaled text size.
		float alignX = (menuButtTexture.getWidth()-sprText.getWidth())/2;	
		float alignY = (menuButtTexture.getHeight()-sprText.getHeight())/2;	
		sprText.setScale(0.5f);
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f,1,1);
		mPlaySprite.attachChild(sprText);
		
		MyMenuItem mConstrSprite = new MyMenuItem(MENU_CONSTR, menuButtTexture,this.getVertexBufferObjectManager());
		sprText =  new Text(0, 0, mFont, "Constructor", this.getVertexBufferObjectManager());
		alignX = (menuButtTexture.getWidth()-sprText.getWidth())/2;	
		alignY = (menuButtTexture.getHeight()-sprText.getHeight())/2;	
		sprText.setScale(0.5f);
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f,1,1);
		mConstrSprite.attachChild(sprText);
		
		MyMenuItem mSettingSprite = new MyMenuItem(MENU_SETTING, menuButtTexture,this.getVertexBufferObjectManager());
		sprText =  new Text(0, 0, mFont, "Settings", this.getVertexBufferObjectManager());
		alignX = (menuButtTexture.getWidth()-sprText.getWidth())/2;	
		alignY = (menuButtTexture.getHeight()-sprText.getHeight())/2;	
		sprText.setScale(0.5f);
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f,1,1);
		mSettingSprite.attachChild(sprText);
		
		MyMenuItem mMoreSprite = new MyMenuItem(MENU_MORE, menuButtTexture,this.getVertexBufferObjectManager());
		sprText =  new Text(0, 0, mFont, "Google Play", this.getVertexBufferObjectManager());
		sprText.setScale(0.475f);
		alignX = (menuButtTexture.getWidth()-sprText.getWidth())/2;	
		alignY = (menuButtTexture.getHeight()-sprText.getHeight())/2;	
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f,1,1);
		mMoreSprite.attachChild(sprText);
		
		MyMenuItem mExitSprite = new MyMenuItem(MENU_EXIT, menuButtTexture,this.getVertexBufferObjectManager());
		sprText =  new Text(0, 0, mFont, "Exit", this.getVertexBufferObjectManager());
		alignX = (menuButtTexture.getWidth()-sprText.getWidth())/2;	
		alignY = (menuButtTexture.getHeight()-sprText.getHeight())/2;	
		sprText.setScale(0.5f);
		sprText.setPosition(alignX, alignY);
		sprText.setColor(0.8f,1,1);
		mExitSprite.attachChild(sprText);
		
		// The order of the added items sets their order on screen.
		mScene.addMenuItem(mPlaySprite);
		mScene.addMenuItem(mConstrSprite);
		mScene.addMenuItem(mSettingSprite);
		mScene.addMenuItem(mMoreSprite);
		mScene.addMenuItem(mExitSprite);
		// Lays out the five added items: Play, Constructor, Settings, Google Play and Exit.
		mScene.buildAnimations();
	}
}
