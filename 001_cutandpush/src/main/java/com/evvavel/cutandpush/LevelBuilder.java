/*
 * Builds a level into the given scene from the XML asset level/level<n>.lvl using AndEngine's
 * LevelLoader. The "level" root element maps to the scene itself. Each "entity" element becomes a
 * game object chosen by its type attribute; it is created against MainGameScene's shared physics
 * world and fixture definition and recorded in MainGameScene's static lists and fields. After
 * parsing, children are sorted by z-index and a fading full-screen rectangle is attached on top.
 * Rope elements look up their end bodies by tag on the scene, so the tagged entities must come
 * earlier in the file.
 */
package com.evvavel.cutandpush;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.evvavel.cutandpush.objects.Balka;
import com.evvavel.cutandpush.objects.Ball;
import com.evvavel.cutandpush.objects.BallTarget;
import com.evvavel.cutandpush.objects.Bonus;
import com.evvavel.cutandpush.objects.Point;
import com.evvavel.cutandpush.objects.Rope;

import java.io.IOException;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.SAXUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class LevelBuilder {

	/**
	 * XML attribute names read from "entity" and "level" elements; every read uses an OrThrow
	 * helper, so a missing attribute aborts handling of that element.
	 */
	private static final String TAG_ENTITY = "entity";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
    private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
    private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
    private static final String TAG_ENTITY_ATTRIBUTE_TAG = "tag";
    private static final String TAG_ENTITY_ATTRIBUTE_WIDTH = "width";
    private static final String TAG_ENTITY_ATTRIBUTE_HEIGHT = "height";
    private static final String TAG_ENTITY_ATTRIBUTE_ANGLE = "angle";  
    private static final String TAG_ENTITY_ATTRIBUTE_TAGSTART = "tag_start";
    private static final String TAG_ENTITY_ATTRIBUTE_TAGEND = "tag_end";
    
    /**
     * Declared as Object but compared with String.equals(Object), which matches on content because
     * the runtime values are strings.
     */
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL = "ball"; 
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET = "balltarget";
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA = "balka"; 
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT = "point";
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE = "rope";
    private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS = "bonus";
    
    private Scene scene;
    private VertexBufferObjectManager vbom;
    private Context ctx;
    
    /**
     * Holds the scene that receives entities, the buffer manager passed to every entity, and the
     * context whose assets supply the level file.
     */
    public LevelBuilder (Scene _scene, VertexBufferObjectManager _vbom, Context _ctx){
    	scene=_scene;
    	vbom = _vbom;
    	ctx = _ctx;
    }
    
    public void loadLevel(int level){
    	
    	final LevelLoader levelLoader = new LevelLoader();
        levelLoader.setAssetBasePath("level/");


        levelLoader.registerEntityLoader("level", new IEntityLoader() {                                 
            @Override
            @SuppressWarnings("deprecation")
            public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                // A root element without width or height throws here.
                final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
                final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
                
                // Returning the scene makes it the parent under which LevelLoader places the
                // entities returned by the "entity" loader.
                return scene;
            }
        });

        levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
            @Override
            @SuppressWarnings("deprecation")
            public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {
                final String type = SAXUtils.getAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);
                final Shape sprite;                                                                   
                 
                if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL)) {                               
                    final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
                    final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
                    final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);

                    // Constructed at (-100, -100) and given its level coordinates, scene and
                    // physics body through init.
                    Ball mBall = new Ball(-100, -100, vbom);                    
                    mBall.init(x, y, scene, MainGameScene.mPhysicsWorld, MainGameScene.FIXTURE_DEF);
                    mBall.setZIndex(3);
                    mBall.setTag(tag);                                          
                    // Every ball joins ballList, while ballSprite ends up pointing at the last
                    // ball loaded; the ball-target, balka and rope fields below follow the same
                    // last-one-wins rule.
                    MainGameScene.ballList.add(mBall);
                    MainGameScene.ballSprite = mBall;               
                    sprite = mBall;
                } else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET)) {
                    final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
                    final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);

                    BallTarget mBallTarget = new BallTarget(-100, -100, vbom);                    
                    mBallTarget.init(x, y, MainGameScene.mPhysicsWorld, MainGameScene.FIXTURE_DEF);
                    MainGameScene.ballTargetList.add(mBallTarget);
                    MainGameScene.ballTargetSprite = mBallTarget;
                    sprite = mBallTarget;
                } else if(type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA)){
                    final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
                    final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
                    final int w = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
                    final int h = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_HEIGHT);
                    final int a = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_ANGLE);                   

                    Balka mBalka = new Balka(x, y, w, h, a, vbom);                    
                    mBalka.init(MainGameScene.mPhysicsWorld, MainGameScene.FIXTURE_DEF);
                    MainGameScene.balka1Sprite = mBalka;
                    sprite = mBalka;
                } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT)){
                    final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
                    final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
                    final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
                    
                    Point mPoint = new Point(x, y, vbom);                   
                    mPoint.init(MainGameScene.mPhysicsWorld, MainGameScene.FIXTURE_DEF);
                    mPoint.setTag(tag);
                    mPoint.setZIndex(3);
                    sprite = mPoint;                  
                }
                else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE)) {
                	final int tagStart = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGSTART);
                	final int tagEnd = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGEND);
                	// Both tags must belong to entities already on the scene whose user data is a
                	// Body. For example, a rope with tag_start 1 and tag_end 2 needs tagged balls
                	// or points 1 and 2 loaded before it, or getChildByTag returns null.
                	Body bodyStart = (Body) scene.getChildByTag(tagStart).getUserData();
                	Body bodyEnd = (Body) scene.getChildByTag(tagEnd).getUserData();
                	
                	Rope mRope = new Rope(bodyStart, bodyEnd, MainGameScene.mPhysicsWorld, vbom);
                	mRope.setZIndex(2);
                	MainGameScene.rope = mRope;
                	sprite = mRope;                	
                } else if (type.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS)){
                	final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
                    final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
                    
                    Bonus mBonus = new Bonus(x, y, vbom);
                    // Bonus receives ballList as filled by the entities parsed before it.
                    mBonus.init(MainGameScene.ballList, scene);
                    
                    sprite = mBonus;
                    
                }else {
                    // Any type value other than the six above is rejected.
                    throw new IllegalArgumentException();
                }               

                return sprite;
            }
        });
        
        try {
            // The base path makes level 3 resolve to level/level3.lvl, the same path FinishDialog
            // probes to unlock a level. An IOException is only logged, so the sort and splash
            // steps still run on whatever was loaded.
            levelLoader.loadLevelFromAsset(ctx.getAssets(), "level"+level+".lvl");
        } catch (IOException e) {
            Debug.e(e);
        }
        
        // Orders children by z-index, so ropes at 2 draw beneath balls and points at 3.
        scene.sortChildren();
        
        Log.d("myLogs", "1");
        
        // A screen-sized rectangle fades from opaque to transparent over half a second, covering
        // the level as it appears.
        final Rectangle splash = new Rectangle(0, 0, MainGameScene.CAMERA_WIDTH, MainGameScene.CAMERA_HEIGHT, vbom);
        
        Log.d("myLogs", "2");
        // Attached after the sort, so it sits last in the child list and draws over the level
        // until the scene is sorted again.
        scene.attachChild(splash);    
        Log.d("myLogs", "3");
        splash.registerEntityModifier(new AlphaModifier(0.5f, 1, 0));
        Log.d("myLogs", "4");
        
    }
    
}
