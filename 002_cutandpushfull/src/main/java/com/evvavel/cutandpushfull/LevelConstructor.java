/*
 * Runs an AndEngine activity where the player taps to place balls, targets, Balka items, points
 * and bonuses, drags them, links pairs with ropes, then runs the layout with physics and can
 * reload it. After the progress screen, a 1.3-second timer builds the editing scene. Scene touches
 * reach onSceneTouchEvent, which adds an item of the type chosen in ConstructorBar and draws the
 * cutter stroke. Touches on a registered item reach onAreaTouched, which drags the item or
 * collects rope endpoints. start() gives every live item its physics, builds the ropes and writes
 * the layout as XML to CutPush/level_constr.lvl on external storage; clearScene() wipes the scene
 * and world and rebuilds them from that file through loadLevel(), and all of this goes through
 * static fields pointing at the most recently built scene.
 */
package com.evvavel.cutandpushfull;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.evvavel.cutandpushfull.objects.Balka;
import com.evvavel.cutandpushfull.objects.Ball;
import com.evvavel.cutandpushfull.objects.BallTarget;
import com.evvavel.cutandpushfull.objects.Bonus;
import com.evvavel.cutandpushfull.objects.Cutter;
import com.evvavel.cutandpushfull.objects.Point;
import com.evvavel.cutandpushfull.objects.Rope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.math.MathUtils;
import org.xml.sax.Attributes;


public class LevelConstructor extends BaseGameActivity implements IOnSceneTouchListener, IOnAreaTouchListener{
	
	/**
	 * Camera viewport size in scene units; start() also writes these values as the level element's
	 * width and height attributes.
	 */
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;

	/**
	 * Created in loadGameScene with a gravity of 23.12 along y; static so that start() and
	 * clearPhysicsWorld() can reach it.
	 */
	public static PhysicsWorld mPhysicsWorld;
	private static ZoomCamera camera;

	public static Ball ballSprite;
	public static BallTarget ballTargetSprite;
	public static Balka balka1Sprite;
	public static Balka balka2Sprite;
	public static Sprite cutterSprite;

	public static Line rope;
	public static Line rope2;
	public static Bonus bonus1;
	public static Bonus bonus2;
	public static Bonus bonus3;

	/**
	 * Last touch position: set on the down action, then moved to each smoothed move point, so
	 * every move measures the stroke from the previous point.
	 */
	float mTouchDownX = 0;
	float mTouchDownY = 0;
	float mAngle = 0;

	protected Joint joint;
	protected Joint joint2;

	public Rectangle levelLimits;
	
	float bposX,bposY;
	/**
	 * Item being dragged in onAreaTouched; set on the down action and cleared on up.
	 */
	private Sprite sprite;
	public static ProgressLoadScreen progressLoadScreen;
	/**
	 * True after start() until clearScene() or a new loadGameScene(); while true, taps add no
	 * items and no rope endpoints.
	 */
	private static boolean isStarted;
	

	/**
	 * Static so that the static start, clearScene and loadLevel act on the scene built by the
	 * latest loadGameScene.
	 */
	private static Scene gameScene;

	static VertexBufferObjectManager vbom;
	/**
	 * Created lazily on the first move action with argument 10, and reset when the finger lifts.
	 */
	Smoother smoothX;
	Smoother smoothY;

	/**
	 * Tag counter for placed items; clearScene does not reset it, so tags keep rising across
	 * reloads.
	 */
	int tags;
	/**
	 * First endpoint of a rope being built, kept between the two taps counted in addRope.
	 */
	Sprite prevSprite;
	Context context;

	/**
	 * PhysicsFactory arguments are density 1, elasticity 0.5 and friction 10; every init call in
	 * start() uses this one definition.
	 */
	public static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef( 1, 0.5f, 10f);
	
	
	/**
	 * Items placed or loaded, one list per type; an item tagged 666 stays in its list, but start()
	 * skips it.
	 */
	public static ArrayList<Ball> ballList = new ArrayList<Ball>();
	private static ArrayList<BallTarget> ballTargetList = new ArrayList<BallTarget>();
	private static ArrayList<Balka> balkaList = new ArrayList<Balka>();
	private static ArrayList<Point> pointList = new ArrayList<Point>();
	/**
	 * Each rope is stored as a pair of item tags {start, end} rather than as objects, so it can be
	 * written to the file and resolved to bodies later.
	 */
	private static ArrayList<Integer[]> ropeList = new ArrayList<Integer[]>();
	private static ArrayList<Bonus> bonusList = new ArrayList<Bonus>();
	
