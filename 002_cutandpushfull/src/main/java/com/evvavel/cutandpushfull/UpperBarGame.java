/*
 * Builds the in-game top bar as a child menu scene with home and restart buttons, the level label,
 * the elapsed time and the bonus count out of 3. A java.util.Timer ticks once a second on its own
 * thread, formatting the static tik counter as minutes and seconds under the engine lock. Home
 * clears the scene, finishes the activity and stops the timer. Restart rebuilds the current level,
 * and reset() zeroes the counters and starts a fresh timer. bonusText, countBonus, time and tik
 * are static, so they are tied to the class rather than to one bar.
 */
package com.evvavel.cutandpushfull;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class UpperBarGame implements MenuScene.IOnMenuItemClickListener {

	/**
	 * These are the menu item IDs that onMenuItemClicked switches on.
	 */
	protected static final int HOME = 0;
	protected static final int RESTART = HOME + 1;
	private Scene scene;
	public static Text bonusText;
	public static int countBonus;
	private MenuScene menuScene;
	private Text levelText;
	protected static String time;
	private static int tik;
	Text timeText;
	/**
	 * This is static and is replaced on each start. A running task compares it with its own timer
	 * to detect that it has been superseded.
	 */
	static Timer timer;
	long countUp;
	Camera camera;
	private int LEVEL;
	BaseGameActivity activity;

	public UpperBarGame (Camera camera, Scene scene, BaseGameActivity act, int level) {
		this.scene = scene;
		this.camera = camera;
		LEVEL = level;
		activity = act;

	}

	/**
	 * This must run before show(), reset() or any click, since it creates menuScene, levelText and
	 * bonusText, and it starts the timer.
	 */
	public void upperBarCreate(VertexBufferObjectManager vertexBufferObjectManager) {
		menuScene = new MenuScene(camera);
		MyMenuItem homeButton = new MyMenuItem(HOME, ResourcesManager.mHomeButtonTextureRegion, vertexBufferObjectManager);
		MyMenuItem restartButton = new MyMenuItem(RESTART, ResourcesManager.mRestartButtonTextureRegion, vertexBufferObjectManager); 

		// Room for two digits, since Next goes on from level 9 to level 10 on the same text.
		levelText = new Text(200,15, ResourcesManager.mFont, "Level: " + MainGameScene.LEVEL, "Level: XX".length(), vertexBufferObjectManager);
		// The initial text's 5 characters set the text's capacity. The first tick, which comes at
		// once, replaces it with 0:00, and minutes wrap below 60, so at most 59:59 (5 characters)
		// is shown.
		timeText = new Text(450,15, ResourcesManager.mFont,"00:09", vertexBufferObjectManager);		

		Sprite bonus = new Sprite(600, 0, ResourcesManager.mBonusTextureRegion, vertexBufferObjectManager);
		bonus.setColor(0.2f, 1, 0.2f);
		bonus.setScale(0.8f);	
		bonusText = new Text(650,15, ResourcesManager.mFont, countBonus + "/3", vertexBufferObjectManager);

		scene.setChildScene(menuScene);

		menuScene.addMenuItem(homeButton);
		menuScene.addMenuItem(restartButton);
		menuScene.attachChild(levelText);
		menuScene.attachChild(timeText);
		menuScene.attachChild(bonus);
		menuScene.attachChild(bonusText);
		// Scaling about the top-left corner keeps each button's position, so the restart button
		// can be placed by the home button's scaled width.
		homeButton.setScaleCenter(0, 0);
		restartButton.setScaleCenter(0, 0);

		homeButton.setScale(0.75f);
		restartButton.setScale(0.75f);

		restartButton.setPosition(homeButton.getX() + homeButton.getWidthScaled(), homeButton.getY());

		menuScene.setBackgroundEnabled(false);

		menuScene.setOnMenuItemClickListener(this);
		tik = 0;
		timerStart();
	}

	public void show() {
		scene.setChildScene(menuScene);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,float pMenuItemLocalY)  {
		switch (pMenuItem.getID())    {        		
		case HOME :
			// The flag and clearing come first, then the activity is finished. Stopping the timer
			// requires that one is running.
			MainGameScene.homeButtonWasTouched = true;
			MainGameScene.clearScene();
			activity.finish();
			countBonus = 0;
			timerStop();
			return true;
		case RESTART:
			MainGameScene.clearScene();
			// The current level is reloaded into the same scene. The bar is then reset and set
			// again as the scene's child scene.
			new LevelBuilder(scene, activity.getVertexBufferObjectManager(), activity.getApplicationContext()).loadLevel(MainGameScene.LEVEL);			
			reset();
			show();
			return true;
		default:  
			return false;
		}
	}

	private void timerStart() {
		timer = new Timer();
		final Timer started = timer;
		timer.schedule(new TimerTask () {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the engine's update thread, so it holds the
				// engine lock while it changes the text and tik.
				activity.getEngine().getEngineLock().lock();
				try {
					// A tick that waited while reset() or timerStop() replaced this timer changes
					// nothing.
					if (timer != started) return;
					// For example, tik 75 gives minute 1 and second 15, shown as 1:15. tik 3600
					// wraps back to 0:00.
					int minute = (tik % 3600) / 60;
					int second = (tik % 3600) % 60;

					time = String.format("%01d", minute) + ":" + String.format("%02d", second);
					timeText.setText(time);
					tik ++; 
				} finally {
					activity.getEngine().getEngineLock().unlock();
				}
			}
			// runs immediately, then once every second
		}, 0, 1000);

	}

	public static int getTik() {
		return tik;
	}

	/**
	 * This expects a timer to exist. It leaves timer null, so a later reset() does nothing until a
	 * new start.
	 */
	public static void timerStop() {
		timer.cancel();
		timer.purge();
		tik = 0;
		timer = null;
	}

	/**
	 * This only acts while a timer exists. It cancels the current timer, so a tick that is still
	 * waiting sees a newer timer and does nothing.
	 */
	public void reset() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			tik = 0;
			countBonus = 0;
			bonusText.setText(countBonus + "/3");
			levelText.setText("Level: " + MainGameScene.LEVEL);
			timerStart();
		}
	}
}
