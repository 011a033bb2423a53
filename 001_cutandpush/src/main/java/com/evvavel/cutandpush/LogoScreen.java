/*
 * Shows a splash logo in a fixed 800x480 landscape view, then hands over to the main menu. The
 * engine calls the lifecycle methods in order: onCreateEngineOptions sets the camera,
 * onCreateResources loads the logo into a texture, onCreateScene builds the scene with the fading
 * sprite, and onPopulateScene starts a one-shot timer that opens MainMenu and closes this
 * activity.
 */
package com.evvavel.cutandpush;

import android.content.Intent;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class LogoScreen extends BaseGameActivity {

	private Scene logoScene;

	private int CAMERA_WIDTH = 800;
	private int CAMERA_HEIGHT = 480;
	
	private ZoomCamera camera;

	private BitmapTextureAtlas logoTextureAtlas;
	private ITextureRegion logoTextureRegion;
	private Sprite logo;

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the 800x480 camera over the whole screen, so on other
		// aspect ratios the logo's proportions change.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		return engineOptions;
	}

	/**
	 * The asset path resolves to gfx/DGlogo.png, copied to the atlas origin, so the image must fit
	 * inside the 1024x512 atlas.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		// set how to read the texture
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// create texture atlas
		logoTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.DEFAULT);
		// load image from asset into the texture atlas
		logoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(logoTextureAtlas, this, "DGlogo.png", 0, 0);
		// load texture atlas into cache texture
		logoTextureAtlas.load();
		// Signalling completion lets the engine go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		initLogoScene();
		pOnCreateSceneCallback.onCreateSceneFinished(this.logoScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// The 4.2 seconds exceed the logo's 1 + 2 + 1 = 4 second fade sequence, so the switch
		// comes after the fade-out; unregistering inside the callback makes it fire once.
		mEngine.registerUpdateHandler(new TimerHandler(4.2f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);

				Intent menu = new Intent(getBaseContext(), MainMenu.class);
				startActivity(menu);
				// Finishing removes the splash from the back stack, so leaving the menu does not
				// return to it.
				LogoScreen.this.finish();

			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	/*
	 * initilize scene for Logo Screen, select image from logoTextureRegion and
	 * place it in the middle of the screen. On register entity modifier fade
	 * the logo in from alpha 0F to 1F, keep it for 2 seconds, then fade it
	 * out from 1F to 0F.
	 */
	private void initLogoScene() {

		this.logoScene = new Scene();

		this.logo = new Sprite(0, 0, this.logoTextureRegion, mEngine
				.getVertexBufferObjectManager()) {

			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is turned on before each draw of the logo to soften colour banding.
				pGLState.enableDither();
			}

		};
		// Centring uses the unscaled size; the scaling below works about the sprite's default
		// centre, so the logo stays centred.
		this.logo.setPosition(
				(CAMERA_WIDTH - this.logo.getWidth()) * 0.5F,
				(CAMERA_HEIGHT - this.logo.getHeight()) * 0.5F);
		this.logo.setScale(0.7F);
		this.logo.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Starting at alpha 0 keeps the logo invisible until the first modifier fades it in; the
		// blend function above makes the alpha take effect.
		this.logo.setAlpha(0);
		this.logo.registerEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(1F, 0.0F, 1),
				new DelayModifier(2), 
				new AlphaModifier(1F, 1,0.0F)));
		this.logoScene.attachChild(this.logo);

	}
}