	private ConstructorBar constructorBar;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// FillResolutionPolicy stretches this 800 by 480 view over the whole screen, so the aspect
		// ratio can change.
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final  EngineOptions engineOptions =  new  EngineOptions( true , 
				ScreenOrientation.LANDSCAPE_FIXED ,  
				new FillResolutionPolicy() , camera);
		engineOptions.getAudioOptions().setNeedsSound( true );
		return  engineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
					throws Exception { 
		//--------------loading first resources for progress loading...
		progressLoadScreen =  new  ProgressLoadScreen( this);
		// Only the progress screen's own resources load here; game resources wait for the timer in
		// onPopulateScene.
		progressLoadScreen.loadResources();

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}


	@Override
	public  void  onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)  throws  Exception 
	{
		//--------------call VBOM----------
		vbom=getVertexBufferObjectManager();
		//--------------loading progress  scene...
		progressLoadScreen.loadScene(camera,"КОНСТРУКТОР УРОВНЕЙ");


		// The engine first shows the progress scene; the editing scene replaces it once the timer
		// fires.
		pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen.getLoadScene());
	}  


	protected void loadGameScene()
	{
		context = this;
		// The started flag and the item lists are static and outlive an earlier editor, so a new
		// editor resets them.
		isStarted = false;
		clearItemLists();
		mEngine.registerUpdateHandler( new  FPSLogger());
		Log.d("myLogs", "loadGameScene");
		// AndEngine's y axis grows downward, so positive y gravity pulls bodies down the screen;
		// the true flag lets bodies sleep.
		mPhysicsWorld =  new  PhysicsWorld( new  Vector2( 0 , 23.12f),  true );

		this.setGameScene(new Scene() {
			// Dither is switched on before each frame of this scene is drawn.
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});

		// The physics world steps as an update handler of the scene, so it advances only while the
		// scene takes updates.
		getGameScene().registerUpdateHandler(mPhysicsWorld);

		getGameScene().setBackground(new BG(this));
		
		getGameScene().setOnSceneTouchListener(this);
		getGameScene().setOnAreaTouchListener(this);
		
		int limitsMargin = 200;
		// Spans -200 to 1000 horizontally and -200 to 680 vertically, reaching 200 units past each
		// camera edge.
		levelLimits = new Rectangle(-limitsMargin,-limitsMargin, 1200, 880, getVertexBufferObjectManager());
		levelLimits.setAlpha(1f);

		// Master volume becomes 1 or 0 from the saved sound setting, which defaults to on.
		final  SharedPreferences sharedPref = getSharedPreferences("MyPref", MODE_PRIVATE);
		boolean soundON=sharedPref.getBoolean(SettingScene.SOUND_ON, true);
		if (soundON) {
			mEngine.getSoundManager().setMasterVolume(1);
		} else {
			mEngine.getSoundManager().setMasterVolume(0);
		}
		
		// Needs the scene set above, so it must stay after setGameScene.
		constructorBar = new ConstructorBar(camera, getGameScene());
		

		// The scene starts with updates ignored, so the physics world does not step while items
		// are being placed.
		getGameScene().setIgnoreUpdate(true);
	}
	



	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Down records the start point and, unless the layout is running, places an item there.
		if (pSceneTouchEvent.isActionDown()) {
			mTouchDownX = pSceneTouchEvent.getX();//x position of spot first touched
			mTouchDownY = pSceneTouchEvent.getY();//y position of spot first touched
			if (!isStarted){
			addItem(mTouchDownX,mTouchDownY);
			}
	} else if (pSceneTouchEvent.isActionMove()) {
			// Smoothers are made on first use and kept across strokes; the up action resets them.
			if (smoothX==null){
				smoothX = new Smoother(10);
			}
			if (smoothY==null){
				smoothY = new Smoother(10);
			}
			float pX = (float) smoothX.smooth(pSceneTouchEvent.getX());
			float pY = (float) smoothY .smooth(pSceneTouchEvent.getY());
			// The first move only creates the cutter with zero width; later moves stretch it and
			// turn it.
			if (cutterSprite==null)
			{
				cutterSprite=new Cutter(pX, pY, this, getGameScene());
				cutterSprite.setScaleCenter(1, 1);
				cutterSprite.setScaleX(0);
				getGameScene().attachChild(cutterSprite);
			} else 
			{
				// Example: previous point (100,100) and smoothed point (130,140) give dx=-30,
				// dy=-40 and distance 50; with a sprite width of 100 the x scale is 0.5*3=1.5, and
				// atan2(-40,-30) is about -126.9 degrees, so the rotation is 53.1, pointing from
				// the previous point to the new one.
				cutterSprite.setRotationCenter(0,0);
				float dx = mTouchDownX - pX;// x distance between previous x and current x
				float dy = mTouchDownY - pY;// y distance between previous y and current y
				float distance = FloatMath.sqrt(dx*dx + dy*dy);// distance moved since the previous point
				float imageLengthScale = distance / cutterSprite.getWidth();
				cutterSprite.setScaleX(imageLengthScale*3);
				// Standard alpha blending, so the cutter's transparent pixels show the scene
				// beneath.
				cutterSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

				mAngle = MathUtils.radToDeg(MathUtils.atan2(dy, dx));
				cutterSprite.setRotation(mAngle + 180);
				cutterSprite.setPosition(pX, pY);
				// The current point becomes the previous one, so each move draws only the latest
				// segment, not the whole stroke.
				mTouchDownX=pX;
				mTouchDownY=pY;
			}
		} else if (pSceneTouchEvent.isActionUp()) {
			// Lifting removes the cutter and clears both smoothers, so the next stroke does not
			// blend with this one.
			if (cutterSprite!=null)
			{
				getGameScene().detachChild(cutterSprite);
				cutterSprite=null;
				smoothX.reset();
				smoothY.reset();
			}
		} else { 
			// Other actions are left unhandled.
			return false;
		}
		return true;
	}

		

	/**
	 * Places one item of the bar's current type centred on (pX, pY), attaches it, registers it as
	 * a touch area and records it in its type list; a type without a case here adds nothing.
	 */
	private void addItem(float pX, float pY) {
		Scene scene = getGameScene();
		// Incremented on every placing tap, even for types that add nothing, so tags are distinct
		// but not contiguous. Ropes refer to items by these tags. It skips 666, which marks a deleted
		// item, and the tags of items reloaded from the saved file.
		do tags++; while (tags == 666 || scene.getChildByTag(tags) != null);
		
		switch (constructorBar.getCurrentType()) {
		case ConstructorBar.MAINBALL:
			// The sprite is built at (-100,-100), then moved back by half its scaled size, because
			// its position is the top-left corner; for example, a 64-wide sprite tapped at x=300
			// lands at x=268.
			Ball ballSprite = new Ball(-100, -100,  vbom);
			ballSprite.setPosition(pX-ballSprite.getWidthScaled()*0.5f,pY-ballSprite.getHeightScaled()*0.5f);
			scene.attachChild(ballSprite);
			scene.registerTouchArea(ballSprite);
			ballSprite.setTag(tags);
			ballList.add(ballSprite);
			break;
		case ConstructorBar.TARGETBALL:
			BallTarget ballTargetSprite = new BallTarget(-100, -100,  vbom);
			ballTargetSprite.setPosition(pX-ballTargetSprite.getWidthScaled()*0.5f, pY-ballTargetSprite.getHeightScaled()*0.5f);
			scene.attachChild(ballTargetSprite);
			scene.registerTouchArea(ballTargetSprite);
			ballTargetSprite.setTag(tags);
			ballTargetList.add(ballTargetSprite);
			break;
		case ConstructorBar.BALKA:
			// New Balka items are 150 by 50 at angle 0; with the centring, a tap at (400,240) puts
			// the corner at (325,215).
			Balka balka = new Balka(-100,-100,150,50,0,vbom);
			balka.setPosition(pX-balka.getWidthScaled()*0.5f, pY-balka.getHeightScaled()*0.5f);
			scene.attachChild(balka);
			scene.registerTouchArea(balka);
			balka.setTag(tags);
			balkaList.add(balka);
			break;
		case ConstructorBar.POINT:
			Point point = new Point(-100,-100,vbom);
			point.setPosition(pX-point.getWidthScaled()*0.5f, pY-point.getHeightScaled()*0.5f);
			scene.attachChild(point);
			scene.registerTouchArea(point);
			point.setTag(tags);
			pointList.add(point);
			break;
		case ConstructorBar.BONUS:
			Bonus bonus = new Bonus(-100, -100,  vbom);
			bonus.setPosition(pX-bonus.getWidthScaled()*0.5f, pY-bonus.getHeightScaled()*0.5f);
			scene.attachChild(bonus);
			scene.registerTouchArea(bonus);
			bonus.setTag(tags);
			bonusList.add(bonus);
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Turns the editor layout into a running level and saves it. Each item not tagged 666 gets its
	 * physics through init, ropes become Rope objects between bodies, and every kept element is
	 * added to one XML string that is written to the external file. Coordinates and sizes are
	 * truncated to int, so 12.7 is saved as 12.
	 */
	public static void start(){
		String levelWrite = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"+"<level width=\""+CAMERA_WIDTH+"\" height=\""+CAMERA_HEIGHT+"\">";
		for (Ball ball: ballList){
			if (ball.getTag()!=666){
				ball.init(ball.getX(), ball.getY(), gameScene, mPhysicsWorld, FIXTURE_DEF);
				levelWrite += "<entity x=\""+((int) ball.getX())+"\" y=\""+((int) ball.getY())+"\" type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL+"\" tag=\""+ball.getTag()+"\"/>\n";
			}
		}
		for (BallTarget ballTarget: ballTargetList){
			if (ballTarget.getTag()!=666){
				ballTarget.init(ballTarget.getX(), ballTarget.getY(), mPhysicsWorld, FIXTURE_DEF);
				levelWrite += "<entity x=\""+((int) ballTarget.getX())+"\" y=\""+((int) ballTarget.getY())+"\" type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET+"\" tag=\""+ballTarget.getTag()+"\"/>\n";
			}
		}
		for (Balka balka: balkaList){
			if (balka.getTag()!=666){
				balka.init(mPhysicsWorld, FIXTURE_DEF);
				levelWrite += "<entity x=\""+((int) balka.getX())+"\" y=\""+((int) balka.getY())+"\" width=\""+((int) balka.getWidthScaled())+"\" height=\""+((int) balka.getHeightScaled())+"\" angle=\""+((int) balka.getRotation())+"\" type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA+"\" tag=\""+balka.getTag()+"\"/>\n";
			}
		}
		for (Point point: pointList){
			if (point.getTag()!=666){
				point.init(mPhysicsWorld, FIXTURE_DEF);
				levelWrite += "<entity x=\""+((int) point.getX())+"\" y=\""+((int) point.getY())+"\" type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT+"\" tag=\""+point.getTag()+"\"/>\n";
			}
		}

		// Runs after the four init loops above; each tag pair is looked up in the scene and its
		// user data read as a Body, and a pair with either body null is neither joined nor saved.
		for (Integer[] ropeInt: ropeList){
			final Body bodyA = (Body) gameScene.getChildByTag(ropeInt[0]).getUserData();
			final Body bodyB = (Body) gameScene.getChildByTag(ropeInt[1]).getUserData();
			if (bodyA!=null&&bodyB!=null){
				final Rope rope = new Rope(bodyA, bodyB, mPhysicsWorld, vbom);
				gameScene.attachChild(rope);
				levelWrite += "<entity type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE+"\" tag_start=\""+ropeInt[0]+"\" tag_end=\""+ropeInt[1]+"\"/>\n";
			}
		}
		// Bonuses are initialised last, given the ball list and the scene, and are written after
		// the ropes.
		for (Bonus bonus: bonusList){
			if (bonus.getTag()!=666){
				bonus.init(ballList, gameScene);

				levelWrite += "<entity x=\""+((int) bonus.getX())+"\" y=\""+((int) bonus.getY())+"\" type=\""+TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS+"\" tag=\""+bonus.getTag()+"\"/>\n";
			}
		}
		levelWrite += "</level>";
		// The file is overwritten on each run; clearScene later rebuilds the editor from it.
		generateLevelOnSD("level_constr.lvl", levelWrite);  
		isStarted = true;

	}

	/**
	 * Element and attribute names shared by the writer in start() and the parser in loadLevel, so
	 * both must change together.
	 */
	private static final String TAG_ENTITY = "entity";
	private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
	private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	private static final String TAG_ENTITY_ATTRIBUTE_WIDTH = "width";
	private static final String TAG_ENTITY_ATTRIBUTE_HEIGHT = "height";
	private static final String TAG_ENTITY_ATTRIBUTE_ANGLE = "angle";
	private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
	private static final String TAG_ENTITY_ATTRIBUTE_TAG = "tag";
	private static final String TAG_ENTITY_ATTRIBUTE_TAGSTART = "tag_start";
	private static final String TAG_ENTITY_ATTRIBUTE_TAGEND = "tag_end";

	/**
	 * These type values are Objects holding strings; String.equals in loadLevel still matches them
	 * by content.
	 */
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL = "ball";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET = "balltarget";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA = "balka";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT = "point";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE = "rope";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS = "bonus";

	public  Context getContext(){	           
		return this;
	}

	public Scene getGameScene() {
		return gameScene;
	}

	public void setGameScene(Scene mScene) {
		gameScene = mScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		progressLoadScreen.initHandler();
		//Initiates creation of all other resources and then scene which is filled by other update handler delayed after the 1st
		mEngine.registerUpdateHandler( new  TimerHandler( 1.3f ,  new  ITimerCallback() {
			public  void  onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				ResourcesManager.loadGameResources(LevelConstructor.this);
				loadGameScene();  				 
				mEngine.setScene(getGameScene());
				constructorBar.upperBarCreate(getVertexBufferObjectManager());
			}
		}));


		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Resets the editor to the last saved layout: it empties the lists, the scene and the physics
	 * world, then reloads CutPush/level_constr.lvl and allows editing again.
	 */
	public static void clearScene(){
		clearItemLists();
		gameScene.detachChildren();
		gameScene.reset();
		gameScene.clearTouchAreas();
		clearPhysicsWorld();
		// Physics stops stepping again while the reloaded layout is being edited.
		gameScene.setIgnoreUpdate(true);
		gameScene.clearChildScene();
		// The reload must follow the clears, since loadLevel adds to the same lists and scene.
		loadLevel();
		isStarted = false;
		

	}

	/**
	 * Empties the six static item lists, which outlive an earlier editor and an earlier load.
	 */
	private static void clearItemLists() {
		ballList.clear();
		ballTargetList.clear();
		balkaList.clear();
		pointList.clear();
		ropeList.clear();
		bonusList.clear();
	}

	/**
	 * Destroys every body and then every joint through the world's iterators, ignoring any
	 * exception from a single step, then drops the links between sprites and bodies.
	 */
	private static void clearPhysicsWorld() {
			Iterator<Body> allMyBodies = mPhysicsWorld.getBodies();
			while(allMyBodies.hasNext()){
			    try{
			        Body myCurrentBody = allMyBodies.next();
			        mPhysicsWorld.destroyBody(myCurrentBody);
			    }catch(Exception e){}

			}

			Iterator<Joint> allMyJoints = mPhysicsWorld.getJoints();
			while(allMyJoints.hasNext()){
			    try{
			        Joint myCurrentJoint = allMyJoints.next();
			        mPhysicsWorld.destroyJoint(myCurrentJoint);
			    }catch(Exception e){}
			}
			
			mPhysicsWorld.clearPhysicsConnectors();
	}

	@Override
	public synchronized void onResumeGame() {	  
		// The engine may not exist yet when the activity resumes, so the call is skipped in that
		// case.
		if (mEngine != null) super.onResumeGame();
	}


	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Down picks the item up and makes it the bar's current entity; while editing, it also
		// counts toward a rope.
		if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN)
		{
			sprite = (Sprite) pTouchArea;
			constructorBar.setCurrEntity(sprite);
			if (!isStarted){
			addRope();
			}
		}else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE){
			if(sprite != null){
				// Dragging keeps the item centred on the finger; in this method only rope building
				// checks isStarted, so dragging also works after start().
				sprite.setPosition(pSceneTouchEvent.getX() - sprite.getWidthScaled() * 0.5f,pSceneTouchEvent.getY() - sprite.getHeightScaled() * 0.5f);
			}
		} if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP){
			sprite = null;
		}

		// Always true, so every touch on an item counts as handled.
		return true;
	}
	// for rope

	int pressCount;

	/**
	 * With the rope type chosen, taps on items alternate: the first stores prevSprite, and the
	 * second draws a line between the two centres and records both tags. pressCount counts the
	 * taps and returns to 0 after each rope; a type change does not reset it, so a stored first
	 * tap still counts later. Tapping the same item twice records a pair with equal tags.
	 */
	private void addRope() {
		if (constructorBar.getCurrentType()==ConstructorBar.ROPE){
		Sprite newSprite = constructorBar.getCurrEntity();
		pressCount++;
		if (pressCount==2){
			// The line only shows the link in the editor; start() builds the Rope from the tag
			// pair.
			Line ropeLine = new Line(prevSprite.getX()+prevSprite.getWidthScaled()*0.5f, prevSprite.getY()+prevSprite.getHeightScaled()*0.5f, newSprite.getX()+newSprite.getWidthScaled()*0.5f, newSprite.getY()+newSprite.getHeightScaled()*0.5f , vbom);
			gameScene.attachChild(ropeLine);
			Integer[] rope = new Integer[]{prevSprite.getTag(),newSprite.getTag()};
			ropeList.add(rope);
			pressCount = 0;
		} else {
			prevSprite = newSprite;
		}
		}
	}

	/**
	 * Creates the CutPush folder on external storage if needed and overwrites sFileName there with
	 * sBody; any IOException is only printed.
	 */
	private static void generateLevelOnSD(String sFileName, String sBody) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(), "CutPush");
			if (!root.exists()) {
				root.mkdirs();
			}
			File levelFile = new File(root, sFileName);
			FileWriter writer = new FileWriter(levelFile);
			writer.append(sBody);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the editor layout from CutPush/level_constr.lvl. The level element hands back the
	 * scene as the parent, and each entity element becomes a sprite or rope line by its type, with
	 * the tag from the file, registered as a touch area and added to its list.
	 */
	public static void loadLevel(){
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.registerEntityLoader("level", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				// Width and height must be present or loading throws, but their values are not
				// used.
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
				// Returning the scene makes it the parent of the entity elements inside level.
				return gameScene;
			}
		});
		levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				final String type = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);
				Shape shape;
				if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL)) {  
					final int ballX = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int ballY = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Ball ball = new Ball(ballX, ballY,  vbom);
					// Balls and points get z-index 3, which takes effect at the sortChildren call
					// after loading, so they draw above items left at the default.
					ball.setZIndex(3);
					ball.setTag(tag);
					gameScene.registerTouchArea(ball);
					ballList.add(ball);
					shape = ball;
				} else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET)) {
					final int ballTargetX = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int ballTargetY = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					BallTarget ballTarget = new BallTarget(ballTargetX, ballTargetY,  vbom);
					ballTarget.setTag(tag);
					gameScene.registerTouchArea(ballTarget);
					ballTargetList.add(ballTarget);
					shape = ballTarget;
				} else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
					final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
					final int angle = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_ANGLE);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Balka balka = new Balka(x,y,width,height,angle,vbom);
					balka.setTag(tag);
					gameScene.registerTouchArea(balka);
					balkaList.add(balka);
					shape = balka;
				} else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Point point = new Point(x,y,vbom);
					point.setTag(tag);
					point.setZIndex(3);
					gameScene.registerTouchArea(point);
					pointList.add(point);
					shape = point;
				} else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE)) {
					final int tagA = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGSTART);
					final int tagB = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGEND);
					// Endpoints are found among items already loaded, so both must come before the
					// rope in the file; start() writes ropes after balls, targets, Balka items and
					// points.
					Sprite a = (Sprite) gameScene.getChildByTag(tagA);
					Sprite b = (Sprite) gameScene.getChildByTag(tagB);
					// The line runs between the centres of the two sprites, as in addRope.
					Line ropeLine = new Line(a.getX()+a.getWidthScaled()*0.5f, a.getY()+a.getHeightScaled()*0.5f, b.getX()+b.getWidthScaled()*0.5f, b.getY()+b.getHeightScaled()*0.5f , vbom);
					Integer[] ropeInt = new Integer[]{tagA, tagB};
					ropeList.add(ropeInt);
					shape = ropeLine;
				}else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS)){
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Bonus bonus = new Bonus(x, y,  vbom);
					bonus.setTag(tag);
					gameScene.registerTouchArea(bonus);
					bonusList.add(bonus);
					shape = bonus;
				} else {
					// An unknown type stops loading with an exception.
					throw new IllegalArgumentException();
				}
				return shape;
			}
		});
		try {
		    // readExternal returns null when the file does not exist.
		    levelLoader.loadLevelFromStream(readExternal("CutPush/level_constr.lvl"));
		} catch (IOException e) {
		    Debug.e(e);
		    
		}
		gameScene.sortChildren();
	}
	
	
	/**
	 * Opens a file given relative to the external storage root; returns null when the file does
	 * not exist or cannot be opened, and the caller owns closing the stream.
	 */
	public static InputStream readExternal(String filePath){
	    final File EXTERNAL_DIR = Environment.getExternalStorageDirectory();
	    File mSource = new File(EXTERNAL_DIR + File.separator + filePath);
	    InputStream out = null;
	    if (mSource.exists()) {
	        try {
	            out = new FileInputStream(mSource);
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }

	    }
	    return out;
	}

}
