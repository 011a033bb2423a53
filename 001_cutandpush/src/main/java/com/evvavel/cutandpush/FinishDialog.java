/*
 * Shows the level-complete overlay and handles its buttons. dialogCreate plays a sound and works
 * out the score from UpperBarGame's tick count and bonus count. It lays out a MenuScene with a
 * dimmed backdrop, a window, texts and three buttons. It then saves a better score to DBGame,
 * unlocks the next level when its asset exists, and requests an interstitial ad on the UI thread,
 * which onReceiveAd shows once loaded. Clicks reach onMenuItemClicked, which either finishes the
 * activity or rebuilds the game scene through startLevel. dialogCreate must run first, since it
 * creates finishScene, which startLevel closes.
 */
package com.evvavel.cutandpush;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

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
import org.andengine.util.debug.Debug;

/**
 * One instance serves both as the click listener of its own overlay menu and as the listener of
 * the interstitial it requests.
 */
public class FinishDialog implements MenuScene.IOnMenuItemClickListener, AdListener {	

	/**
	 * Menu item IDs 0, 1 and 2, given to the buttons in dialogCreate and matched in
	 * onMenuItemClicked's switch.
	 */
	protected static final int HOME = 0;
	protected static final int RESTART = HOME + 1;
	protected static final int NEXT = HOME + 2;	
	
	/**
	 * Null until dialogCreate builds it; startLevel closes it, so no click can be handled before
	 * dialogCreate.
	 */
	private MenuScene finishScene;
	private Camera camera;
	private Scene scene;
	/**
	 * The level just completed: the DBGame key for the record check, the level RESTART reloads,
	 * and the base for the level NEXT loads.
	 */
	private int LEVEL;
	
	private BaseGameActivity activity;
	private DBGame db;

	private InterstitialAd interstitial;
	private static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	/**
	 * Only stores references; no entities, database work or ad request happen until dialogCreate.
	 */
	public FinishDialog(Camera pCamera, Scene pScene, BaseGameActivity act, int level){
		scene = pScene;
		camera = pCamera;
		activity = act;
		LEVEL = level;
	}
	
