// Stand-in for AndEngine (GLES2): an Activity that creates the engine, builds the game on its first resume and runs the engine while resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Unlike AndEngine's activity, which shows a render view and builds the game when its GL surface
 * is created, this stub sets no content view and builds the game synchronously on the first
 * onResume.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private boolean mGameCreated;

	/** Asks for the engine options, then the engine. */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
	}

	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	/** The first time: resources, scene and population through their callbacks; then the game resumes. */
	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameCreated) {
			mGameCreated = true;
			createGame();
		}
		onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	@Override
	public synchronized void onResumeGame() {
		if (mEngine != null) {
			mEngine.start();
		}
	}

	@Override
	public synchronized void onPauseGame() {
		if (mEngine != null) {
			mEngine.stop();
		}
	}

	private void createGame() {
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						onCreateScene(new OnCreateSceneCallback() {
							@Override
							public void onCreateSceneFinished(final Scene pScene) {
								try {
									onPopulateScene(pScene, new OnPopulateSceneCallback() {
										@Override
										public void onPopulateSceneFinished() {
											mEngine.setScene(pScene);
										}
									});
								} catch (Exception e) {
									throw unchecked(e);
								}
							}
						});
					} catch (Exception e) {
						throw unchecked(e);
					}
				}
			});
		} catch (Exception e) {
			throw unchecked(e);
		}
	}

	private static RuntimeException unchecked(Exception pException) {
		return pException instanceof RuntimeException ? (RuntimeException) pException : new RuntimeException(pException);
	}

	public Engine getEngine() {
		return mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
