/*
 * Builds and drives a loading screen. loadResources puts the window, point and track images and a
 * 64-pixel font into textures. loadScene lays out a centred window holding the level name, a
 * status text, and a horizontal track between two points. onProgressChanged turns a percent into
 * new text and the length of a line drawn along that track. Progress comes from total engine time
 * via initHandler or from a java.util.Timer tick count via initWaitTimer; calls must follow that
 * order, since later steps read the regions, font, camera and scene set by earlier ones.
 */
package com.evvavel.cutandpush;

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
	private BaseGameActivity activity; 
	private Scene loadScene;
	private Timer myTimer;
	private Text loadText;
	private Sprite window;
	private Sprite loadLine;
	private TiledTextureRegion loadWindowTextureRegion;
	private TiledTextureRegion loadPointTextureRegion;
	private TiledTextureRegion loadBallTextureRegion;
	private TiledTextureRegion loadLineTextureRegion;
	private Line loadProgressLine;
	private Font loadFont;
	private Camera camera;
	/**
	 * Count of Timer periods seen so far; written on the timer thread under the engine lock and
	 * reset to zero when progress reaches 100.
	 */
	int elapsedTicks = 0;
	
	//конструктор
	public ProgressLoadScreen(BaseGameActivity mainActivity){
		this.activity = mainActivity;
	}
	
	//Загрузка ресурсов
	public void loadResources(){
		// The base path is a static setting of the factory, so it also applies to any region
		// loading that follows elsewhere.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All four regions share one 512x512 atlas and the x,y arguments are pixel offsets inside
		// it, so a larger image must not overlap its neighbours.
		BitmapTextureAtlas loadTextureAtlas = new BitmapTextureAtlas(  activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		loadWindowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(loadTextureAtlas, activity, "window.png", 0, 0, 1, 1);
		loadPointTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(loadTextureAtlas, activity, "point.png", 384, 0, 1, 1);
		loadBallTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(loadTextureAtlas, activity, "load_ball.png", 384, 40, 1, 1);
		loadLineTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(loadTextureAtlas, activity, "load_line1.png", 0, 377, 1, 1);
		loadTextureAtlas.load();
		
		ITexture loadFontTexture = new BitmapTextureAtlas( activity.getTextureManager(), 256, 512);
		loadFont = FontFactory.createFromAsset(activity.getFontManager(), loadFontTexture, activity.getAssets(), "font/neyropol.ttf", 64f, true, Color.WHITE.hashCode());
		loadFont.load();
	}
	
	
	public void loadScene(Camera c,  String levelName){
		camera = c;
		loadScene = new Scene();
		//окно прогрессбара
		window = new Sprite(0, 0, 400, 200, loadWindowTextureRegion, activity.getVertexBufferObjectManager());
		// Centres the 400x200 window on the camera, then lifts it by 50; for an 800x480 camera it
		// lands at x 200, y 90.
		window.setPosition((camera.getWidth()-window.getWidthScaled())*0.5f, (camera.getHeight()-window.getHeightScaled())*0.5f-50f);
		Text levelText = new Text(0, 0, loadFont, levelName , activity.getVertexBufferObjectManager());
		levelText.setHorizontalAlign(HorizontalAlign.CENTER);
		// Child coordinates are relative to the window, so this centres the level name inside the
		// window rather than on screen.
		levelText.setPosition((window.getWidthScaled()-levelText.getWidthScaled())*0.5f, (window.getHeightScaled()-levelText.getHeightScaled())*0.5f);
		// Long names are shrunk to leave a 50 margin: a 500-wide name in the 400-wide window gets
		// scale 350/500 = 0.7.
		if(levelText.getWidth()>window.getWidth()-50f) 
			levelText.setScale((window.getWidth()-50f)/levelText.getWidth());
		window.attachChild(levelText);
		
		// The 19-character length reserves buffer space for later setText calls; "LOADING
		// COMPLETE" and "LOADING 99%" both fit.
		loadText = new Text(0, 0, loadFont, "ЗАГРУЗКА...", "XXXXXXXXXXXXXXXXXXX".length(), activity.getVertexBufferObjectManager());
		loadText.setScale(0.35f);
		loadText.setPosition((camera.getWidth()-loadText.getWidth())*0.5f, window.getY()+window.getHeightScaled()+50);

		Sprite loadPointL=new Sprite(50f, 400f, loadPointTextureRegion, activity.getVertexBufferObjectManager());
		Sprite loadPointR = new Sprite(camera.getWidth()-loadPointL.getWidth()-50f, 400f, loadPointTextureRegion, activity.getVertexBufferObjectManager());
		loadLine = new Sprite(0, 0, loadLineTextureRegion, activity.getVertexBufferObjectManager());
		loadLine.setScaleCenter(0f, 0f);
		// With the scale centre at the left edge, stretching grows the track rightward only, so
		// its scaled width equals the distance between the two points' left edges.
		loadLine.setScaleX((loadPointR.getX()-loadPointL.getX())/loadLine.getWidth());
		loadLine.setPosition(loadPointL.getX()+loadPointL.getWidth()*0.5f, (loadPointL.getY()+loadPointL.getHeight()*0.5f -loadLine.getHeight()*0.5f));
		
		// Starts as a zero-length line inset 6,4 from the track's corner; onProgressChanged moves
		// only its end point.
		loadProgressLine = new Line(loadLine.getX()+6f, loadLine.getY()+4f, loadLine.getX()+6f, loadLine.getY()+4f, 3f, activity.getVertexBufferObjectManager());
		
		// Attach order sets draw order: track and progress line first, then the points, the window
		// and the status text on top.
		loadScene.attachChild(loadLine);
		loadScene.attachChild(loadProgressLine);
		loadScene.attachChild(loadPointL);
		loadScene.attachChild(loadPointR);
		loadScene.attachChild(window);
		loadScene.attachChild(loadText);
	}
	
	
	
	//прогресс по общему времени работы движка, обновление каждые 0.04с
	public void initHandler(){
		loadScene.registerUpdateHandler( new TimerHandler(0.04f, true, new ITimerCallback()
			{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
				{ 		
				// Maps engine seconds to percent, so one second of total engine time reads as 100;
				// at 0.5 s this gives 50.
				int progr = (int) (activity.getEngine().getSecondsElapsedTotal()*100f);
				// Above 110 updates stop and the completed state stays in place, though the
				// handler keeps firing every 0.04 s.
				if(progr<=110) 
					onProgressChanged(progr);
				}
			}));
	}
	
	
	//прогресс по таймеру: +1 за каждый период
	public void initWaitTimer(Timer t, long period){
		// A cancelled java.util.Timer cannot schedule again, so each run that reaches 100 needs a
		// fresh Timer for the next call.
		myTimer = t;
		// No initial delay and one tick per period; with a 30 ms period, 100 ticks and completion
		// take about 3 s.
		myTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The text and line change under the engine lock, never while a frame runs.
				activity.getEngine().getEngineLock().lock();
				try {
					elapsedTicks++;
					onProgressChanged(elapsedTicks);	
				} finally {
					activity.getEngine().getEngineLock().unlock();
				}
			}
		}, 0, period);
	}
	
	
	@Override
	public void onProgressChanged( int pProgress ){
		// Any value of 100 or more counts as done, which also stops the Timer source and resets
		// its count for another run.
		if (pProgress >= 100){
			if(myTimer!=null)
				{
					myTimer.cancel();
					elapsedTicks=0;
				}
			loadText.setText("LOADING COMPLETE");
			// Recentres after each setText because the text width changes with its content.
			loadText.setPosition((camera.getWidth()-loadText.getWidth())*0.5f, window.getY()+window.getHeightScaled()+50);
			loadProgressLine.setPosition(loadLine.getX()+6f, loadLine.getY()+4f, loadLine.getX()-8f+loadLine.getWidthScaled(), loadLine.getY()+4f);
		}
		else{
			loadText.setText( "LOADING " +  pProgress  + "%");
			loadText.setPosition((camera.getWidth()-loadText.getWidth())*0.5f, window.getY()+window.getHeightScaled()+50);
			// End x grows in proportion to progress across the scaled track: with a 600-wide track
			// at 50%, it sits 300 - 8 = 292 past the track's left x.
			loadProgressLine.setPosition(loadLine.getX()+6f, loadLine.getY()+4f, loadLine.getX()-8f+loadLine.getWidthScaled()*pProgress*0.01f, loadLine.getY()+4f);
		}		
	}


	/**
	 * Null until loadScene has run.
	 */
	public Scene getLoadScene() {
		return loadScene;
	}	
	
}// public class ProgressLoadScreen
