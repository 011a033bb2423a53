/*
 * Runs a touch-driven level editor on AndEngine with Box2D: scene taps place balls, targets,
 * balkas, points and bonuses picked in the constructor bar, rope-tool taps on items pair them, and
 * drags move items or stretch a cutter sprite along the finger. After a 1.3 second loading screen,
 * loadGameScene builds the game scene, physics world and bar. start gives each listed item its
 * physics, joins rope pairs, writes the layout as XML to CutPush/level_constr.lvl on external
 * storage and ends editing. clearScene wipes the scene and physics and rebuilds the editable
 * layout from that file through loadLevel. The static lists, scene and physics world link these
 * steps, and the saved tags are how ropes find their ends again.
 */
package com.evvavel.cutandpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Environment;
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
import com.evvavel.cutandpush.objects.Point;
import com.evvavel.cutandpush.objects.Rope;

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
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.andengine.util.math.MathUtils;
import org.xml.sax.Attributes;

/**
 * Listens to both whole-scene touches and item touches; most editor state is static so the static
 * start, clearScene and loadLevel can reach it, and it lives on past one activity instance.
 */
public class LevelConstructor extends BaseGameActivity implements IOnSceneTouchListener, IOnAreaTouchListener {
	
	
	
	/**
	 * Scene size in camera units; start also writes these two values as the level's width and
	 * height.
	 */
	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;
	public static ProgressLoadScreen progressLoadScreen;
	private static ZoomCamera camera;
	private static Scene gameScene;
	/**
	 * Replaced by each loadGameScene, so static callers always act on the latest editor's world.
	 */
	public static PhysicsWorld mPhysicsWorld;
	/**
	 * Reaches 200 units past each camera edge: 800 + 2 * 200 = 1200 wide and 480 + 2 * 200 = 880
	 * high, starting at (-200, -200).
	 */
	public Rectangle levelLimits;
	Context context;
	public static BallTarget ballTargetSprite;
	public static Ball ballSprite;
	public static Balka balka1Sprite;
	public static Balka balka2Sprite;
	public static Bonus bonus1;
	public static Bonus bonus2;
	public static Bonus bonus3;
	private ConstructorBar constructorBar;
	/**
	 * Counts item taps made with the rope tool; prevSprite holds the first end until the second
	 * tap.
	 */
	int pressCount;
	float bposX, bposY;
	Sprite prevSprite;
	/**
	 * Made on the first move event and reset on release, so each drag starts from fresh smoothing
	 * state.
	 */
	Smoother smoothX;
	Smoother smoothY;
	
	static VertexBufferObjectManager vbom;
	
	/**
	 * Set on touch down, then moved to each smoothed move point, so it is always the start of the
	 * cutter's next segment.
	 */
	float mTouchDownX = 0, mTouchDownY = 0;
	
	public static Sprite cutterSprite;
	public static Line rope, rope2;
	float mAngle = 0;
	protected Joint joint, joint2;
	/**
	 * Last tag handed out by addItem; it only grows while this activity lives.
	 */
	int tags;
	/**
	 * True from start until the next clearScene or loadGameScene; while true, taps add neither
	 * items nor ropes.
	 */
	private static boolean isStarted;
	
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
	 * These type values are compared with String.equals in loadLevel and must match the type text
	 * start writes.
	 */
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL = "ball";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET = "balltarget";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA = "balka";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT = "point";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE = "rope";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS = "bonus";
	/**
	 * Density 1, elasticity 0.5 and friction 10, in PhysicsFactory's argument order; every init
	 * call in start uses this one definition.
	 */
	public static final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(1.0f, 0.5f, 10);
	/**
	 * Items in placement or load order; start walks each list in that order, and the lists are how
	 * start and clearScene find the items again.
	 */
	public static ArrayList<Ball> ballList = new ArrayList<Ball>();
	private static ArrayList<BallTarget> ballTargetList = new ArrayList<BallTarget>();
	private static ArrayList<Balka> balkaList = new ArrayList<Balka>();
	private static ArrayList<Point> pointList = new ArrayList<Point>();
	/**
	 * Each entry is {start tag, end tag} of one rope.
	 */
	private static ArrayList<Integer[]> ropeList = new ArrayList<Integer[]>();
	private static ArrayList<Bonus> bonusList = new ArrayList<Bonus>();
	