	public void dialogCreate(VertexBufferObjectManager vbom){
		
		playSound();
		
		
		// The overlay is a separate MenuScene set as child scene of the game scene, so the level
		// stays drawn underneath while the menu takes input.
		finishScene = new MenuScene(camera);		
		
		// Full-camera black rectangle at half alpha that dims the level behind the window.
		Rectangle rectangle = new Rectangle(0, 0, camera.getWidth(), camera.getHeight(), vbom);
		rectangle.setColor(Color.BLACK);
		rectangle.setAlpha(0.5f);
		
		
		final Sprite finishWindow = new Sprite(0, 0, ResourcesManager.mWindowTextureRegion, vbom);
		// Centres the window in the camera, e.g. an 800-wide camera and 400-wide window put x at
		// 200.
		finishWindow.setPosition((camera.getWidth() - finishWindow.getWidth()) / 2, (camera.getHeight() - finishWindow.getHeight()) / 2);
		
		final int scoreMax = 1500;
		final int scoreMin = 700;
		final int timeMin = 5;
		
		// Score falls by 800 for every 10 ticks past 5. For example, 5 ticks gives 1500, 10 gives
		// 1100 and 15 gives 700; the clamps below keep it within 700..1500.
		double score = scoreMax + (UpperBarGame.getTik()-timeMin)/10f*(-800);
		if(score < scoreMin){
			score = scoreMin;
		}
		if(score > scoreMax){
			score = scoreMax;
		}
		// Bonuses are added after clamping, 100 each, so 10 ticks with 2 bonuses scores 1300 and
		// the total can exceed scoreMax.
		score += (UpperBarGame.countBonus*100);
 
		Text titleText = new Text(0, 0, ResourcesManager.mFont, "Level completed!", vbom);		
		Text time = new Text(0, 0, ResourcesManager.mFont, "Time: "+UpperBarGame.time, vbom);
		Text countBonus = new Text(0, 0, ResourcesManager.mFont, UpperBarGame.countBonus+"/3", vbom);
		// "%.0f" rounds the double for display, while the record check below truncates it with an
		// int cast.
		Text scoreText = new Text(0, 0, ResourcesManager.mFont, "Score: "+String.format("%.0f", score), vbom);		
	
		Sprite bonusSprite = new Sprite(0, 0, ResourcesManager.mBonusTextureRegion, vbom);
		bonusSprite.setColor(0.2f, 1f, 0.2f);
		bonusSprite.setScale(0.8f);
		
		//MENU
			
		final MyMenuItem homeButton = new MyMenuItem(HOME, ResourcesManager.mHomeButtonTextureRegion, vbom);		
		final MyMenuItem restartButton = new MyMenuItem(RESTART, ResourcesManager.mRestartButtonTextureRegion, vbom);
		final MyMenuItem nextButton = new MyMenuItem(NEXT, ResourcesManager.mNextButtonTextureRegion, vbom);				
		
		// The child scene is attached before it is filled; its items are added and positioned in
		// the steps that follow.
		scene.setChildScene(finishScene);
		
		finishScene.attachChild(rectangle);
		finishScene.attachChild(finishWindow);
		
	
		finishWindow.attachChild(titleText);
		finishWindow.attachChild(time);
		finishWindow.attachChild(countBonus);
		finishWindow.attachChild(scoreText);		
		finishWindow.attachChild(bonusSprite);
		
		
		finishScene.addMenuItem(homeButton);	
		finishScene.addMenuItem(restartButton);
		finishScene.addMenuItem(nextButton);
		
		
		// Texts are children of finishWindow, so these positions are in the window's local
		// coordinates, stacked downward from y=20 using multiples of each text's height.
		titleText.setPosition(finishWindow.getWidth()/2 - titleText.getWidth()/2, 20);
		titleText.setScaleX(0.8f);

		time.setPosition(finishWindow.getWidth()/2 - time.getWidth()/2, titleText.getHeight()*2+20);
		bonusSprite.setPosition(finishWindow.getWidth()/2 - 70, titleText.getHeight()*2+time.getHeight()+20+15);
		countBonus.setPosition(finishWindow.getWidth()/2, titleText.getHeight()*2+time.getHeight()*2+20);
		scoreText.setPosition(finishWindow.getWidth()/2 - scoreText.getWidth()/2, titleText.getHeight()*2+time.getHeight()*2 + countBonus.getHeight()*2+20);
		
		// Buttons belong to finishScene, not the window, so their coordinates add finishWindow's
		// position. Restart is centred 20 px above the window's bottom edge, home sits flush to
		// its left and next flush to its right.
		restartButton.setPosition(finishWindow.getX() + finishWindow.getWidth()/2 - restartButton.getWidth()/2 ,finishWindow.getY() + finishWindow.getHeight()-homeButton.getHeight()-20);
		homeButton.setPosition(restartButton.getX() - homeButton.getWidth(), finishWindow.getY() + finishWindow.getHeight()-homeButton.getHeight()-20);
		nextButton.setPosition(restartButton.getX() + restartButton.getWidth(), finishWindow.getY() + finishWindow.getHeight()-nextButton.getHeight()-20);

		finishScene.setBackgroundEnabled(false);		
		finishScene.setOnMenuItemClickListener(this);
		
		db = new DBGame(activity);
		db.open();
		
		// Assumes DBGame already holds a row for LEVEL, since the first row's "score" column is
		// read without checking the count.
		Cursor cursor = db.getLevelData(LEVEL);
		cursor.moveToFirst();
		// Only a strictly higher truncated score counts as a new record; a tie leaves the stored
		// row and shows no label.
		if(cursor.getInt(cursor.getColumnIndex("score")) < (int)(score)){
			//NEW RECORD!!!
			final Text rec = new Text(0, 0, ResourcesManager.mFont, "New record!", vbom);
			finishWindow.attachChild(rec);
			rec.setScale(0.7f);
			rec.setColor(Color.RED);
			// The "New record!" label goes below the score text, again in window-local
			// coordinates.
			rec.setPosition(finishWindow.getWidth()/2 - rec.getWidth()/2, titleText.getHeight()*2+time.getHeight()*2 + countBonus.getHeight()*2 + scoreText.getHeight()*2);
			db.editRec(LEVEL, UpperBarGame.getTik(), (int)(score), 3, UpperBarGame.countBonus);
		}
		
		int nextLevel = LEVEL + 1;		
		boolean nextLevelExists = true;				
		// nextLevelExists stays true only when the next level's asset opens; an IOException clears it.
		try {
		    activity.getAssets().open("level/level" + nextLevel + ".lvl").close();
		} catch (final IOException e) {
		    Debug.e(e);
		    nextLevelExists = false;
		}
				
		cursor.close();
		// The same cursor variable is reused for the next level's row. A row with zeros is added
		// only when none exists yet and the level asset was found, so replaying a level neither
		// duplicates rows nor resets a stored score.
		cursor = db.getLevelData(LEVEL+1);
		cursor.moveToFirst();
		if(cursor != null && cursor.getCount() <= 0 && nextLevelExists){
			//Есть следующий уровень!
			db.addRec(LEVEL+1, 0, 0, 3, 0);			
		}
		cursor.close();

		db.close();	
		
		// Cleared only after the score, bonus text and database record have all used it, so the
		// next level starts counting from zero.
		UpperBarGame.countBonus = 0;
		
		// The ad object is created and loaded on the UI thread, with this dialog as its listener.
		// Showing waits for onReceiveAd.
		activity.runOnUiThread(new Runnable(){
			//simply by calling new ad request
			@Override
			public void run() {
				interstitial = new InterstitialAd(activity, AD_UNIT_ID);
				AdRequest adReq = new AdRequest();
				interstitial.setAdListener(FinishDialog.this);
				interstitial.loadAd(adReq);
			}
		});
		
	}

