/*
 * Builds a level into the given scene by parsing an XML asset with AndEngine's LevelLoader. The
 * root "level" element must carry width and height and maps to the scene itself. Each "entity"
 * element becomes a ball, ball target, balka, point, rope or bonus according to its type
 * attribute; each gets physics from MainGameScene's shared world and fixture definition and is
 * recorded in MainGameScene's static lists and fields. After parsing, children are sorted by
 * z-index and a full-screen rectangle fades out over the level. Elements are handled in file
 * order, so a rope's tagged endpoints must appear earlier in the same file.
 */
package com.evvavel.cutandpushfull;

import static com.evvavel.cutandpushfull.MainGameScene.FIXTURE_DEF;
import static com.evvavel.cutandpushfull.MainGameScene.balka1Sprite;
import static com.evvavel.cutandpushfull.MainGameScene.ballList;
import static com.evvavel.cutandpushfull.MainGameScene.ballSprite;
import static com.evvavel.cutandpushfull.MainGameScene.ballTargetList;
import static com.evvavel.cutandpushfull.MainGameScene.ballTargetSprite;
import static com.evvavel.cutandpushfull.MainGameScene.mPhysicsWorld;
import static com.evvavel.cutandpushfull.MainGameScene.rope;

import android.content.Context;
import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.evvavel.cutandpushfull.objects.Balka;
import com.evvavel.cutandpushfull.objects.Ball;
import com.evvavel.cutandpushfull.objects.BallTarget;
import com.evvavel.cutandpushfull.objects.Bonus;
import com.evvavel.cutandpushfull.objects.Point;
import com.evvavel.cutandpushfull.objects.Rope;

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

	private Scene scene;
	private VertexBufferObjectManager vbom;
	private Context ctx;

	/**
	 * Element and attribute names expected in the level XML.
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
	 * Declared as Object, but equals on the type string still compares by content because these
	 * values are strings.
	 */
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL = "ball";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET = "balltarget";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA = "balka";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT = "point";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE = "rope";
	private static final Object TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS = "bonus";

	public LevelBuilder(Scene _scene, VertexBufferObjectManager _vbom, Context _ctx) {
		super();
		scene = _scene;
		vbom = _vbom;
		ctx = _ctx;
	}

	public void loadLevel(int levelID) {
		final LevelLoader levelLoader = new LevelLoader();
		// Asset names below resolve under this folder, so level 3 reads level/level3.lvl.
		levelLoader.setAssetBasePath("level/");
		levelLoader.registerEntityLoader("level", new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(String pEntityName, Attributes pAttributes) {
				// Level size attributes are required but not used
				SAXUtils.getIntAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_WIDTH);
				SAXUtils.getIntAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_HEIGHT);
				// Returning the scene makes it the parent that nested entity elements attach to.
				return scene;
			}
		});
		levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final Attributes pAttributes) {

				final Shape shape;
				final String entityType = SAXUtils.getAttributeOrThrow(pAttributes,
						TAG_ENTITY_ATTRIBUTE_TYPE);

				// Ball: reads position and tag; ballList keeps every ball, while ballSprite keeps
				// only the last one read.
				if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALL)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Ball sprite = new Ball(-100, -100, vbom);

					shape = sprite;
					// init receives the real position and the scene; z-index 3 draws balls above
					// the rope's 2 once children are sorted.
					sprite.init(x, y, scene, mPhysicsWorld, FIXTURE_DEF);
					sprite.setZIndex(3);
					sprite.setTag(tag);
					ballList.add(sprite);
					ballSprite = sprite;
				} else if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALLTARGET)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					BallTarget sprite = new BallTarget(-100, -100, vbom);
					shape = sprite;
					sprite.init(x, y, mPhysicsWorld, FIXTURE_DEF);
					ballTargetList.add(sprite);
					// Targets follow the same pattern: all of them go in ballTargetList, and the
					// last one goes in ballTargetSprite.
					ballTargetSprite = sprite;
				} else if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BALKA)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int width = SAXUtils.getIntAttributeOrThrow(pAttributes,
							TAG_ENTITY_ATTRIBUTE_WIDTH);
					final int height = SAXUtils.getIntAttributeOrThrow(pAttributes,
							TAG_ENTITY_ATTRIBUTE_HEIGHT);
					// Angle is required and parsed as an integer, so a fractional value in the
					// file throws.
					final int angle = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_ANGLE);
					Balka sprite = new Balka(x, y, width, height, angle, vbom);
					shape = sprite;
					sprite.init(mPhysicsWorld, FIXTURE_DEF);
					balka1Sprite = sprite;
				} else if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_POINT)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
					final int tag = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAG);
					Point sprite = new Point(x, y, vbom);
					shape = sprite;
					sprite.init(mPhysicsWorld, FIXTURE_DEF);
					// The tag lets a later rope element find this point through getChildByTag.
					sprite.setTag(tag);
					sprite.setZIndex(3);
				} else if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_ROPE)) {
					final int tag_from = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGSTART);
					final int tag_to = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TAGEND);

					// Both endpoints must already be children of the scene with a Body as user
					// data; a tag with no matching child throws here.
					final Body bodyA = (Body) scene.getChildByTag(tag_from).getUserData();
					final Body bodyB = (Body) scene.getChildByTag(tag_to).getUserData();

					Rope sprite = new Rope(bodyA, bodyB, mPhysicsWorld, vbom);
					sprite.setZIndex(2);
					// Only the last rope read stays in the shared rope field.
					rope = sprite;
					shape = sprite;

				} else if (entityType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BONUS)) {
					final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
					final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);

					Bonus bonus = new Bonus(x, y, vbom);
					bonus.init(ballList, scene);
					shape = bonus;
				} else {
					// Any other type value stops loading with an exception.
					throw new IllegalArgumentException();
				}

				return shape;

			}
		});

		try {
			// A missing or unreadable asset is only logged, and the sort and fade below still run
			// on whatever was loaded.
			levelLoader.loadLevelFromAsset(ctx.getAssets(), "level" + levelID + ".lvl");
		} catch (final IOException e) {
			Debug.e(e);
		}

		// Applies the z-indexes set above, so the rope is drawn beneath balls and points.
		scene.sortChildren();
		Log.d("myLogs", "1");
		Rectangle rSplash = new Rectangle(0, 0, MainGameScene.CAMERA_WIDTH, MainGameScene.CAMERA_HEIGHT, vbom);
		Log.d("myLogs", "2");
		scene.attachChild(rSplash);
		Log.d("myLogs", "3");
		// The rectangle is attached after sorting, so it comes last among the children and covers
		// the level; it then fades from opaque to clear in half a second.
		rSplash.registerEntityModifier(new AlphaModifier(0.5f, 1, 0));
		Log.d("myLogs", "4");
	}
}
