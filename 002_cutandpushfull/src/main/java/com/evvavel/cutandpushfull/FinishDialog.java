/*
 * Builds and drives the end-of-level popup shown over the game scene. dialogCreate plays a sound
 * and computes the level score from UpperBarGame's tick count and bonus count. It then lays out
 * the window, texts and three buttons as a child menu scene, writes a better score to DBGame, and
 * adds a database row for the next level when that level's asset exists. Clicks come back through
 * onMenuItemClicked, which ends the activity or rebuilds the scene for the same or the next level
 * through startLevel. dialogCreate must run before any click, because startLevel closes the menu
 * scene it creates.
 */
package com.evvavel.cutandpushfull;

import static com.evvavel.cutandpushfull.MainGameScene.upperBar;
import static com.evvavel.cutandpushfull.ResourcesManager.mBonusTextureRegion;
import static com.evvavel.cutandpushfull.ResourcesManager.mFont;
import static com.evvavel.cutandpushfull.ResourcesManager.mHomeButtonTextureRegion;
import static com.evvavel.cutandpushfull.ResourcesManager.mNextButtonTextureRegion;
import static com.evvavel.cutandpushfull.ResourcesManager.mRestartButtonTextureRegion;
import static com.evvavel.cutandpushfull.ResourcesManager.mWindowTextureRegion;
import static com.evvavel.cutandpushfull.ResourcesManager.snd_levelCompl;

import android.database.Cursor;

