/*
 * Builds and drives a loading screen: a centred window with a level label, a percentage text, and
 * a bar drawn as a line that grows between two point sprites. loadResources must run first to fill
 * the regions and font. loadScene then builds the scene and stores the camera, and only after that
 * may progress be reported. Progress reaches onProgressChanged from one of two sources: an engine
 * timer handler tied to total engine time, or a java.util.Timer counting ticks on its own thread.
 * Both update the same text and line.
 */
package com.evvavel.cutandpushfull;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.progress.IProgressListener;

public class ProgressLoadScreen implements IProgressListener {
	private TiledTextureRegion loadWindowTextureRegion;
	private TiledTextureRegion loadPointTextureRegion;
	private TiledTextureRegion loadBallTextureRegion;
	private TiledTextureRegion loadLineTextureRegion;
	private Font loadFont;
	
	private Scene loadScene;
	private Sprite window;
	private Text loadText;
	private Sprite loadLine;
	private Line loadProgressLine;
	private BaseGameActivity activity;
	private Camera camera;
	private Timer myTimer;
	/**
	 * Ticks counted by the wait timer; the count is passed on as the percentage, so 50 ticks show
	 * 50%.
	 */
	int elapsedTicks = 0;

	public ProgressLoadScreen(BaseGameActivity activityInstance) {
		activity = activityInstance;
	}

