/*
 * Builds on-screen hints for the first two levels. Level 1 gets a dashed guide under the rope, a
 * finger sprite that fades in, slides right, fades out and starts again, and two instruction
 * texts. Level 2 gets a single bonus text. One shared instance is kept, and each getInstance call
 * replaces its static context, scene and managers, so later drawing goes into the scene passed
 * last. Each frame the finger's handler reads the rope and ball sprites from MainGameScene to
 * decide which hints to hide.
 */
package com.evvavel.cutandpush;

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
	 * Created on the first getInstance call and reused afterwards, so cutText, ballText and the
	 * finger atlas carry over from one showing to the next.
	 */
	private static Tutorial instance;
	private static Scene scene;
	private static TextureManager textureManager;
	private static VertexBufferObjectManager vbom;
	private static Context ctx;
	/**
	 * Set anew by each tutorial1 call; the finger handler reads ballText every frame.
	 */
	private Text cutText, ballText;
	private BitmapTextureAtlas fingerTextureAtlas;

	private Tutorial(Context _ctx, Scene _scene, VertexBufferObjectManager _vbom, TextureManager _textureManager)
	{
		ctx = _ctx;
		scene = _scene;
		vbom = _vbom;
		textureManager  = _textureManager;

	}

	/**
	 * Only the first call runs the constructor; later calls just swap the four static references.
	 */
	public static Tutorial getInstance(Context _ctx, Scene _scene, VertexBufferObjectManager _vbom, TextureManager _textureManager)
	{
		if (instance == null)
		{
			instance = new Tutorial(_ctx, _scene, _vbom, _textureManager);
		} else
		{
			ctx = _ctx;
			scene = _scene;
			vbom = _vbom;
			textureManager  = _textureManager;
		}
		return instance;
	}

	/**
	 * Any level other than 1 or 2 adds nothing to the scene.
	 */
	public void showTutorial(int level){
		if(level == 1) tutorial1(); else
			if(level == 2) tutorial2();
	}


	private void tutorial1(){

		// Four 20 px segments with 10 px gaps, 60 px below the rope's first point; for example,
		// with rope X1 = 400 they span 340–360, 370–390, 400–420 and 430–450.
		final Line sliceLine1 = new Line(MainGameScene.rope.getX1() - 60, MainGameScene.rope.getY1() + 60,
				MainGameScene.rope.getX1() - 40, MainGameScene.rope.getY1() + 60, vbom);
		sliceLine1.setLineWidth(3);
		scene.attachChild(sliceLine1);

		final Line sliceLine2 = new Line(MainGameScene.rope.getX1() - 30 , MainGameScene.rope.getY1() + 60,
				MainGameScene.rope.getX1() - 10, MainGameScene.rope.getY1() + 60, vbom);
		sliceLine2.setLineWidth(3);
		scene.attachChild(sliceLine2);

		final Line sliceLine3 = new Line(MainGameScene.rope.getX1() + 0 , MainGameScene.rope.getY1() + 60,
				MainGameScene.rope.getX1() + 20, MainGameScene.rope.getY1() + 60, vbom);
		sliceLine3.setLineWidth(3);
		scene.attachChild(sliceLine3);

		final Line sliceLine4 = new Line(MainGameScene.rope.getX1() + 30 , MainGameScene.rope.getY1() + 60,
				MainGameScene.rope.getX1() + 50, MainGameScene.rope.getY1() + 60, vbom);
		sliceLine4.setLineWidth(3);
		scene.attachChild(sliceLine4);

		// The atlas of the previous showing is unloaded, so replays do not pile up textures.
		if (fingerTextureAtlas != null) fingerTextureAtlas.unload();
		fingerTextureAtlas = new BitmapTextureAtlas(textureManager, 256, 256, TextureOptions.BILINEAR);
		TiledTextureRegion fingerTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(fingerTextureAtlas, ctx, "finger44.png", 0, 0, 1, 1);
		fingerTextureAtlas.load();
		final Sprite finger = new Sprite(0, 0, fingerTexture, vbom);
		finger.setRotation(- 20);
		// Starts at (80, 100) and fully transparent; the handler below fades it in.
		finger.setPosition(80, 100);
		finger.setAlpha(0);

		// PhysicsHandler moves the finger by its velocity on each update, and the override adds
		// the fade-and-slide loop on top of that.
		PhysicsHandler fingerPhysicsHandler = new PhysicsHandler(finger){

			// Becomes true once the finger is fully opaque, which stops the fade-in until the loop
			// restarts.
			private boolean fingerEnabled = false;
			private float fingerAlpha = 0;

			@Override
			protected void onUpdate(float pSecondsElapsed, IEntity pEntity) {
				super.onUpdate(pSecondsElapsed, pEntity);

				if (MainGameScene.ballSprite.collidesWith(MainGameScene.ballTargetSprite))
					ballText.setVisible(false);

				// Once the rope is invisible, every frame stops the finger and hides it, the cut
				// text and the four guide lines.
				if(!MainGameScene.rope.isVisible()){
					setVelocityX(0);
					finger.setVisible(false);
					cutText.setVisible(false);
					sliceLine1.setVisible(false);
					sliceLine2.setVisible(false);
					sliceLine3.setVisible(false);
					sliceLine4.setVisible(false);
				} else {
					finger.setAlpha(fingerAlpha);
					// At 0.03 per frame it takes 34 frames to pass 1 (34 × 0.03 = 1.02); the alpha
					// is then clamped to 1 and the finger slides right at 100 px/s.
					if(!fingerEnabled) fingerAlpha += 0.03f;
					if (fingerAlpha >= 1) {
						fingerEnabled = true;
						fingerAlpha = 1;
						setVelocityX(100);
					}
					// Past x = 220, which is 140 px or about 1.4 s from the start, the finger
					// stops and fades out at 0.02 per frame, taking about 50 frames.
					if (finger.getX() > 220){
						setVelocityX(0);
						fingerAlpha -= 0.02f;
					}
					// When fully faded, the finger returns to its start and the fade-in begins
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

		cutText = new Text(180, 80, ResourcesManager.mFont, "1. Cut the rope\nby swiping your finger\nalong the line", vbom);
		scene.attachChild(cutText);
		cutText.setScale(0.8f);

		ballText = new Text(340, 210, ResourcesManager.mFont, "2. Push the orange ball\nin the playing field", vbom);
		scene.attachChild(ballText);
		ballText.setScale(0.8f);
		ballText.setColor(1, 0.6f, 0);
	}



	/**
	 * Adds no handler, so nothing in this class hides the bonus text afterwards.
	 */
	private void tutorial2(){
		Text bonusText = new Text(340, 100, ResourcesManager.mFont, "Collect as many\nbonuses!", vbom);
		scene.attachChild(bonusText);
		bonusText.setScale(0.8f);
		bonusText.setColor(0.2f, 1, 0.2f);
	}

}