import java.io.IOException;
import java.util.Timer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class FinishDialog implements MenuScene.IOnMenuItemClickListener {
    /**
     * Level just completed, fixed at construction; it serves as the key for the score record and
     * the restart target, and plus one it gives the next level.
     */
    private int LEVEL;
    private Scene scene;
    private BaseGameActivity activity;
    private MenuScene finishScene;
    private Camera camera;
    private DBGame db;

    /**
     * Menu item IDs handed to MyMenuItem and matched in onMenuItemClicked, so they must stay
     * distinct.
     */
    protected static final int HOME = 0;
    protected static final int RESTART = HOME + 1;
    protected static final int NEXT = RESTART + 1;

    public FinishDialog(Camera _camera, Scene _scene, BaseGameActivity act, int _level) {
        scene = _scene;
        camera = _camera;
        activity = act;
        LEVEL = _level;

    }

    public void dialogCreate(final VertexBufferObjectManager vertexBufferObjectManager) {
        playSound();
        finishScene = new MenuScene(camera);

        // A full-screen black rectangle at half alpha dims the game behind the popup.
        Rectangle background = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vertexBufferObjectManager);
        background.setColor(Color.BLACK);
        background.setAlpha(0.5f);

        Sprite finishWindow = new Sprite(0, 0, mWindowTextureRegion, vertexBufferObjectManager);
        // Centres the window on the camera; the texts attached to it below are placed in the
        // window's local coordinates.
        finishWindow.setPosition((camera.getWidth() - finishWindow.getWidth()) / 2, (camera.getHeight() - finishWindow.getHeight()) / 2);

        // 1500 - 7/10 * 800 = 940
        int maxScore = 1500;
        int minScore = 700;
        float timeForFullScore = 5;
        // The score drops by 80 for each tick past five and is clamped to the range 700 to 1500.
        // For example, a tick count of 20 gives 1500 - 1.5*800 = 300, which is raised to 700.
        // Bonuses are added after clamping, so two bonuses make that 900, and a total can go above
        // 1500.
        double levelScore = (double) maxScore + (UpperBarGame.getTik() - timeForFullScore)/10*(-800);
        if (levelScore < minScore) levelScore = minScore;
        if (levelScore > maxScore) levelScore = maxScore;
        levelScore += UpperBarGame.countBonus * 100;

        Text levelComplete = new Text(0, 0, mFont, "Level completed!", vertexBufferObjectManager);
        Text timeText = new Text(0, 0, mFont, "Time: " + UpperBarGame.time, vertexBufferObjectManager);
        Text bonusText = new Text(0, 0, mFont, UpperBarGame.countBonus + "/3", vertexBufferObjectManager);
        Text scoreText = new Text(0, 0, mFont, "Score: " + String.format("%.0f", levelScore), vertexBufferObjectManager);
        Sprite bonusImage = new Sprite(0, 0, mBonusTextureRegion, vertexBufferObjectManager);
        bonusImage.setColor(0.2f, 1f, 0.2f);
        bonusImage.setScale(0.8f);

        IMenuItem restartButton = new MyMenuItem(RESTART, mRestartButtonTextureRegion, vertexBufferObjectManager);
        IMenuItem nextLevelButton = new MyMenuItem(NEXT, mNextButtonTextureRegion, vertexBufferObjectManager);
        IMenuItem mainMenuButton = new MyMenuItem(HOME, mHomeButtonTextureRegion, vertexBufferObjectManager);

        // Sets the menu as the game scene's child scene so it is drawn over it.
        scene.setChildScene(finishScene);
        finishScene.attachChild(background);
        finishScene.attachChild(finishWindow);
        finishWindow.attachChild(levelComplete);
        finishWindow.attachChild(timeText);
        finishWindow.attachChild(bonusText);
        finishWindow.attachChild(scoreText);
        finishWindow.attachChild(bonusImage);
        finishScene.addMenuItem(mainMenuButton);
        finishScene.addMenuItem(restartButton);
        finishScene.addMenuItem(nextLevelButton);

        float clearHeight = 20f;

        // Rows stack downward from a 20-pixel top margin, and each row is offset by twice the
        // heights of the rows above it to leave a gap. The bonus icon sits 70 pixels left of
        // centre, beside its count text.
        levelComplete.setPosition(finishWindow.getWidth() / 2 - levelComplete.getWidth() / 2, clearHeight);
        levelComplete.setScaleX(0.8f);

        timeText.setPosition(finishWindow.getWidth() / 2 - timeText.getWidth() / 2, clearHeight + levelComplete.getHeight()*2);
        bonusImage.setPosition(finishWindow.getWidth()/2 - 70, clearHeight + levelComplete.getHeight()*2 + timeText.getHeight() + 15);
        bonusText.setPosition(finishWindow.getWidth()/2, clearHeight + levelComplete.getHeight()*2 + timeText.getHeight()*2);
        scoreText.setPosition(finishWindow.getWidth() / 2 - scoreText.getWidth() / 2, clearHeight + levelComplete.getHeight()*2 + timeText.getHeight()*2 + bonusText.getHeight()*2);

        // Restart is centred on the window's bottom edge, home sits against its left side and next
        // against its right. These use scene coordinates because the menu items belong to the menu
        // scene, not to the window.
        restartButton.setPosition(finishWindow.getX() + finishWindow.getWidth() / 2 - restartButton.getWidth() / 2, finishWindow.getY() + finishWindow.getHeight() - mainMenuButton.getHeight() - clearHeight);
        mainMenuButton.setPosition(restartButton.getX() - mainMenuButton.getWidth(), finishWindow.getY() + finishWindow.getHeight() - mainMenuButton.getHeight() - clearHeight);
        nextLevelButton.setPosition(restartButton.getX() + restartButton.getWidth(), finishWindow.getY() + finishWindow.getHeight() - nextLevelButton.getHeight() - clearHeight);


        // With its own background disabled, the menu scene lets the dimmed game view show through.
        finishScene.setBackgroundEnabled(false);
        finishScene.setOnMenuItemClickListener(this);


        db = new DBGame(activity);
        db.open();
        // Reads the stored row for this level and compares its score with the truncated new score,
        // so only a strictly higher score counts as a record.
        Cursor cursor = db.getLevelData(LEVEL);
        cursor.moveToFirst();

        if (cursor.getInt(cursor.getColumnIndex("score")) < (int) levelScore) {

            Text newRecord = new Text(0, 0, mFont, "New record!", vertexBufferObjectManager);
            finishWindow.attachChild(newRecord);
            newRecord.setScale(0.7f);
            newRecord.setColor(Color.RED);
            newRecord.setPosition(finishWindow.getWidth() / 2 - newRecord.getWidth() / 2, clearHeight + levelComplete.getHeight()*2 + timeText.getHeight()*2 + bonusText.getHeight()*2 + scoreText.getHeight()*2);

            // Saves the tick count, the truncated score and the bonus count, with the same fixed 3
            // that the addRec call below passes.
            db.editRec(LEVEL, UpperBarGame.getTik(), (int) levelScore, 3, UpperBarGame.countBonus);
        }

        boolean isNextLevelAvailable = true;
        //Проверка. можно ли перейти на след уровень
        int nextLevel = LEVEL + 1;
        // The next level exists only if its asset file opens; the stream is closed at once because
        // only its presence matters.
        final String nextLevelAsset = "level/level" + nextLevel + ".lvl";
        try {
            activity.getAssets().open(nextLevelAsset).close();
        } catch (IOException e){
            e.printStackTrace();
            // A missing file hides the next button and also blocks the database row below from
            // being added.
            isNextLevelAvailable = false;
            nextLevelButton.setVisible(false);
        }

        cursor.close();
        cursor = db.getLevelData(LEVEL + 1);
        cursor.moveToFirst();
        // Adds a zeroed row for the next level only when none exists yet, so replaying a level
        // creates no duplicate row.
        if(cursor != null && cursor.getCount() <= 0 && isNextLevelAvailable){
            db.addRec(LEVEL + 1, 0, 0, 3, 0);
        }
        cursor.close();
        db.close();

        // Cleared last, after the score and the record write have read it, so the following run
        // counts bonuses from zero.
        UpperBarGame.countBonus = 0;
    }


    private void playSound() {
        snd_levelCompl.play();
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        switch (pMenuItem.getID()) {

            case HOME:
                // Home ends the whole activity instead of swapping scenes.
                activity.finish();
                return true;
            case RESTART:
                startLevel(LEVEL);
                return true;
            case NEXT:
                {
                    // The next level is built only when cancel is called on this timer. The build
                    // is then posted to the engine's update thread, so the scene changes on the
                    // same thread that updates it.
                    MainGameScene.loadScreen(new Timer() {
                        @Override
                        public void cancel() {
                            super.cancel();
                            activity.runOnUpdateThread(new Runnable() {

                                @Override
                                public void run() {
                                    startLevel(LEVEL + 1);
                                }
                            });
                        }
                    }, 10);
                }

                return true;
            default:
                // Unknown IDs report the click as not handled.
                return false;
        }

    }

    private void startLevel(int levelNum) {
        // Clears first so that the entities LevelBuilder adds next are not removed along with the
        // old ones.
        MainGameScene.clearScene();

        // Stores the new number in MainGameScene's static field; this dialog's own LEVEL keeps its
        // value.
        MainGameScene.LEVEL = levelNum;
        LevelBuilder levelBuilder = new LevelBuilder(scene, activity.getVertexBufferObjectManager(), activity.getApplicationContext());
        levelBuilder.loadLevel(levelNum);

        Tutorial tutorial = Tutorial.getInstance(activity.getApplicationContext(), scene, activity.getVertexBufferObjectManager(), activity.getTextureManager());
        tutorial.showTutorial(levelNum);

        // Closes the finish menu, then resets and shows the top bar for the new run.
        finishScene.closeMenuScene();
        upperBar.reset();
        upperBar.show();
    }

}
