/*
 * Runs one level of the game. onCreate reads the level number and clears static state, the engine
 * first shows a loading screen, and 1.3 seconds after population a timer loads game resources,
 * builds the game scene and physics world, switches to it and lets LevelBuilder and Tutorial fill
 * it. Each frame a scene handler checks whether every ball target has left a margin around the
 * screen and then opens FinishDialog and pauses the scene. Touch moves draw a cutter sprite along
 * the finger, and static fields and methods let other classes reach the scene, world and lists
 * between levels.
 */
package com.evvavel.cutandpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.evvavel.cutandpush.objects.Balka;
import com.evvavel.cutandpush.objects.Ball;
import com.evvavel.cutandpush.objects.BallTarget;
import com.evvavel.cutandpush.objects.Bonus;
import com.evvavel.cutandpush.objects.Cutter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.math.MathUtils;

public class MainGameScene extends BaseGameActivity implements
		IOnSceneTouchListener {

	public static int LEVEL = 0;
	/**
	 * Density 1, elasticity 0.5 and friction 10, shared as one static definition.
	 */
	public static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.5f, 10);

	/**
	 * Being static, the lists outlive an activity instance; onCreate and clearScene empty them.
	 */
	public static ArrayList<Ball> ballList = new ArrayList<Ball>();	
	public static ArrayList<BallTarget> ballTargetList = new ArrayList<BallTarget>();
	public static Bonus bonus1;
	public static Bonus bonus2;
	public static Bonus bonus3;

	/**
	 * Set in onCreateScene; ball_Pool and LevelBuilder use it, so neither may run earlier.
	 */
	static VertexBufferObjectManager vbom;
	float bposX, bposY;

	protected Joint joint;
	protected Joint joint2;
	public static Line rope, rope2;
	// ===========================================================
	// Fields
	// ===========================================================

	public static volatile boolean homeButtonWasTouched = false;
	float mTouchDownX = 0, mTouchDownY = 0;
	float mAngle = 0;
	public static Sprite cutterSprite;
	public static Balka balka1Sprite, balka2Sprite;
	public static Ball ballSprite;
	public static BallTarget ballTargetSprite;

	public static PhysicsWorld mPhysicsWorld;
	public Rectangle levelLimits;
	public static UpperBarGame upperBar;
	Context context;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	Smoother smoothX;
	Smoother smoothY;

	public Context getContext() {
		return this;
	}

	public Scene getGameScene() {
		return gameScene;
	}

	public void setGameScene(Scene mScene) {
		// Stored statically so that clearScene and loadScreen can reach the scene.
		MainGameScene.gameScene = mScene;
	}

	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;

	private static ZoomCamera camera;
	private static Scene gameScene;
	public static ProgressLoadScreen progressLoadScreen;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		Log.d("myLogs", "onCreate");

		// Level 0 is used when the intent has no "level" extra. The static flag and lists are reset
		// because they outlive earlier instances.
		LEVEL = this.getIntent().getIntExtra("level", 0);
		homeButtonWasTouched = false;
		ballList.clear();
		ballTargetList.clear();
	}

	// Called by Engine
	@Override
	public EngineOptions onCreateEngineOptions() {
		// fixed landscape camera, stretched to fill the whole screen
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				camera);
		// Sound must be requested before the engine is built, or getSoundManager in loadGameScene
		// is unusable.
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// engine with a fixed number of update steps per second
		int stepLength = 50;
		// 50 steps per second gives each update 1/50 = 0.02 seconds.
		return new FixedStepEngine(pEngineOptions, stepLength);
	}

	// Loading resources of the loading screen
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// Only the loading screen's resources load here; game resources wait for the timer in
		// onPopulateScene.
		progressLoadScreen = new ProgressLoadScreen(this);
		progressLoadScreen.loadResources();

		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		vbom = this.getVertexBufferObjectManager();
		// The loading screen, labelled for example LEVEL\n3 for level 3, is the first scene the
		// engine shows.
		progressLoadScreen.loadScene(camera, "LEVEL\n" + LEVEL);
		pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen.getLoadScene());
	}

	protected void loadGameScene() {

		this.context = this;

		this.mEngine.registerUpdateHandler(new FPSLogger());
		Log.d("myLogs", "loadGameScene");

		// create physics world with downward gravity
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 23.12f), true);

		// Dithering is turned on before each draw of the game scene.
		setGameScene(new Scene() {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

		});

		// The physics world steps as one of the scene's update handlers, so it pauses whenever the
		// scene ignores updates.
		this.getGameScene().registerUpdateHandler(mPhysicsWorld);
		this.getGameScene().setBackground(new BG(this));
		this.getGameScene().setOnSceneTouchListener(this);

		int limitsMargin = 200;
		// With a 200-pixel margin the rectangle spans -200 to 1000 across and -200 to 680 down; a
		// target counts as gone only once it stops overlapping it.
		levelLimits = new Rectangle(-limitsMargin, -limitsMargin, CAMERA_WIDTH
				+ 2 * limitsMargin, CAMERA_HEIGHT + 2 * limitsMargin,
				this.getVertexBufferObjectManager());
		levelLimits.setAlpha(1f);
		
		
		SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// Sound defaults to on when the preference was never saved; off mutes through the master
		// volume.
		boolean soundON = sPref.getBoolean(SettingScene.SOUND_ON,true);
		
		
		
		if (soundON){
			mEngine.getSoundManager().setMasterVolume(1f);
		}
		else{
			mEngine.getSoundManager().setMasterVolume(0f);
		}

		// Created here but drawn by upperBarCreate only after the scene is set.
		upperBar = new UpperBarGame(camera, this.getGameScene(), this, LEVEL);

		this.getGameScene().registerUpdateHandler(new IUpdateHandler() {
			private int ballTargetCount;

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The completion check is skipped while homeButtonWasTouched is set.
				if (!homeButtonWasTouched) {
					for (BallTarget ballTarget : ballTargetList) {
						if (!levelLimits.collidesWith(ballTarget)) {
							ballTargetCount++;
						}
					}
					// Targets are counted afresh each frame; when all of them, say 3 of 3, lie
					// outside levelLimits the level ends. An empty list also meets the test, as 0
					// equals 0.
					if (ballTargetCount == ballTargetList.size()) {
						if (UpperBarGame.timer != null) {
							UpperBarGame.timer.cancel();
						}
						FinishDialog fd = new FinishDialog(camera,
								MainGameScene.this.getGameScene(),
								MainGameScene.this, LEVEL);
						fd.dialogCreate(getVertexBufferObjectManager());
						// Ignoring updates halts the physics world and this handler, so the dialog
						// is created once.
						gameScene.setIgnoreUpdate(true); //suspend game logic 
					}
					// Resetting stops counts from adding up across frames.
					ballTargetCount = 0;
				}

			}
		});

	}
	
	/**
	 * Shows the next level's loading screen as a child of the game scene, for example LEVEL\n4
	 * when LEVEL is 3, and passes the timer and period to it; gameScene and progressLoadScreen
	 * must already exist.
	 */
	public static void loadScreen(Timer timer, long period){
		
		progressLoadScreen.loadScene(camera, "LEVEL\n" + (LEVEL+1));
		gameScene.setChildScene(progressLoadScreen.getLoadScene());
		progressLoadScreen.initWaitTimer(timer, period);
		
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		boolean handled = false;

		if (pSceneTouchEvent.isActionDown()) { // touch down events
			// The down position is the fixed end for the first move; later each move replaces it
			// with the previous smoothed point.
			mTouchDownX = pSceneTouchEvent.getX();
			mTouchDownY = pSceneTouchEvent.getY();
			handled = true;
		} else if (pSceneTouchEvent.isActionMove()) { // touchMove events
			// The smoothers are made on the first move, before any cutter, so the reset on lift
			// never meets null.
			if (smoothX == null)
				smoothX = new Smoother(10);
			if (smoothY == null)
				smoothY = new Smoother(10);
			float pX = (float) smoothX.smooth(pSceneTouchEvent.getX());
			float pY = (float) smoothY.smooth(pSceneTouchEvent.getY());
			if (cutterSprite == null) { // create sprite for first time
				cutterSprite = new Cutter(pX, pY, this, this.getGameScene());
				cutterSprite.setScaleCenter(1, 1);
				// Zero width scale hides the cutter until the next move gives it a length.
				cutterSprite.setScaleX(0);
				this.getGameScene().attachChild(cutterSprite);
			} else { // move and scale sprite
						// setting right end of cutter in touch-down position
				cutterSprite.setRotationCenter(0f, 0f);
				// Example: previous point (100,100), new point (110,100) gives dx -10, dy 0,
				// distance 10; for a sprite 50 wide scaleX is 3 * 0.2 = 0.6, and atan2(0,-10) is
				// 180 degrees, plus 180 points it along +x, the direction of travel.
				float dx = mTouchDownX - pX;
				float dy = mTouchDownY - pY;
				float distance = FloatMath.sqrt(dx * dx + dy * dy);
				float scale = distance / cutterSprite.getWidth();
				cutterSprite.setScaleX(3 * scale);
				cutterSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// rotate cutter along the direction of movement
				mAngle = MathUtils.radToDeg(MathUtils.atan2(dy, dx));
				cutterSprite.setRotation(mAngle + 180f);
				cutterSprite.setPosition(pX, pY);
				mTouchDownX = pX;
				mTouchDownY = pY;
			}
			handled = true;
		} else if (pSceneTouchEvent.isActionUp()) {
			// Removing the cutter on lift makes the next stroke build a new one.
			if (cutterSprite != null) {
				getGameScene().detachChild(cutterSprite);
				cutterSprite = null;
				smoothX.reset();
				smoothY.reset();
			}

			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Skipping super keeps the activity's default back handling from starting, so back does
		// not leave the level.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { // back key is ignored
			Log.d("decent2", "KEYCODE_BACK");
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		progressLoadScreen.initHandler(); //start handler of loading screen
		
		// The loading screen stays at least 1.3 seconds; the callback unregisters itself so the
		// level is built once, with resources loaded before the scene and the upper bar drawn
		// after the scene is set.
		mEngine.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);

				ResourcesManager.loadGameResources(MainGameScene.this);
				loadGameScene();
				mEngine.setScene(getGameScene());
				upperBar.upperBarCreate(getVertexBufferObjectManager());
				(new LevelBuilder(getGameScene(), vbom, getApplicationContext()))
						.loadLevel(LEVEL);

				Tutorial.getInstance(
						getApplicationContext(), getGameScene(),
						vbom, getTextureManager()).showTutorial(LEVEL);

			}
		}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	//destroy scene objects after level completing 
	public static void clearScene() {
		// Lists, handlers and children go first, then physics objects; updates paused by the
		// finish check are re-enabled before the child scene is removed.
		ballList.clear();
		ballTargetList.clear();
		gameScene.reset();
		gameScene.detachChildren();
		clearPhysicsWorld();
		gameScene.setIgnoreUpdate(false);
		gameScene.clearChildScene();
	}

	// get all pointer on physics component for delete then
	private static void clearPhysicsWorld() {

		// Bodies are destroyed before joints; an exception for one item is caught and the loop
		// goes on to the next.
		Iterator<Body> allMyBodies = mPhysicsWorld.getBodies();

		while (allMyBodies.hasNext()) {
			try {
				Body myCurrentBody = allMyBodies.next();

				mPhysicsWorld.destroyBody(myCurrentBody);
			} catch (Exception e) {
			}
		}

		Iterator<Joint> allMyJoints = mPhysicsWorld
				.getJoints();

		while (allMyJoints.hasNext()) {
			try {
				Joint myCurrentJoint = allMyJoints.next();

				mPhysicsWorld.destroyJoint(myCurrentJoint);
			} catch (Exception e) {
			}
		}

		// Removing the connectors stops the world from moving sprites to match bodies that no
		// longer exist.
		mPhysicsWorld.clearPhysicsConnectors();
	}

	@Override
	public synchronized void onResumeGame() {
		// Resuming is passed on only once the engine exists, since the base implementation works
		// on it.
		if (this.mEngine != null) {
			super.onResumeGame();
		}
	}

	// create object pool for balls
	public static final GenericPool<Ball> ball_Pool = new GenericPool<Ball>() {
		@Override
		protected Ball onAllocatePoolItem() {
			// Balls are made off screen at (-100,-100) with the static vbom, so the pool can
			// allocate only after onCreateScene has set it.
			return new Ball(-100, -100, vbom);
		}
	};

}
