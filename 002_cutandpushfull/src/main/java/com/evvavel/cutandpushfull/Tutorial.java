/*
 * Shows the on-screen hints for levels 1 and 2 in the game scene. getInstance creates one instance
 * the first time. Later calls replace the static context, scene, buffer manager and texture
 * manager that the hints are drawn with. Level 1 attaches a dashed guide under the rope, a finger
 * sprite that keeps fading in, sliding right and fading out, and two instruction texts. The
 * finger's update handler hides the cut hints once the rope is invisible and hides the push hint
 * once the ball touches its target.
 */
package com.evvavel.cutandpushfull;

import android.content.Context;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Tutorial {

	/**
	 * The constructor is private, and it writes static fields, so the instance and getInstance
	 * share the same references.
	 */
	private Tutorial (Context _ctx, Scene _scene, VertexBufferObjectManager _vbom, TextureManager _textureManager) {
		Tutorial.ctx = _ctx;
		scene = _scene;
		Tutorial.vbom = _vbom;
		Tutorial.textureManager = _textureManager;	
	}
	private static Tutorial instance;
	private static Context ctx;
	private static Scene scene;
	private static VertexBufferObjectManager vbom;
	private static TextureManager textureManager;

	/**
	 * Later calls overwrite the statics instead of building a new object, so the single instance
	 * always draws into the scene passed most recently.
	 */
	public static Tutorial getInstance(Context _ctx, Scene _scene, VertexBufferObjectManager _vbom, TextureManager _textureManager) {
		if(instance == null) {
			instance = new Tutorial(_ctx, _scene, _vbom, _textureManager);
		} else {
			ctx = _ctx;
			scene = _scene;
			vbom = _vbom;	
			textureManager = _textureManager;
		}
		return instance;
	}

	/**
	 * Any level other than 1 or 2 shows nothing.
	 */
	public void showTutorial (int level) {
		if (level==1) {
			tutorial1();

		} else if (level==2) {
			tutorial2();
		}

	}

	/**
	 * These are kept as fields so the finger's update handler can hide them after they are
	 * created.
	 */
	private Text cutText, ballText;
	private BitmapTextureAtlas fingerTextureAtlas;

	/**
	 * The four segments are each 20 px long at the rope's first point plus 60 in y, with 10 px
	 * gaps, spanning x1-60 to x1+50 as one dashed line.
	 */
	private void tutorial1() {
		// Create Cut lines
		final Line sliceLine1 = new 
				Line(MainGameScene.rope.getX1()-60,MainGameScene.rope.getY1()+60,MainGameScene.rope.getX1()-40,MainGameScene.rope.getY1()+60, vbom);
		sliceLine1.setLineWidth(3);
		scene.attachChild(sliceLine1);
		final Line sliceLine2 = new 
				Line(MainGameScene.rope.getX1()-30,MainGameScene.rope.getY1()+60,MainGameScene.rope.getX1()-10,MainGameScene.rope.getY1()+60, vbom);
		sliceLine2.setLineWidth(3);
		scene.attachChild(sliceLine2);	
		final Line sliceLine3 = new 
				Line(MainGameScene.rope.getX1()+0,MainGameScene.rope.getY1()+60,MainGameScene.rope.getX1()+20,MainGameScene.rope.getY1()+60, vbom);
		sliceLine3.setLineWidth(3);
		scene.attachChild(sliceLine3);	
		final Line sliceLine4 = new 
				Line(MainGameScene.rope.getX1()+30,MainGameScene.rope.getY1()+60,MainGameScene.rope.getX1()+50,MainGameScene.rope.getY1()+60, vbom);
		sliceLine4.setLineWidth(3);
		scene.attachChild(sliceLine4);	
		// The atlas of the previous showing is unloaded, so replays do not pile up textures.
		if (fingerTextureAtlas != null) fingerTextureAtlas.unload();
		// The atlas is 256 by 256 and holds the finger image as a single tile (1 column, 1 row) at
		// its origin.
		fingerTextureAtlas = new BitmapTextureAtlas(textureManager, 256, 256, TextureOptions.BILINEAR);
		final TiledTextureRegion  fingerTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fingerTextureAtlas, ctx, "finger44.png", 0, 0, 1, 1);
		fingerTextureAtlas.load();
		final Sprite finger = new Sprite(0, 0, fingerTexture, vbom);
		finger.setRotation(-20);

		// The finger starts here and is moved back here at the end of every cycle.
		finger.setPosition(80, 100);
		finger.setAlpha(0);
		PhysicsHandler fingerPhysicsHandler = new PhysicsHandler(finger) {

			// This is per-handler state: it is true while the finger has finished fading in and is
			// moving or fading out.
			private boolean fingerEnabled = false;
			private float fingerAlpha = 0;

			@Override
			protected void onUpdate(float pSecondsElapsed, IEntity pEntity) {
				super.onUpdate(pSecondsElapsed, pEntity);
				// Hide the push hint once the ball reaches its target
				if(MainGameScene.ballSprite.collidesWith(MainGameScene.ballTargetSprite)) {
					ballText.setVisible(false);
				}
				// An invisible rope is treated as cut, so the finger stops and every cut hint is
				// hidden.
				if (!MainGameScene.rope.isVisible()) {
					setVelocityX(0);
					finger.setVisible(false);
					cutText.setVisible(false);
					sliceLine1.setVisible(false);
					sliceLine2.setVisible(false);
					sliceLine3.setVisible(false);
					sliceLine4.setVisible(false);
				} else {
					// The alpha applied here is the value from the previous frame. Alpha rises by
					// 0.03 per frame, reaching 1 in about 34 frames, and then the finger moves
					// right.
					finger.setAlpha(fingerAlpha);
					if (!fingerEnabled) {
						fingerAlpha = fingerAlpha + 0.03f;
					}
					// Alpha is clamped to 1 and the finger moves at 100 px per second, taking
					// about 1.4 s to get from x 80 past 220.
					if (fingerAlpha >= 1) {
						fingerEnabled = true;
						fingerAlpha = 1;
						setVelocityX(100);
					}
					// Past x 220 the finger stops and fades by 0.02 per frame, about 50 frames. It
					// cannot restart moving because alpha stays below 1.
					if (finger.getX() > 220) {
						setVelocityX(0);
						fingerAlpha = fingerAlpha - 0.02f;
					}
					// Once the finger is fully faded, it returns to the start and fading in begins
					// again.
					if (fingerAlpha <= 0) {
						fingerEnabled = false;
						finger.setPosition(80, 100);
						fingerAlpha = 0;
					}
				}
			}

		};
		finger.registerUpdateHandler(fingerPhysicsHandler);
		scene.attachChild(finger);

		//Instructions
		cutText = new Text(180, 80, ResourcesManager.mFont, "1. Cut the rope\nby swiping your finger\nalong the line", vbom);
		scene.attachChild(cutText);  
		cutText.setScale(0.8f);
		ballText = new Text(340, 210, ResourcesManager.mFont, "2. Push the orange ball\nin the playing field", vbom);
		scene.attachChild(ballText); 
		ballText.setScale(0.8f);
		// The push hint is tinted orange (1, 0.6, 0).
		ballText.setColor(1, 0.6f, 0);
	}

	/**
	 * Level 2 adds only a green bonus hint, which is never hidden here.
	 */
	private void tutorial2() {
		Text bonusTutText = new Text(340, 100, ResourcesManager.mFont, "Collect as many\nbonuses!", vbom);
		scene.attachChild(bonusTutText);  
		bonusTutText.setScale(0.8f);
		bonusTutText.setColor(0.2f, 1, 0.2f);
	}

}