	public void loadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas loadTextureAtlas = new BitmapTextureAtlas(
				activity.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each region sits at a fixed pixel offset in the 512 by 512 atlas, so moving or enlarging
		// an image means checking that it still fits and overlaps no other.
		this.loadWindowTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(loadTextureAtlas, activity,
						"window.png", 0, 0, 1, 1);
		this.loadPointTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(loadTextureAtlas, activity, "point.png",
						384, 0, 1, 1);
		this.loadBallTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(loadTextureAtlas, activity,
						"load_ball.png", 384, 40, 1, 1);
		this.loadLineTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(loadTextureAtlas, activity,
						"load_line1.png", 0, 377, 1, 1);
		loadTextureAtlas.load();

		ITexture loadFontTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), 256, 512);
		this.loadFont = FontFactory.createFromAsset(
				activity.getFontManager(), loadFontTexture,
				activity.getAssets(), "font/neyropol.ttf", 64f, true,
				Color.WHITE.hashCode());
		this.loadFont.load();
	}

	public void loadScene(final Camera pCamera, String levelNumber) {
		camera = pCamera;
		loadScene = new Scene();
		// The window is fixed at 400 by 200, centred on the camera, then raised 50 pixels above
		// centre.
		window = new Sprite(0, 0, 400, 200, this.loadWindowTextureRegion,
				this.activity.getVertexBufferObjectManager());
		window.setPosition(
				(pCamera.getWidth() - window.getWidthScaled()) * 0.5f,
				(pCamera.getHeight() - window.getHeightScaled()) * 0.5f - 50);

		Text levelText = new Text(0, 0, loadFont, levelNumber,
				activity.getVertexBufferObjectManager());
		levelText.setHorizontalAlign(HorizontalAlign.CENTER);
		// The label is attached to the window, so these coordinates are relative to it and centre
		// the label inside the window.
		levelText.setPosition(
				(window.getWidthScaled() - levelText.getWidthScaled()) * 0.5f,
				(window.getHeightScaled() - levelText.getHeightScaled()) * 0.5f);

		// Long labels are shrunk to leave a 50 pixel margin: a 500 wide label in the 400 wide
		// window gets scale 350 / 500 = 0.7.
		if (levelText.getWidth() > window.getWidth() - 50) {
			levelText.setScale((window.getWidth() - 50) / levelText.getWidth());
		}

		window.attachChild(levelText);

		// The placeholder string's length only fixes how many characters this text can hold, and
		// every later setText must stay within it.
		loadText = new Text(0,
				0, this.loadFont, "ЗАГРУЗКА...",
				"XXXXXXXXXXXXXXXXXXX".length(),
				this.activity.getVertexBufferObjectManager());
		loadText.setScale(.35f);
		// Centred horizontally and placed 50 pixels below the window's bottom edge;
		// onProgressChanged repeats this after each text change because the width changes.
		loadText.setPosition((pCamera.getWidth() - loadText.getWidth()) * 0.5f, window.getY() + window.getHeightScaled() + 50);        

		Sprite loadPoint0info = new Sprite(50, 400, this.loadPointTextureRegion,
				this.activity.getVertexBufferObjectManager());
		// Mirrors the left point: with an 800 wide camera and a 40 wide point it lands at x = 800
		// - 40 - 50 = 710.
		Sprite loadPoint100info = new Sprite(pCamera.getWidth() - loadPoint0info.getWidth() - 50, 400,
				this.loadPointTextureRegion, this.activity.getVertexBufferObjectManager());
		

		this.loadLine = new Sprite(0, 0, this.loadLineTextureRegion,
				this.activity.getVertexBufferObjectManager());
		// Scaling from the left edge keeps the bar's start fixed while the scale stretches it over
		// the gap between the points' left edges, e.g. 660 / 330 = 2 for a 330 wide texture.
		this.loadLine.setScaleCenter(0, 0);
		this.loadLine.setScaleX((loadPoint100info.getX() - loadPoint0info.getX()) / this.loadLine.getWidth());
		this.loadLine.setPosition(loadPoint0info.getX() + loadPoint0info.getWidth() * 0.5f,
				loadPoint0info.getY() + loadPoint0info.getHeight() * 0.5f
						- this.loadLine.getHeight() * 0.5f);
		// Starts as a zero-length 3 pixel line inside the bar; onProgressChanged moves only its
		// end point.
		loadProgressLine = new Line(this.loadLine.getX() + 6, this.loadLine.getY() + 4,
				this.loadLine.getX() + 6, this.loadLine.getY() + 4, 3,
				this.activity.getVertexBufferObjectManager());

		// Attach order is draw order, so the bar and progress line lie beneath the points, window
		// and text.
		loadScene.attachChild(this.loadLine);
		loadScene.attachChild(loadProgressLine);
		loadScene.attachChild(loadPoint0info);
		loadScene.attachChild(loadPoint100info);
		loadScene.attachChild(window);
		loadScene.attachChild(loadText);
	}
	
	public void initHandler(){
		loadScene.registerUpdateHandler(new TimerHandler(0.04f, true, new ITimerCallback() {
		    @Override
		    public void onTimePassed(TimerHandler pTimerHandler) {
		        // Progress is total engine seconds times 100, so 0.5 s shows 50% and 1.0 s
		        // completes; after 1.1 s the calls stop while the handler keeps firing every 0.04
		        // s.
		        int progress = (int)(activity.getEngine().getSecondsElapsedTotal()*100);
		        if (progress <= 110){
		        	ProgressLoadScreen.this.onProgressChanged(progress);	
		        }        
		    }
		}));
	}
	
	/**
	 * Adds one percent every period ms, and 100 ticks finish it: 30 ms per tick gives about 3
	 * s. The task runs on the Timer's own thread and holds the engine lock, so the text and line
	 * never change while a frame runs.
	 */
	public void initWaitTimer(Timer timer, long period){
		myTimer = timer;
		myTimer.schedule(new TimerTask() {
            @Override
            public void run() { 
                activity.getEngine().getEngineLock().lock();
                try {
                    elapsedTicks++;
                    ProgressLoadScreen.this.onProgressChanged(elapsedTicks);               
                } finally {
                    activity.getEngine().getEngineLock().unlock();
                }
            }

        }, 0, period);
		
	}

	@Override
	public void onProgressChanged(int pProgress) {
		// Any value of 100 or more, including values up to 110 sent by initHandler, shows the
		// finished state.
		if (pProgress >= 100) {
			// A cancelled java.util.Timer cannot schedule again, so a later initWaitTimer needs a
			// new Timer; the tick count resets so that run starts from zero.
			if(myTimer!=null) {myTimer.cancel(); elapsedTicks = 0;}
			loadText.setText("LOADING COMPLETE");
			loadText.setPosition((camera.getWidth() - loadText.getWidth()) * 0.5f, window.getY() + window.getHeightScaled() + 50); 
			loadProgressLine.setPosition(loadLine.getX() + 6,
					loadLine.getY() + 4, (loadLine.getX() - 8)
							+ loadLine.getWidthScaled() , loadLine.getY() + 4);
		} else {
			loadText.setText("LOADING " +  pProgress + "%");
			loadText.setPosition((camera.getWidth() - loadText.getWidth()) * 0.5f, window.getY() + window.getHeightScaled() + 50); 
			// The end point moves in proportion to the bar's scaled width: at 50% with a 660 wide
			// bar it sits at the bar's x - 8 + 330.
			loadProgressLine.setPosition(loadLine.getX() + 6,
					loadLine.getY() + 4, (loadLine.getX() - 8)
							+ loadLine.getWidthScaled() * pProgress * 0.01f, loadLine.getY() + 4);
		}
	}

	public Scene getLoadScene() {
		return this.loadScene;
	}
}