	/**
	 * Item being dragged: set on an area touch down, cleared on up.
	 */
	private Sprite sprite;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new FillResolutionPolicy(), camera);
		// Sound must be enabled here for the sound manager whose master volume loadGameScene sets.
		engineOptions.getAudioOptions().setNeedsSound(true);
		return engineOptions;
	}
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// The loading screen's resources load first, since onCreateScene shows its scene straight
		// away.
		progressLoadScreen = new ProgressLoadScreen(this);
		progressLoadScreen.loadResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		vbom = this.getVertexBufferObjectManager();
		// The loading scene is shown while onPopulateScene's timer waits to build the editor.
		progressLoadScreen.loadScene(camera, "КОНСТРУКТОР УРОВНЕЙ");
		pOnCreateSceneCallback.onCreateSceneFinished(progressLoadScreen.getLoadScene());
	}
	
	protected void loadGameScene() {
		context = this;
		// The started flag and the item lists are static and outlive an earlier editor, so a new
		// editor resets them.
		isStarted = false;
		clearItemLists();
		// Logs the frame rate while the engine runs.
		mEngine.registerUpdateHandler(new FPSLogger());
		Log.d("myLogs", "loadGameScene");
		// Scene y grows downward, so a positive y gravity pulls bodies down the screen; the true
		// flag lets resting bodies sleep.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0.0f, 23.12f), true);
		setGameScene(new Scene()
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
			    // Dithering is turned on before each draw of the game scene.
			    pGLState.enableDither();    
			}
		});
		// Registered as an update handler, the physics world steps only when the scene updates.
		this.getGameScene().registerUpdateHandler(mPhysicsWorld);
		getGameScene().setBackground(new BG(this));
		this.getGameScene().setOnSceneTouchListener(this);
		this.getGameScene().setOnAreaTouchListener(this);
		final int levelLimitsMargin = 200;
		// Built but not attached to the scene here.
		levelLimits = new Rectangle(-levelLimitsMargin , -levelLimitsMargin, 1200, 880, getVertexBufferObjectManager());
		levelLimits.setAlpha(1f);
		SharedPreferences mPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
	    boolean mSound = mPrefs.getBoolean(SettingScene.SOUND_ON, true);
		
	    // The master volume is set to 1 (full) or 0 from the saved sound preference, which defaults to
	    // on.
	    if (mSound)
	    	mEngine.getSoundManager().setMasterVolume(1);
    	else
    		mEngine.getSoundManager().setMasterVolume(0);
	    
		constructorBar = new ConstructorBar(camera ,this.getGameScene());
		
		// Stops the scene's update handlers, the physics world among them, so nothing falls while
		// items are being placed.
		this.getGameScene().setIgnoreUpdate(true);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean result = false;
		
		if(pSceneTouchEvent.isActionDown()) {
			
			mTouchDownX = pSceneTouchEvent.getX();
			mTouchDownY = pSceneTouchEvent.getY();
			// Once started, a tap only begins a cutter drag and adds no item.
			if(!isStarted){
				addItem(mTouchDownX, mTouchDownY);
			}
			result = true;
		}	   	
		else if(pSceneTouchEvent.isActionMove())
		{
			if(smoothX == null) 
				 smoothX = new Smoother(10);
		    if(smoothY == null) 
		        smoothY = new Smoother(10);
		    	
			// The cutter follows smoothed coordinates rather than the raw finger position.
			float pX = (float) smoothX.smooth(pSceneTouchEvent.getX());
	        float pY = (float) smoothY.smooth(pSceneTouchEvent.getY());
			
			if(cutterSprite == null)
			{
				
			    
			    // The first move only creates the cutter; scaleX 0 keeps it invisible until a
			    // later move gives it length.
			    cutterSprite = new Cutter(pX, pY ,this, getGameScene());		    
			    cutterSprite.setScaleCenter(1, 1);
			    cutterSprite.setScaleX(0);
				getGameScene().attachChild(cutterSprite);
				
			}
			else
			{

				cutterSprite.setRotationCenter(0, 0);
				// Example: previous point (100, 100), new point (130, 140): dx = -30, dy = -40, d
				// = 50; with a 25 wide sprite scale = 2 and scaleX = 6.
				float dx = mTouchDownX - pX;
				float dy = mTouchDownY - pY;
				float d  = FloatMath.sqrt(dx * dx + dy * dy);
				float scale = d / cutterSprite.getWidth();
				cutterSprite.setScaleX(3 * scale);
				cutterSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				// atan2 of the previous-minus-current vector points back along the stroke; adding
				// 180 turns it forward, so in the example -126.87 becomes 53.13 degrees.
				mAngle = MathUtils.radToDeg(MathUtils.atan2(dy, dx));
				
				cutterSprite.setRotation(mAngle + 180);
				
				cutterSprite.setPosition(pX ,pY);
				
				
				// The next move measures from this point, so the cutter covers only the latest
				// step, not the whole drag.
				mTouchDownX = pX;
				mTouchDownY = pY;
			}	
			result = true;
		    }
		else if(pSceneTouchEvent.isActionUp()) {
			if(cutterSprite != null){
				this.getGameScene().detachChild(cutterSprite);
				cutterSprite = null;
				// Both smoothers exist here, because they are created before the cutter on the
				// first move.
				smoothX.reset();
			    smoothY.reset();
			}
			result = true;
		}
		return result;
	}
	/**
	 * Places one item of the bar's current type, centred on the tap, and gives it a fresh scene
	 * tag that start and ropes rely on.
	 */
	private void addItem(float pX, float pY) {
		Scene scene = this.getGameScene();
		// The tag is incremented before the type check, so a tap with a tool that adds nothing
		// still uses up a tag. It skips 666, which marks a deleted item, and the tags of items
		// reloaded from the saved file.
		do tags=tags+1; while (tags == 666 || scene.getChildByTag(tags) != null);
		// A type without a case here, ROPE included, places nothing; rope taps land on items and
		// go through onAreaTouched.
		switch(constructorBar.getCurrentType()){
			case ConstructorBar.MAINBALL:
	 final Ball ballSprite = new Ball(-100, -100, vbom);
	 
	              // The sprite is built off-screen, then moved so its centre sits on the tap: a
	              // tap at (400, 240) with a 50 by 50 sprite gives (375, 215).
	              ballSprite.setPosition( pX - ballSprite.getWidthScaled() * 0.5f, pY - ballSprite.getHeightScaled() * 0.5f);
	              scene.attachChild(ballSprite);
	              // Registering it as a touch area lets onAreaTouched drag it and use it as a rope
	              // end.
	              scene.registerTouchArea(ballSprite);
	              ballSprite.setTag(tags);
	              ballList.add(ballSprite);
	              
	              
				break;
			case ConstructorBar.TARGETBALL:
				
		        final BallTarget ballTargetSprite = new BallTarget(-100, -100,  vbom); 
	             
	              ballTargetSprite.setPosition( pX - ballTargetSprite.getWidthScaled() * 0.5f, pY - ballTargetSprite.getHeightScaled() * 0.5f);
	              scene.attachChild(ballTargetSprite);
	              scene.registerTouchArea(ballTargetSprite);
	              ballTargetSprite.setTag(tags);
	              ballTargetList.add(ballTargetSprite);
	              
				break;
			case ConstructorBar.BALKA:
				
				// New balkas are 150 by 50 with angle 0.
				final Balka balkaSprite = new Balka(-100, -100, 150, 50,  0, vbom);
				balkaSprite.setPosition( pX - balkaSprite.getWidthScaled() * 0.5f, pY - balkaSprite.getHeightScaled() * 0.5f);
				scene.attachChild(balkaSprite);
				scene.registerTouchArea(balkaSprite);
				balkaSprite.setTag(tags);
				balkaList.add(balkaSprite);
				
				break;
			case ConstructorBar.POINT:
				
	final Point point = new Point(-100, -100, vbom);
	point.setPosition( pX - point.getWidthScaled() * 0.5f, pY - point.getHeightScaled() * 0.5f);
	scene.attachChild(point);
	scene.registerTouchArea(point);
	point.setTag(tags);
	pointList.add(point);
	
	break;
			case ConstructorBar.BONUS:
				
				final Bonus bonus = new Bonus(-100, -100, vbom);
				bonus.setPosition( pX - bonus.getWidthScaled() * 0.5f, pY - bonus.getHeightScaled() * 0.5f);
				scene.attachChild(bonus);
				scene.registerTouchArea(bonus);
				bonus.setTag(tags);
				bonusList.add(bonus);
		
				break;
		}
	}
	
	/**
	 * Turns the edited layout into a running level: each list item not tagged 666 gets its physics
	 * through init and one XML line, and the whole text overwrites the level file at the end.
	 */
	public static void start() {
		
		String levelWrite = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + 
				"<level width=\""+ LevelConstructor.CAMERA_WIDTH+"\" height=\""+ LevelConstructor.CAMERA_HEIGHT+"\">";
		
		// Positions are cast to int, which drops the fraction: a ball at (123.7, 45.2) tagged 3 is
		// written as x="123" y="45" tag="3".
		for(Ball ball : ballList) {
			if(ball.getTag() == 666) continue;
			ball.init(ball.getX(), ball.getY(), gameScene, mPhysicsWorld, FIXTURE_DEF);
			// Запись элемента уровня
            levelWrite = levelWrite +"<entity x=\"" + (int)ball.getX() + "\" " +
            				        "y=\"" + (int)ball.getY() + "\" " +
                                    "type=\"ball\" " +
                                    "tag=\"" + ball.getTag() + "\"/>\n"; 
		}
		for(BallTarget ballTarget : ballTargetList) {
			if(ballTarget.getTag() == 666) continue;
			ballTarget.init(ballTarget.getX(), ballTarget.getY(), mPhysicsWorld, FIXTURE_DEF);
			// Запись элемента уровня
            levelWrite = levelWrite +"<entity x=\"" + (int)ballTarget.getX() + "\" " +
            					    "y=\"" + (int)ballTarget.getY() + "\" " +
                                    "type=\"balltarget\" " +
                                    "tag=\"" + ballTarget.getTag() + "\"/>\n"; 
		}
		for(Balka balka : balkaList) {
			if(balka.getTag() == 666) continue;
			balka.init(mPhysicsWorld, FIXTURE_DEF);
			// Запись элемента уровня
            levelWrite = levelWrite +"<entity x=\"" + (int)balka.getX() + "\" " +
            					    "y=\"" + (int)balka.getY() + "\" " +
            					    "width=\"" + (int)balka.getWidthScaled() + "\" " +
            					    "height=\"" + (int)balka.getHeightScaled() + "\" " +
            					    "angle=\"" + (int)balka.getRotation() + "\" " +
                                    "type=\"balka\" " +
                                    "tag=\"" + balka.getTag() + "\"/>\n"; 
		}
		for(Point point : pointList) {
			if(point.getTag() == 666) continue;
			point.init(mPhysicsWorld, FIXTURE_DEF);
			levelWrite = levelWrite +"<entity x=\"" + (int)point.getX() + "\" " +
					    		    "y=\"" + (int)point.getY() + "\" " +
					    		    "type=\"point\" " +
					    		    "tag=\"" + point.getTag() + "\"/>\n"; 
		}
		// Ropes come after the ball, target, balka and point loops, so those inits have already
		// run before each rope end's user data is read as a Body.
		for(Integer[] ropeInt : ropeList) {
			Body body1 = (Body)gameScene.getChildByTag(ropeInt[0]).getUserData();
			Body body2 = (Body)gameScene.getChildByTag(ropeInt[1]).getUserData();
			// A rope with an end lacking a Body is left out of both the physics and the file.
			if(body1 == null || body2 == null) continue;
			Rope rope = new Rope(body1, body2, mPhysicsWorld, vbom);
			gameScene.attachChild(rope);
			
			levelWrite = levelWrite +"<entity type=\"rope\" " +
	        					    "tag_start=\"" + ropeInt[0] + "\" " +
	        					    "tag_end=\"" + ropeInt[1] + "\"/>\n"; 
		}
		for(Bonus bonus : bonusList) {
			if(bonus.getTag() == 666) continue;
			// Bonuses receive the ball list and the scene rather than the physics world.
			bonus.init(ballList, gameScene);
			levelWrite = levelWrite +"<entity x=\"" + (int)bonus.getX() + "\" " +
				    		    	"y=\"" + (int)bonus.getY() + "\" " +
				    		    	"type=\"bonus\" " +
				    		    	"tag=\"" + bonus.getTag() + "\"/>\n"; 
		}
		levelWrite = levelWrite + "</level>"; 
		// One file name is used each time, so each start replaces the previous save.
		generateLevelOnSD("level_constr.lvl", levelWrite);
		isStarted = true;
	}
	
	public Context getContext() {
		return this;
	}
	
	public Scene getGameScene() {
		// The scene field is static, so this returns the latest editor's scene even from another
		// instance.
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
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		progressLoadScreen.initHandler();
		 // The game scene is built after 1.3 seconds, leaving the loading scene on screen
		 // meanwhile.
		 mEngine.registerUpdateHandler(new TimerHandler(1.3f, new ITimerCallback()
	        {
	                @Override
	                public void onTimePassed(final TimerHandler pTimerHandler)
	                {
	                        // Unregistered first so the build runs only once.
	                        mEngine.unregisterUpdateHandler(pTimerHandler);
	                		ResourcesManager.loadGameResources(LevelConstructor.this);
	                        loadGameScene();
	                        // The scene is shown only after loadGameScene has set it, and the
	                        // bar's upper part is built after the bar exists.
	                        mEngine.setScene(getGameScene());
	                        constructorBar.upperBarCreate(getVertexBufferObjectManager());
	                }
	        }));
	        pOnPopulateSceneCallback.onPopulateSceneFinished();
	} 
	
	/**
	 * Returns the editor to its state at the last start: everything is removed, then loadLevel
	 * rebuilds the items from the saved file, so items placed after that start are not kept.
	 */
	public static void clearScene() {
		clearItemLists();
		
		gameScene.detachChildren();
		// reset, clearTouchAreas and clearPhysicsWorld ensure no old listener, touch area or body
		// outlives the cleared items.
		gameScene.reset();
 		gameScene.clearTouchAreas();
		clearPhysicsWorld();
		// Updates stop again, so the reloaded items stay still while being edited.
		gameScene.setIgnoreUpdate(true);
		gameScene.clearChildScene();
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
	 * Destroys every body, then every joint, then the sprite-body connectors; any exception from
	 * one step is caught and ignored so the loop moves on.
	 */
	private static void clearPhysicsWorld() {
	    Iterator<Body> allMyBodies = mPhysicsWorld.getBodies();

	    while(allMyBodies.hasNext())
	    {
	        try {
	            Body myCurrentBody = allMyBodies.next();
	            mPhysicsWorld.destroyBody(myCurrentBody);
	        } catch (Exception e) {

	        }
	    }

	    Iterator<Joint> allMyJoints = mPhysicsWorld.getJoints();

	    while(allMyJoints.hasNext())
	    {
	        try {
	            Joint myCurrentJoint = allMyJoints.next();
	            mPhysicsWorld.destroyJoint(myCurrentJoint);
	        } catch (Exception e) {

	        }
	    }

	    // Removing the connectors stops old sprites from being moved by bodies that are gone.
	    mPhysicsWorld.clearPhysicsConnectors();


	}
	@Override
    public synchronized void onResumeGame()
    {
        // Resuming is passed to the base class only once an engine exists.
        if(this.mEngine != null)
        {
                super.onResumeGame();
        }
    }
            
	@Override
	public boolean	onAreaTouched(TouchEvent pSceneTouchEvent,
						ITouchArea pTouchArea,
						float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
	

if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN )
{ 
// Every registered touch area here is an item sprite, so the cast holds.
sprite = (Sprite) pTouchArea;

// The touched item becomes the bar's current entity, which addRope reads.
constructorBar.setCurrEntity(sprite);
if(!isStarted){
	addRope();
}

}

else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
if (sprite!= null ) {
// Keeps the item centred under the finger, as addItem placed it; drawn rope lines are not moved
// with it.
sprite.setPosition(pSceneTouchEvent.getX() - sprite.getWidthScaled() * 0.5f, pSceneTouchEvent.getY() - sprite.getHeightScaled() * 0.5f);
}
}
else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP ) {
sprite = null;


}
// Each area touch is reported as handled.
return true;
	}
	/**
	 * With the rope tool, two successive item taps make one rope: a line between their centres for
	 * display, and their tags in ropeList for start and the file.
	 */
	private void addRope() {
		if(constructorBar.getCurrentType() == ConstructorBar.ROPE){
			Sprite newSprite = constructorBar.getCurrEntity();
			pressCount++;
			// Example: tap a ball tagged 3, then a point tagged 5: the first tap stores the ball,
			// the second draws the line and stores {3, 5}.
			if(pressCount == 2){
				Line ropeLine = new Line(prevSprite.getX() + prevSprite.getWidthScaled() * 0.5f, 
							     		 prevSprite.getY() + prevSprite.getHeightScaled() * 0.5f, 
							     		 newSprite.getX() + newSprite.getWidthScaled() * 0.5f, 
							     		 newSprite.getY() + newSprite.getHeightScaled() * 0.5f, vbom);
				gameScene.attachChild(ropeLine);
				// Запоминаем тэги для загрузки каната
				Integer[] rope = new Integer[2];
				rope[0] = prevSprite.getTag();
				rope[1] = newSprite.getTag();
				ropeList.add(rope);
				
				// Resetting the count lets the next tap start a new rope.
				pressCount = 0;
			}
			else prevSprite = newSprite;
		}
	}
	private static void generateLevelOnSD(String sFileName, String sBody)
	{
	    try
	    {
	        // Saves go to a CutPush folder at the external storage root, the same place
	        // readExternal opens.
	        File root = new File(Environment.getExternalStorageDirectory(), "CutPush");
	        if (!root.exists())
	        {
	            root.mkdirs();
	        }
	        File levelFile = new File(root, sFileName);
	        FileWriter writer;
			// A FileWriter without the append flag replaces any earlier file, so append here
			// writes into an empty file.
			writer = new FileWriter(levelFile);
			writer.append(sBody);
	        writer.flush();
	        writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the editable items from the saved file: each entity line creates an item with its
	 * saved position and tag, registers it as a touch area and adds it to its list, without giving
	 * it physics.
	 */
	public static void loadLevel() {
		final LevelLoader levelLoader = new LevelLoader();
		
		levelLoader.registerEntityLoader("level",
				new IEntityLoader() {

					@Override
					public IEntity onLoadEntity(final String pEntityName,
							final Attributes pAttributes) {

						// The level's width and height must be present or loading throws, but they
						// are not used further.
						final int width = SAXUtils.getIntAttributeOrThrow(
								pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
						final int height = SAXUtils.getIntAttributeOrThrow(
								pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
						// Returning the game scene makes it the parent that the entity entries
						// load into.
						return gameScene;
					}
				});
		levelLoader.registerEntityLoader(TAG_ENTITY,
				new IEntityLoader() {
					@Override
					public IEntity onLoadEntity(final String pEntityName,
							final Attributes pAttributes) {

						final String type = SAXUtils.getAttributeOrThrow(
								pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);
						if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL)) {						
							
							final int x = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_X);
							final int y = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
							final int tag = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
							
							 final Ball ballSprite = new Ball(x, y, vbom); 
							 // Balls and points get z index 3, so sortChildren draws them above
							 // items left at the default.
							 ballSprite.setZIndex(3);
							 ballSprite.setTag(tag);
							 gameScene.registerTouchArea(ballSprite);
							 ballList.add(ballSprite);
							return ballSprite;
						} else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET)) {
							
							final int x = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_X);
							final int y = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
							final int tag = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
							
							final BallTarget ballTargetSprite = new BallTarget(x, y, vbom);
							ballTargetSprite.setTag(tag);
							gameScene.registerTouchArea(ballTargetSprite);
							ballTargetList.add(ballTargetSprite);				
							return ballTargetSprite;
					
						
						} else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA)) {
									
							final int x = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_X);
							final int y = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
							final int width = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
							final int height = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
							final int angle = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_ANGLE);
							final int tag = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
							
							// Balkas get their saved size and angle back.
							final Balka balkaSprite = new Balka(x, y, width, height, angle, vbom);
							balkaSprite.setTag(tag);
			                gameScene.registerTouchArea(balkaSprite);
			                balkaList.add(balkaSprite);				
							return balkaSprite;
					
						} else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT)) {
							
							final int x = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_X);
							final int y = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
							final int tag = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
							
							final Point point = new Point(x, y, vbom);
							point.setTag(tag);
							point.setZIndex(3);
				            gameScene.registerTouchArea(point);
				            pointList.add(point);				
							return point;
					
						} else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE)) {
							
							final int tagStart = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAGSTART);
							final int tagEnd = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAGEND);
							
							// Rope ends are found by tag among entities already loaded; start
							// writes ropes after the balls, targets, balkas and points, so those
							// ends come earlier in the file.
							final Sprite sprite1 = (Sprite)gameScene.getChildByTag(tagStart);
							final Sprite sprite2 = (Sprite)gameScene.getChildByTag(tagEnd);
							
							// The line joins the centres of the two ends, as addRope draws it.
							Line ropeLine = new Line(sprite1.getX() + sprite1.getWidthScaled() * 0.5f, 
									 				 sprite1.getY() + sprite1.getHeightScaled() * 0.5f, 
						    		 				 sprite2.getX() + sprite2.getWidthScaled() * 0.5f, 
						    		 				 sprite2.getY() + sprite2.getHeightScaled() * 0.5f, vbom);
							Integer[] ropeInt = new Integer[2];
							ropeInt[0] = tagStart;
							ropeInt[1] = tagEnd;
							ropeList.add(ropeInt);
							return ropeLine;
					
						} else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS)) {
							
							final int x = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_X);
							final int y = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
							final int tag = SAXUtils.getIntAttributeOrThrow(
									pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
							
							final Bonus bonus = new Bonus(x, y, vbom);
							bonus.setTag(tag);
							gameScene.registerTouchArea(bonus);
							bonusList.add(bonus);				
							return bonus;
					
						} else {
							// Any unknown type stops the load with an exception.
							throw new IllegalArgumentException();
						}
					}
				});
		 try {
			// This path matches the folder and name start saves to.
			levelLoader.loadLevelFromStream(readExternal("CutPush/level_constr.lvl"));
		} catch (final IOException e) {
			Debug.e(e);
		}
		// Applies the z indexes set during loading.
		gameScene.sortChildren();
	}
	/**
	 * Opens a file relative to the external storage root, or returns null when it does not exist
	 * or cannot be opened.
	 */
	public static InputStream readExternal(String filePath) {
	    File EXTERNAL_DIR = Environment.getExternalStorageDirectory();

	    File source = new File(EXTERNAL_DIR + File.separator + filePath);
	    InputStream out = null;
	    if (source.exists()) {
	        try {
	            out = new FileInputStream(source);
	        } catch (final FileNotFoundException e) {
	            e.printStackTrace();
	        }
	    }          
	    return out;
	}
}
