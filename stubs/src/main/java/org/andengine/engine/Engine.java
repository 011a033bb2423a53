// Stand-in for AndEngine (GLES2): runs frames on the main Looper while started: queued runnables, handlers, then the scene,
// each frame and each touch under the engine lock.
package org.andengine.engine;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import android.os.Handler;
import android.os.Looper;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private final float mSecondsPerFrame;
	private final long mMillisecondsPerFrame;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final EngineLock mEngineLock = new EngineLock();
	private volatile boolean mRunning;
	private volatile Scene mScene;
	private float mSecondsElapsedTotal;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			mEngineLock.lock();
			try {
				onUpdate(mSecondsPerFrame);
			} finally {
				mEngineLock.unlock();
			}
			mHandler.removeCallbacks(this);
			if (mRunning) {
				mHandler.postDelayed(this, mMillisecondsPerFrame);
			}
		}
	};

	/** Each frame advances 1/60 s, posted every 16 ms. */
	public Engine(EngineOptions pEngineOptions) {
		this(pEngineOptions, 1f / 60, 16);
	}

	Engine(EngineOptions pEngineOptions, float pSecondsPerFrame, long pMillisecondsPerFrame) {
		mSecondsPerFrame = pSecondsPerFrame;
		mMillisecondsPerFrame = pMillisecondsPerFrame;
	}

	public synchronized void start() {
		if (!mRunning) {
			mRunning = true;
			mHandler.removeCallbacks(mFrame);
			mHandler.postDelayed(mFrame, mMillisecondsPerFrame);
		}
	}

	public synchronized void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** Held while a frame or a touch runs; other threads take it to change the scene. */
	public EngineLock getEngineLock() {
		return mEngineLock;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	/** From any thread: runs at the start of the next frame. */
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public float getSecondsElapsedTotal() {
		return mSecondsElapsedTotal;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	/** Hands the touch (camera coordinates are scene coordinates) to the current scene. */
	public boolean onTouchEvent(TouchEvent pSurfaceTouchEvent) {
		Scene scene = mScene;
		mEngineLock.lock();
		try {
			return scene != null && scene.onSceneTouchEvent(pSurfaceTouchEvent);
		} finally {
			mEngineLock.unlock();
		}
	}

	/** One frame: the queued runnables, the engine's update handlers, then the scene. */
	protected void onUpdate(float pSecondsElapsed) {
		mSecondsElapsedTotal += pSecondsElapsed;
		ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
		}
	}

	public static class EngineLock extends ReentrantLock {
		private static final long serialVersionUID = 1L;
	}
}
