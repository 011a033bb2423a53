/*
 * Builds the in-game top bar as a MenuScene over the game scene. It holds home and restart
 * buttons, a level label, a seconds clock and a bonus counter out of 3. upperBarCreate must run
 * before show, reset or any click, because it creates the menu scene and the texts they use. A
 * java.util.Timer thread updates the clock once a second under the engine lock. The static timer
 * field marks the current timer, and bonusText, countBonus, tik and timer are static, so they are
 * shared across instances.
 */
package com.evvavel.cutandpush;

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
   * Menu item IDs that onMenuItemClicked switches on: HOME is 0 and RESTART is 1.
   */
  protected static final int HOME = 0;
  protected static final int RESTART = HOME + 1;
  protected static String time;
  public static Text bonusText;
  public static int countBonus;
  /**
   * Seconds counted since the last timerStart, set back to 0 by reset and timerStop.
   */
  private static int tik;
  private Scene scene;
  private Text levelText;
  Text timeText;
  Camera camera;
  private int LEVEL;
  private MenuScene menuScene;
  BaseGameActivity activity;
  long countUp;
  static Timer timer;

  public UpperBarGame(Camera camera, Scene scene, BaseGameActivity act, int number) {
    this.scene = scene;
    this.camera = camera;
    LEVEL = number;
    activity = act;
  }

  public void upperBarCreate(VertexBufferObjectManager vertexBufferObjectManager) {
    menuScene = new MenuScene(camera);
    final MyMenuItem homeButton = new MyMenuItem(HOME, ResourcesManager.mHomeButtonTextureRegion, vertexBufferObjectManager);
    final MyMenuItem restartButton = new MyMenuItem(RESTART, ResourcesManager.mRestartButtonTextureRegion, vertexBufferObjectManager);
    // Room for two digits, since Next goes on from level 9 to level 10 on the same text.
    levelText = new Text(200, 15, ResourcesManager.mFont, "Level: " + MainGameScene.LEVEL, "Level: XX".length(), vertexBufferObjectManager);
    // The initial text's 5 characters fix the text's capacity, and the clock's longest value,
    // "59:59", also has 5 characters.
    timeText = new Text(450, 15, ResourcesManager.mFont, "00:09", vertexBufferObjectManager);
    final Sprite bonus = new Sprite(600, 0, ResourcesManager.mBonusTextureRegion, vertexBufferObjectManager);
    bonus.setColor(0.2f, 1, 0.2f);
    bonus.setScale(0.8f);
    bonusText = new Text(650, 15, ResourcesManager.mFont, countBonus + "/3", vertexBufferObjectManager);

    scene.setChildScene(menuScene);

    menuScene.addMenuItem(homeButton);
    menuScene.addMenuItem(restartButton);
    menuScene.attachChild(levelText);
    menuScene.attachChild(timeText);
    menuScene.attachChild(bonus);
    menuScene.attachChild(bonusText);
    // Scaling from the top-left corner keeps the buttons' left edges in place, so restart sits
    // right after home's scaled width; for example, a home button 100 px wide scales to 75 px, and
    // restart goes to homeX + 75.
    homeButton.setScaleCenter(0, 0);
    restartButton.setScaleCenter(0, 0);
    homeButton.setScale(0.75F);
    restartButton.setScale(0.75F);
    restartButton.setPosition(homeButton.getX() + homeButton.getWidthScaled(), homeButton.getY());
    menuScene.setBackgroundEnabled(false);

    menuScene.setOnMenuItemClickListener(this);

    // With a delay of 0, the first tick shows "0:00".
    tik = 0;
    timerStart();
  }

  public void show() {
    scene.setChildScene(menuScene);
  }

  @Override
  public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
    switch (pMenuItem.getID()) {
      case HOME:
        // Sets the home flag, clears the level and finishes the activity, then zeroes the bonus
        // count and stops the clock.
        MainGameScene.homeButtonWasTouched = true;
        MainGameScene.clearScene();
        activity.finish();
        countBonus = 0;
        timerStop();
        return true;
      case RESTART:
        // Rebuilds the same level, restarts the clock and counters, and puts the bar back on the
        // scene.
        MainGameScene.clearScene();
        (new LevelBuilder(scene, activity.getVertexBufferObjectManager(), activity.getApplicationContext())).loadLevel(MainGameScene.LEVEL);
        reset();
        show();
        return true;
      default:
        return false;
    }
  }

  private void timerStart() {
    timer = new Timer();
    // Captured so each tick can tell whether its timer is still the current one.
    final Timer started = timer;
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        // The text and tik change under the engine lock, never while a frame runs.
        activity.getEngine().getEngineLock().lock();
        try {
          // A tick that waited while reset() or timerStop() replaced this timer changes nothing.
          if (timer != started) return;
          // For example, tik = 125 gives minute 2 and second 5, shown as "2:05"; the % 3600 makes
          // the clock wrap after an hour.
          int minute = tik % 3600 / 60;
          int second = tik % 3600 % 60;
          time = String.format("%01d", minute) + ":" + String.format("%02d", second);
          timeText.setText(time);
          tik++;
        } finally {
          activity.getEngine().getEngineLock().unlock();
        }
      }
    }, 0, 1000);
  }

  public static int getTik() {
    return tik;
  }

  /**
   * Setting timer to null makes any tick still waiting for the lock see a mismatch and return.
   */
  public static void timerStop() {
    timer.cancel();
    timer.purge();
    tik = 0;
    timer = null;
  }

  /**
   * Does nothing when no timer is running, so the counters and texts are then left as they are.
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