	private void playSound(){
		ResourcesManager.snd_levelCompl.play();
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {		
		
		// Returning true marks the click as handled; unknown IDs return false.
		switch (pMenuItem.getID()) {
			case HOME:
				//Home is pressed	
				activity.finish();
				return true;
			case RESTART:
				startLevel(LEVEL);				
				return true;
			case NEXT:
				
				// At the last level there is no next level to load, so NEXT opens a yes/no dialog
				// on the UI thread. Yes opens the full version's store page through an ACTION_VIEW
				// intent, and No just cancels the dialog.
				if(LEVEL == MainMenu.LEVEL_TOT){
					
					activity.runOnUiThread(new Runnable(){
						 
						@Override
						public void run() {
							new AlertDialog.Builder(activity)
						      .setTitle("Full version")
						      .setMessage("Get the full version\n -no Ads\n -more levels")
						      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	
						          public void onClick(DialogInterface dialog, int which) {
						        	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evvavel.cutandpushfull"));
						        	  activity.startActivity(browserIntent);
						          }
						      })
						      .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog, int which) {
						              dialog.cancel();
						          }
						      })
						      .show();

						  }	
					});
					return true;
				}else{
					//Load next level
					MainGameScene.loadScreen(new Timer(){
						
						@Override
						public void cancel() {
							super.cancel();
							
							activity.runOnUpdateThread(new Runnable(){

								@Override
								public void run() {
									startLevel(LEVEL+1);									
								}								
							});
							
						}						
					}, 10);
					return true;
				}
			default:				
				return false;
		}
	}	
	
	/**
	 * Rebuilds the game scene for a level. The scene is cleared and MainGameScene.LEVEL set before
	 * LevelBuilder attaches the new entities. The tutorial for that level is then shown, the
	 * overlay closed, and the upper bar reset and shown again.
	 */
	private void startLevel(int level){
		MainGameScene.clearScene();
		
		MainGameScene.LEVEL = level;
		LevelBuilder lb = new LevelBuilder(scene, activity.getVertexBufferObjectManager(), activity.getApplicationContext());
		lb.loadLevel(level);
		
		Tutorial.getInstance(activity.getApplicationContext(), scene, activity.getVertexBufferObjectManager(), activity.getTextureManager()).showTutorial(level);
		
		finishScene.closeMenuScene();		
		MainGameScene.upperBar.reset();
		MainGameScene.upperBar.show();
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
	}

	@Override
	public void onPresentScreen(Ad arg0) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Acts only on the interstitial this dialog requested, and shows it only once it reports
		// ready.
		if (ad == interstitial) {
			if (interstitial.isReady()) {
				interstitial.show();
			}
		}		
	}
}
