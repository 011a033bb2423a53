/*
 * Splash activity that shows a logo and then hands over to MainMenu. The engine uses a fixed
 * landscape 800x480 camera, and the logo texture is loaded from gfx/. A scene then fades the logo
 * in, holds it and fades it out. A timer registered at populate time fires 0.2 s after that
 * four-second animation ends, starts MainMenu and closes this activity.
 */
package com.evvavel.cutandpushfull;

import android.content.Intent;
import android.opengl.GLES20;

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

	private ITextureRegion logoTextureRegion;
	private BitmapTextureAtlas logoTextureAtlas;

	private Scene logoScene;
	private ZoomCamera camera;

	private int CAMERA_WIDTH = 800;
	private int CAMERA_HEIGHT = 480;

	private Sprite logo;

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// true requests full screen; FillResolutionPolicy stretches the 800x480 view over the
		// whole display, so the aspect ratio can change.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED,
				new FillResolutionPolicy(), camera);

		return engineOptions;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The 1024x512 atlas holds only the logo, placed at its top-left corner.
		logoTextureAtlas = new BitmapTextureAtlas(getTextureManager(),
				1024, 512, TextureOptions.DEFAULT);
		logoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(logoTextureAtlas, this, "DGlogo.png", 0, 0);

		// Loads the atlas before signalling completion, so the scene built next can use the
		// region.
		logoTextureAtlas.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		initLogoScene();
		pOnCreateSceneCallback.onCreateSceneFinished(logoScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		mEngine.registerUpdateHandler(new TimerHandler(4.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// Unregisters itself so the handler cannot fire again before the activity goes
				// away.
				mEngine.unregisterUpdateHandler(pTimerHandler);
				Intent intent = new Intent(getBaseContext(), MainMenu.class);
				startActivity(intent);
				// finish removes the splash from the back stack, so Back from the menu does not
				// return here.
				finish();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	private void initLogoScene() {
		logoScene = new Scene();

		logo = new Sprite(0, 0, logoTextureRegion, mEngine.getVertexBufferObjectManager()) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled each time this sprite draws.
				pGLState.enableDither();
			}
		};
		// Centred using its unscaled size.
		logo.setPosition((CAMERA_WIDTH - logo.getWidth()) * 0.5f, (CAMERA_HEIGHT - logo
				.getHeight()) * 0.5f);
		logo.setScale(0.7f);
		// Standard alpha blending, so the alpha changes below actually fade the sprite.
		logo.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// Starts invisible so nothing shows before the first modifier update.
		logo.setAlpha(0.0f);

		// A 1 s fade in, 2 s hold and 1 s fade out make 4 s in total, finishing just before the
		// 4.2 s timer.
		logo.registerEntityModifier(new SequenceEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f),
				new DelayModifier(2f), new AlphaModifier(1.0f, 1.0f, 0.0f)));

		logoScene.attachChild(logo);
	}
}
