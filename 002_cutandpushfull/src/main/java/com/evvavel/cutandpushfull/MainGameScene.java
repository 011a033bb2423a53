/*
 * An AndEngine activity that runs one level of a physics puzzle. It shows a loading screen first,
 * and after 1.3 seconds it loads the game resources, builds the game scene with a Box2D world, and
 * hands that scene to LevelBuilder and Tutorial for the chosen level. Dragging a finger draws a
 * cutter sprite that follows smoothed touch points and stretches and turns with each move; lifting
 * the finger removes it. A per-frame handler opens a finish dialog once every target has left a
 * rectangle of level limits. Much of the state is static and shared with other classes, so
 * onCreate and clearScene reset it between games and levels.
 */
package com.evvavel.cutandpushfull;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.evvavel.cutandpushfull.objects.Balka;
import com.evvavel.cutandpushfull.objects.Ball;
import com.evvavel.cutandpushfull.objects.BallTarget;
import com.evvavel.cutandpushfull.objects.Bonus;
import com.evvavel.cutandpushfull.objects.Cutter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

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
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.pool.GenericPool;
import org.andengine.util.math.MathUtils;

public class MainGameScene extends BaseGameActivity implements
        IOnSceneTouchListener {
    public static final int CAMERA_WIDTH = 800;
    public static final int CAMERA_HEIGHT = 480;
    public static Line  rope, rope2;
    /**
     * PhysicsFactory takes density, elasticity and friction in that order, so this is density 1,
     * elasticity 0.5 and friction 10.
     */
    public static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1, 0.5f, 10);
    public static Ball ballSprite;
    public static ArrayList<Ball> ballList = new ArrayList<Ball>();
    public static ArrayList<BallTarget> ballTargetList = new ArrayList<BallTarget>();
    public static PhysicsWorld mPhysicsWorld;
    public static BallTarget ballTargetSprite;
    public static Balka balka1Sprite, balka2Sprite;
    public static Sprite cutterSprite;
    /**
     * The last touch point, in scene coordinates. Each move overwrites it, so the cutter always
     * spans from the previous smoothed point to the current one.
     */
    float mTouchDownX = 0, mTouchDownY = 0, mAngle = 0;
    protected Joint joint, joint2;
    /**
     * While this is true, the finish check in the scene's update handler returns at once and never
     * opens the dialog.
     */
    public static volatile boolean homeButtonWasTouched = false;

    private static ZoomCamera camera;
    private static Scene gameScene;
    static VertexBufferObjectManager vbom;

    /**
     * Pooled balls are created off screen at (-100, -100) with the static vbom. That field is only
     * set in onCreateScene, so no ball may be taken from the pool before then.
     */
    public static final GenericPool<Ball> ball_Pool = new GenericPool<Ball>() {
        @Override
        protected Ball onAllocatePoolItem() {
            return new Ball(-100, -100, vbom);
        }
    };

    public static UpperBarGame upperBar;
    public static ProgressLoadScreen progressLoadScreen;
    public static Bonus bonus1, bonus2, bonus3;
    public static int LEVEL;
    Smoother smoothX;
    Smoother smoothY;
    Context context;
    float bposX, bposY;
    public Rectangle levelLimits;

    // /ALL ABOUT LOADING AND CREATING GAME

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        Log.d("myLogs", "onCreate");
        // With no "level" extra in the intent, the level is 0.
        LEVEL = getIntent().getIntExtra("level", 0);
        // Static fields outlive the activity within the process, so the flag and the lists are
        // reset for every new game.
        homeButtonWasTouched = false;
        ballList.clear();
        ballTargetList.clear();
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
                camera);
        engineOptions.getAudioOptions().setNeedsSound(true);
        return engineOptions;
    }

    @Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {


        // The engine runs updates in fixed steps of 1/50 second, so physics behaves the same
        // whatever the frame rate.
        return new FixedStepEngine(pEngineOptions, 50);

    }

    // Loads the resources of the loading screen
    @Override
    public void onCreateResources(
            OnCreateResourcesCallback pOnCreateResourcesCallback)
            throws Exception {

        progressLoadScreen = new ProgressLoadScreen(this);
        progressLoadScreen.loadResources();


        pOnCreateResourcesCallback.onCreateResourcesFinished();


    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
            throws Exception {


        vbom = getVertexBufferObjectManager();
        // The label is "LEVEL", a line break, then the number; level 3 gives "LEVEL\n3".
        progressLoadScreen.loadScene(MainGameScene.camera, "LEVEL" + "\n"
                + LEVEL);
        pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen
                .getLoadScene());

    }

    // Shows the loading screen, then builds the game scene after a short delay
    @Override
    public void onPopulateScene(Scene pScene,
                                OnPopulateSceneCallback pOnPopulateSceneCallback)
            throws Exception {


        progressLoadScreen.initHandler();

        // The handler unregisters itself first, so it fires only once. The order inside matters:
        // loadGameScene creates gameScene and upperBar, so setScene and upperBarCreate must come
        // after it, and LevelBuilder fills the scene that is already on screen.
        mEngine.registerUpdateHandler(new TimerHandler(1.3f,
                new ITimerCallback() {

                    public void onTimePassed(
                            final TimerHandler pTimerHandler) {
                        mEngine.unregisterUpdateHandler(pTimerHandler);

                        ResourcesManager.loadGameResources(MainGameScene.this);
                        loadGameScene();
                        mEngine.setScene(getGameScene());
                        upperBar.upperBarCreate(getVertexBufferObjectManager());
                        LevelBuilder lv = new LevelBuilder(getGameScene(), vbom,
                                getApplicationContext());
                        lv.loadLevel(LEVEL);
                        Tutorial t = Tutorial.getInstance(getApplicationContext(), getGameScene(), vbom, getTextureManager());
                        t.showTutorial(LEVEL);

                    }
                }));

        pOnPopulateSceneCallback.onPopulateSceneFinished();

    }

    protected void loadGameScene() {
        context = this;
        mEngine.registerUpdateHandler(new FPSLogger());
        Log.d("myLogs", "loadGameScene");
        // In AndEngine's screen coordinates y grows downward, so 23.12 on y pulls bodies down. The
        // true flag lets resting bodies sleep.
        mPhysicsWorld = new PhysicsWorld(new Vector2(0, 23.12f), true);

        setGameScene(new Scene() {
            @Override
            protected void preDraw(final GLState pGLState, final Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        });


        // Registering the world as an update handler of the scene steps the physics with each
        // scene update, and stops it when the scene ignores updates.
        getGameScene().registerUpdateHandler(mPhysicsWorld);

        getGameScene().setBackground(new BG(this));
        getGameScene().setOnSceneTouchListener(this);
        int limitsMargin = 200;
        // It spans x from -200 to 1000 and y from -200 to 680. That is the 800x480 camera view
        // plus a 200-pixel margin on every side. The finish check tests targets against it.
        levelLimits = new Rectangle(-limitsMargin,
                -limitsMargin, 1200, 880,
                getVertexBufferObjectManager());
        levelLimits.setAlpha(1.0f);

        /**CHECK WHETHER SOUND ENABLED OR NOT*/
        SharedPreferences sPref = getSharedPreferences("MyPref", MODE_PRIVATE);
        boolean soundON = sPref.getBoolean(SettingScene.SOUND_ON, true);
        // Sound is on unless the preference says otherwise; the volume is either full (1) or 0.
        if (soundON) {
            mEngine.getSoundManager().setMasterVolume(1f);
        } else {
            mEngine.getSoundManager().setMasterVolume(0f);
        }

        upperBar = new UpperBarGame(camera, getGameScene(), this, LEVEL);

        getGameScene().registerUpdateHandler(new IUpdateHandler() {

            // Counts targets outside the limits during a single frame. It is set back to 0 after
            // each check, so counts never carry over between frames.
            private int ballTargetCount;

            @Override
            public void reset() {
            }

            // The level is finished once every target has left the level limits
            @Override
            public void onUpdate(float pSecondsElapsed) {

                if (!homeButtonWasTouched) {
                    for (BallTarget ballTarget : ballTargetList) {
                        if (!levelLimits.collidesWith(ballTarget)) {
                            ballTargetCount++;
                        }
                    }
                    // An empty target list also matches here, since 0 equals 0, and the dialog
                    // opens at once. Setting ignoreUpdate stops this handler and the physics, so
                    // the dialog is created only once. clearScene lifts that again.
                    if (ballTargetCount == ballTargetList.size()) {
                        if (upperBar.timer != null)
                            upperBar.timer.cancel();
                        FinishDialog fd = new FinishDialog(camera, getGameScene(), MainGameScene.this, LEVEL);
                        fd.dialogCreate(getVertexBufferObjectManager());
                        gameScene.setIgnoreUpdate(true);
                    }
                    ballTargetCount = 0;
                } else {
                    return;
                }
            }
        });

    }

    /**
     * Puts the loading screen over the game scene as a child scene, labelled with the next level;
     * at LEVEL 4 it reads "LEVEL\n5". The given timer and period are then passed to the load
     * screen's wait timer.
     */
    public static void loadScreen(Timer timer, long period) {
        progressLoadScreen.loadScene(MainGameScene.camera, "LEVEL" + "\n"
                + (LEVEL + 1));
        gameScene.setChildScene(progressLoadScreen.getLoadScene());
        progressLoadScreen.initWaitTimer(timer, period);
    }

    // /TOUCH EVENT; CUTTER ANIMATION
    public boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent) {

        boolean handled = false;

        if (sceneTouchEvent.isActionDown()) {
            mTouchDownX = sceneTouchEvent.getX();
            mTouchDownY = sceneTouchEvent.getY();
            handled = true;
        } else if (sceneTouchEvent.isActionMove()) {

            // Both smoothers are built on the first move and kept for later gestures; the up
            // branch only resets them.
            if (smoothX == null)
                smoothX = new Smoother(10);
            if (smoothY == null)
                smoothY = new Smoother(10);

            float pX = (float) smoothX.smooth(sceneTouchEvent.getX());
            float pY = (float) smoothY.smooth(sceneTouchEvent.getY());

            // The first move of a gesture only creates the cutter, with X scale 0 so it has no
            // width. Later moves stretch and turn it.
            if (cutterSprite == null) {
                cutterSprite = new Cutter(pX, pY, this, getGameScene());
                cutterSprite.setScaleCenter(1, 1);
                cutterSprite.setScaleX(0);
                getGameScene().attachChild(cutterSprite);
            } else {

                cutterSprite.setRotationCenter(0, 0);

                float xLength = (mTouchDownX - pX);
                float yLength = (mTouchDownY - pY);
                float pDistance = FloatMath.sqrt(xLength * xLength + yLength
                        * yLength);

                // Stretch the cutter along X to the distance moved
                float scaleX = (pDistance / cutterSprite.getWidth());
                cutterSprite.setScaleX(3 * scaleX);
                cutterSprite.setBlendFunction(GLES20.GL_SRC_ALPHA,
                        GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Turn the cutter along the direction of movement
                mAngle = MathUtils.radToDeg(MathUtils.atan2(yLength, xLength));
                cutterSprite.setRotation(mAngle + 180);
                cutterSprite.setPosition(pX, pY);

                // The smoothed point becomes the start of the next segment, so the cutter measures
                // only the latest step and not the whole drag.
                mTouchDownX = pX;
                mTouchDownY = pY;
            }
            handled = true;
        } else if (sceneTouchEvent.isActionUp()) {
            // A cutter exists only after a move, and by then both smoothers exist too, so
            // resetting them here cannot hit null. A tap with no move skips the whole block.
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

    public Context getContext() {
        return this;
    }

    public Scene getGameScene() {
        return gameScene;
    }

    public void setGameScene(Scene mScene) {
        MainGameScene.gameScene = mScene;
    }

    // The back key is not handled here
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super, so this method does not
        // consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("decent2", "KEYCODE_BACK");
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Prepares the shared scene for the next level. The target and ball lists are emptied first,
     * so a finish check cannot run over stale targets. Children and bodies are then removed.
     * ignoreUpdate is set back to false to undo the finish check, and the loading screen child
     * scene is removed last.
     */
    public static void clearScene() {
        ballList.clear();
        ballTargetList.clear();
        gameScene.reset();


        gameScene.detachChildren();
        clearPhysicsWorld();
        gameScene.setIgnoreUpdate(false);
        gameScene.clearChildScene();
    }

    /**
     * Every body is destroyed, then every joint, and then the physics connectors that tie sprites
     * to bodies. An exception on one item is swallowed, so the loop still goes on to the rest.
     */
    private static void clearPhysicsWorld() {
        Iterator<Body> allMyBodies = mPhysicsWorld.getBodies();
        while (allMyBodies.hasNext()) {
            try {

                Body myCurrentBody = allMyBodies.next();
                mPhysicsWorld.destroyBody(myCurrentBody);
            } catch (Exception e) {
                // Do nothing.
            }
        }

        Iterator<Joint> allMyJoints = mPhysicsWorld.getJoints();
        while (allMyJoints.hasNext()) {
            try {

                Joint myCurrentJoint = allMyJoints.next();
                mPhysicsWorld.destroyJoint(myCurrentJoint);
            } catch (Exception e) {
            }
        }
        mPhysicsWorld.clearPhysicsConnectors();
    }

    @Override
    public synchronized void onResumeGame() {
        // super.onResumeGame is skipped while the engine has not yet been created.
        if (mEngine != null) {
            super.onResumeGame();
        }
    }

}
