/*
 * Builds an AndEngine settings overlay with slide switches for sound and music and three language
 * buttons, and stores each choice in the private "MyPref" SharedPreferences. The constructor loads
 * the stored values. getSettingScene lays out a centred window, applies those values to the
 * sprites, and registers six touch areas with this object as their listener. onAreaTouched turns
 * horizontal drags on a switch field into calls to soundON, soundOFF, musicON or musicOFF, and
 * turns taps into langChange or into closing the menu. Each of those methods updates the sprites
 * and commits its preference at once. The layout reads MainMenu's static textures and font, so
 * they must be loaded before getSettingScene runs.
 */
package com.evvavel.cutandpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SettingScene implements IOnAreaTouchListener {

	private MenuScene settingScene;
	private AnimatedSprite menuSprite;
	private AnimatedSprite ballSound;
	private AnimatedSprite fieldSound;
	private AnimatedSprite ballMusic;
	private AnimatedSprite fieldMusic;
	private SharedPreferences sPref;

	/**
	 * Horizontal drag distance since ACTION_DOWN, in the touched field's local coordinates. Both
	 * switches share it, and ACTION_UP reads whatever value the last move left in it.
	 */
	private float deltaX;
	private float downX;
	/**
	 * A drag past this many units in the allowed direction flips a switch. A shorter drag snaps
	 * back on release.
	 */
	private final float movelimit = 30.0f;
	/**
	 * Rest x of each ball inside its field. During a drag the ball sits at this value plus deltaX,
	 * and the on/off methods move the rest point by 100.
	 */
	private float ballSoundStartX;
	private float ballMusicStartX;
	private boolean soundON;
	private boolean musicON;
	private Text musicOnOff;
	private Text soundOnOff;

	public static final String SOUND_ON = "sound_on";
	public static final String MUSIC_ON = "music_on";
	public static final String LANG = "lang";
	
	private String lang;
	private AnimatedSprite langEng;
	private AnimatedSprite langRus;
	private AnimatedSprite langDeu;
	
	private Text english;
	private Text russian;
	private Text deutsch;
	
	/**
	 * Missing keys default to sound on, music on and "RU".
	 */
	public SettingScene(Context context){
		sPref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		soundON = sPref.getBoolean(SOUND_ON, true);
		musicON = sPref.getBoolean(MUSIC_ON, true);
		lang = sPref.getString(LANG, "RU");
	}
	
	public MenuScene getSettingScene (Camera camera,
			VertexBufferObjectManager vertexBufferObjectManager) {
		// The anonymous subclass turns on dithering for every draw, after the base preDraw has
		// run.
		settingScene = new MenuScene(camera) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		settingScene.setBackgroundEnabled(false);

		// menu sprite pack
		menuSprite = new AnimatedSprite(0, 0,
				MainMenu.levelMenuTexture,
				vertexBufferObjectManager);
		Text menuText = new Text(0, 0, MainMenu.mFont, "Menu", vertexBufferObjectManager);
		menuSprite.attachChild(menuText);
		menuText.setScale(0.375f);
		menuText.setPosition(0, (menuSprite.getHeight() - menuText.getHeight()) * 0.5f);
		settingScene.attachChild(menuSprite);
		
		Sprite window = new Sprite(0, 0, MainMenu.windowTexture, vertexBufferObjectManager);
		float windowScale = 1.2f;
		// The window is stretched 1.2 times horizontally about its centre. Because of that,
		// centring it with unscaled sizes still centres the stretched image.
		window.setScaleCenter(window.getWidth()*0.5f, window.getHeight()*0.5f);
		window.setScaleX(windowScale);
		window.setPosition((camera.getWidth() - window.getWidth())*0.5f,
							(camera.getHeight() - window.getHeight())*0.5f);
		
		// sound settings
		Text soundText = new Text(0, 0, MainMenu.mFont, "Sounds", vertexBufferObjectManager);
		soundText.setScaleCenter(0, 0f);
		soundText.setScale(0.5f);
		// Dividing by windowScale cancels the parent's stretch: 0.5 / 1.2 ≈ 0.417, and 0.417 × 1.2
		// gives 0.5 on screen, matching the vertical scale.
		soundText.setScaleX(0.5f/windowScale);
		soundText.setPosition(20, 50);
		window.attachChild(soundText);
		
		fieldSound = new AnimatedSprite(0, 0, MainMenu.settFieldTexture, vertexBufferObjectManager);
		// Scaling by 1/1.2 about the right edge shows the field at its native width. It also keeps
		// its right edge 10 units inside the window's right edge.
		fieldSound.setScaleCenter(fieldSound.getWidth(), 0f);
		fieldSound.setScaleX(1/windowScale);
		fieldSound.setPosition(window.getWidth() - fieldSound.getWidth() - 10, 
								soundText.getY() + soundText.getHeightScaled()*0.5f - fieldSound.getHeight()*0.5f);
		window.attachChild(fieldSound);
		
		ballSound = new AnimatedSprite(0, 0, MainMenu.settBallTexture, vertexBufferObjectManager);
		// The ball starts at the right end of its field, which is the ON look.
		ballSound.setPosition(fieldSound.getWidth() - ballSound.getWidth() - 15, 
								fieldSound.getHeight()*0.5f - ballSound.getHeight()*0.5f);
		fieldSound.attachChild(ballSound);
		
		// The capacity argument reserves room for three characters, so setText can later switch
		// between "ON" and "OFF".
		soundOnOff = new Text(0, 0, MainMenu.mFont,
				"ON", "OFF".length(), vertexBufferObjectManager); // OFF is longest
		soundOnOff.setScale(0.425f);
		soundOnOff.setColor(1, 0.6f, 0.2f);
		soundOnOff.setPosition(0, fieldSound.getHeight()*0.5f - soundOnOff.getHeight()*0.5f - 3);
		fieldSound.attachChild(soundOnOff);

		// With the start field still at its default 0 on the first call, adding 113 and then
		// soundOFF's minus 100 leaves the ball at x 13. soundOFF also shifts the label and
		// rewrites the stored false.
		if (!soundON) {
			ballSoundStartX += 113;
			soundOFF();
		}
		
		
		Sprite line = new Sprite(0, 0, MainMenu.settLineTexture, vertexBufferObjectManager);
		line.setScaleX(0.65f);
		line.setPosition((window.getWidth() - line.getWidth())*0.5f, 
							soundText.getY() + soundText.getHeightScaled()+ 20);
		window.attachChild(line);
		
		// music settings
		Text musicText = new Text(0, 0, MainMenu.mFont, "Music", vertexBufferObjectManager);
		musicText.setScaleCenter(0, 0f);
		musicText.setScale(0.5f);
		musicText.setScaleX(0.5f/windowScale);
		musicText.setPosition(20, 130);
		window.attachChild(musicText);

		fieldMusic = new AnimatedSprite(0, 0, MainMenu.settFieldTexture, vertexBufferObjectManager);
		fieldMusic.setScaleCenter(fieldMusic.getWidth(), 0f);
		fieldMusic.setScaleX(1/windowScale);
		fieldMusic.setPosition(window.getWidth() - fieldMusic.getWidth() - 10, 
								musicText.getY() + musicText.getHeightScaled()*0.5f - fieldMusic.getHeight()*0.5f);
		window.attachChild(fieldMusic);
		
		ballMusic = new AnimatedSprite(0, 0, MainMenu.settBallTexture, vertexBufferObjectManager);
		ballMusic.setPosition(fieldMusic.getWidth() - ballMusic.getWidth() - 15, 
								fieldMusic.getHeight()*0.5f - ballMusic.getHeight()*0.5f);
		fieldMusic.attachChild(ballMusic);

		musicOnOff = new Text(0, 0, MainMenu.mFont,
				"ON", "OFF".length(), vertexBufferObjectManager); // OFF is longest
		musicOnOff.setScale(0.425f);
		musicOnOff.setColor(1, 0.6f, 0.2f);
		musicOnOff.setPosition(0, fieldMusic.getHeight()*0.5f - musicOnOff.getHeight()*0.5f - 3);
		fieldMusic.attachChild(musicOnOff);

		// Same shift as for sound: adding 113 and then musicOFF's minus 100 puts the ball at its
		// OFF spot.
		if (!musicON) {
			ballMusicStartX += 113;
			musicOFF();
		}
		
		Sprite line2 = new Sprite(0, 0, MainMenu.settLineTexture, vertexBufferObjectManager);
		line2.setScaleX(0.65f);
		line2.setPosition((window.getWidth() - line2.getWidth())*0.5f, 
							musicText.getY() + musicText.getHeightScaled()+ 20);
		window.attachChild(line2);
		
		// language settings
		Text langText = new Text(0, 0, MainMenu.mFont, "Language", vertexBufferObjectManager);
		langText.setScaleCenter(0, 0f);
		langText.setScale(0.5f);
		langText.setScaleX(0.5f/windowScale);
		langText.setPosition(20, 210);
		window.attachChild(langText);
		
		langEng = new AnimatedSprite(0, 0, MainMenu.settFieldTexture, vertexBufferObjectManager);
		// Tile 1 is the unselected look. langChange later picks the tile for the chosen language.
		langEng.setCurrentTileIndex(1);
		langEng.setScaleCenter(langEng.getWidth(), 0f);
		langEng.setScaleX(1/windowScale);
		langEng.setPosition(window.getWidth() - langEng.getWidth() - 10, 
				langText.getY() + langText.getHeightScaled()*0.5f - langEng.getHeight()*0.5f);
		window.attachChild(langEng);
		
		english = new Text(0, 0, MainMenu.mFont, "English", vertexBufferObjectManager);
		english.setScaleCenter(20, 0f);
		english.setScale(0.425f);
		english.setColor(0.8f, 0.8f, 0.8f);
		english.setPosition(langEng.getWidthScaled()*0.5f - english.getWidthScaled()*0.5f, 
				langEng.getHeightScaled()*0.5f - english.getHeightScaled()*0.5f - 5);
		langEng.attachChild(english);
		
		langRus = new AnimatedSprite(0, 0, MainMenu.settFieldTexture, vertexBufferObjectManager);
		langRus.setCurrentTileIndex(1);
		langRus.setScaleCenter(langRus.getWidth(), 0f);
		langRus.setScaleX(1/windowScale);
		langRus.setPosition(window.getWidth() - langRus.getWidth() - 10, 
				langEng.getY() + langEng.getHeight() - 20);
		window.attachChild(langRus);
		
		russian = new Text(0, 0, MainMenu.mFont, "Russian", vertexBufferObjectManager);
		russian.setScaleCenter(20, 0f);
		russian.setScale(0.375f);
		russian.setColor(0.8f, 0.8f, 0.8f);
		russian.setPosition(langRus.getWidthScaled()*0.5f - russian.getWidthScaled()*0.5f, 
				langRus.getHeightScaled()*0.5f - russian.getHeightScaled()*0.5f - 3);
		langRus.attachChild(russian);
		
		langDeu = new AnimatedSprite(0, 0, MainMenu.settFieldTexture, vertexBufferObjectManager);
		langDeu.setCurrentTileIndex(1);
		langDeu.setScaleCenter(langDeu.getWidth(), 0f);
		langDeu.setScaleX(1/windowScale);
		langDeu.setPosition(window.getWidth() - langDeu.getWidth() - 10, 
				langRus.getY() + langRus.getHeight() - 20);
		window.attachChild(langDeu);
		
		deutsch = new Text(0, 0, MainMenu.mFont, "Deutsch", vertexBufferObjectManager);
		deutsch.setScaleCenter(20, 0f);
		deutsch.setScale(0.375f);
		deutsch.setColor(0.8f, 0.8f, 0.8f);
		deutsch.setPosition(langDeu.getWidthScaled()*0.5f - deutsch.getWidthScaled()*0.5f, 
				langDeu.getHeightScaled()*0.5f - deutsch.getHeightScaled()*0.5f - 3);
		langDeu.attachChild(deutsch);
		
		
		// Highlights the stored language. It also writes that value back to the preferences.
		langChange(lang);
		
		// add attached objects to the SettingScene 
		settingScene.attachChild(window);
		// This object handles every registered area. The order of registration does not matter,
		// because onAreaTouched tells areas apart with equals.
		settingScene.setOnAreaTouchListener(this);
		
		settingScene.registerTouchArea(fieldSound);
		settingScene.registerTouchArea(fieldMusic);
		settingScene.registerTouchArea(langEng);
		settingScene.registerTouchArea(langRus);
		settingScene.registerTouchArea(langDeu);
		settingScene.registerTouchArea(menuSprite);
		
		// The rest positions are captured only after the optional OFF calls above. This replaces
		// their temporary values with the ball's real x, which drags then build on.
		ballSoundStartX = ballSound.getX();
		ballMusicStartX = ballMusic.getX();
		
		return settingScene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		// A press on a language button selects it, and a press on the menu sprite closes this menu
		// scene. A press anywhere else can only come from the two switch fields, so it records the
		// drag origin.
		if (pSceneTouchEvent.getAction()==MotionEvent.ACTION_DOWN){
			
			if (pTouchArea.equals(langEng)) {
				langChange("EN");
			}	else if (pTouchArea.equals(langRus)) {
				langChange("RU");
			}	else if (pTouchArea.equals(langDeu)) {
				langChange("DE");
			}	else if (pTouchArea.equals(menuSprite)) {
				
				// Tile 1 gives the pressed look before the scene is closed.
				menuSprite.setCurrentTileIndex(1);
				settingScene.closeMenuScene();
				
			} else {
				downX = pTouchAreaLocalX;
			}
			
		} else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_MOVE){
			
			// The direction test lets the ball move only toward the other state: right while off,
			// left while on. So soundOFF runs only when sound is on, and soundON only when it is
			// off. Because the calls always alternate, their ±100 and ±50 shifts cancel out in
			// pairs.
			deltaX = pTouchAreaLocalX - downX;
			if (pTouchArea.equals(fieldSound)) {
				if (((deltaX > 0)&&(!soundON))||((deltaX < 0)&&(soundON))){
					ballSound.setPosition(ballSoundStartX + deltaX, ballSound.getY());
					// Example: sound on, drag −31. soundOFF moves the rest x back by 100 and
					// clears soundON. Further leftward moves then fail the test, while dragging
					// back past +30 from the same origin turns sound on again.
					if (deltaX < -movelimit) {
						soundOFF();
					} else if (deltaX > movelimit){
						soundON();
					}
				}				
			} else if (pTouchArea.equals(fieldMusic)) {
				// Music uses the same direction test and the same 30-unit threshold as sound, with
				// its own ball and its own state.
				if (((deltaX > 0)&&(!musicON))||((deltaX < 0)&&(musicON))){
					ballMusic.setPosition(ballMusicStartX + deltaX, ballMusic.getY());
					if (deltaX < -movelimit) {
						musicOFF();
					} else if (deltaX > movelimit){
						musicON();
					}
				}				
			}
			
		} else if(pSceneTouchEvent.getAction()==MotionEvent.ACTION_UP){
			// return to initial position if movement is too small
			if (pTouchArea.equals(fieldSound)&&(Math.abs(deltaX)<movelimit)) {
				// Snapping back uses the rest x, which was never changed because no flip happened.
				ballSound.setPosition(ballSoundStartX, ballSound.getY());
			} else if (pTouchArea.equals(fieldMusic)&&(Math.abs(deltaX)<movelimit)) {
				ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
			}			
			
		}
		// Returning true marks every touch on these areas as handled.
		return true;
	}

	/**
	 * Moves the rest point 100 units right and shows the ball there. It switches the ball and
	 * field to tile 0, shifts the label 50 units left and colours it orange. Then it saves true.
	 */
	private void soundON(){
		// move ball to the init position
		ballSoundStartX += 100;
		ballSound.setPosition(ballSoundStartX, ballSound.getY());
		ballSound.setCurrentTileIndex(0);
		
		fieldSound.setCurrentTileIndex(0);
		
		// The 50-unit shift reverses soundOFF's move right, so "ON" returns to x 0 in the field.
		soundOnOff.setPosition(soundOnOff.getX() - 50, soundOnOff.getY());
		soundOnOff.setText("ON");
		soundOnOff.setColor(1, 0.6f, 0.2f);
		
		soundON=true;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(SOUND_ON, soundON);
	    // commit writes synchronously, so the value is on disk before the touch handler returns.
	    ed.commit();
	}
	
	/**
	 * Mirror of soundON: moves the rest point 100 units left and uses tile 1. It shifts the label
	 * 50 units right, turns it grey and saves false.
	 */
	private void soundOFF(){
		ballSoundStartX -= 100;
		ballSound.setPosition(ballSoundStartX, ballSound.getY());
		ballSound.setCurrentTileIndex(1);

		fieldSound.setCurrentTileIndex(1);
		
		soundOnOff.setPosition(soundOnOff.getX() + 50, soundOnOff.getY());
		soundOnOff.setColor(0.8f, 0.8f, 0.8f);
		soundOnOff.setText("OFF");
		
		soundON=false;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(SOUND_ON, soundON);
	    ed.commit();
	}

	/**
	 * Same steps as soundON, applied to the music ball, field and label and to the MUSIC_ON key.
	 */
	private void musicON(){
		// move ball to the init position
		ballMusicStartX += 100;
		ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
		ballMusic.setCurrentTileIndex(0);
		
		fieldMusic.setCurrentTileIndex(0);
		
		musicOnOff.setPosition(musicOnOff.getX() - 50, musicOnOff.getY());
		musicOnOff.setText("ON");
		musicOnOff.setColor(1, 0.6f, 0.2f);
		
		musicON=true;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(MUSIC_ON, musicON);
	    ed.commit();
	}

	/**
	 * Same steps as soundOFF, applied to the music ball, field and label and to the MUSIC_ON key.
	 */
	private void musicOFF(){
		ballMusicStartX -= 100;
		ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
		ballMusic.setCurrentTileIndex(1);

		fieldMusic.setCurrentTileIndex(1);
		
		musicOnOff.setPosition(musicOnOff.getX() + 50, musicOnOff.getY());
		musicOnOff.setColor(0.8f, 0.8f, 0.8f);
		musicOnOff.setText("OFF");
		
		musicON=false;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(MUSIC_ON, musicON);
	    ed.commit();
	}

	/**
	 * Saves the code first, then marks the matching button with tile 0 and orange text and the
	 * other two with tile 1 and grey text.
	 */
	private void langChange(String language) {
		
		SharedPreferences.Editor ed = sPref.edit();
		ed.putString(LANG, language);
	    ed.commit();

	    // A code other than "EN", "RU" or "DE" is still saved, but it leaves the buttons as they
	    // were.
	    if (language.equals("EN")) {
			langEng.setCurrentTileIndex(0);
			langRus.setCurrentTileIndex(1);
			langDeu.setCurrentTileIndex(1);
			english.setColor(1, 0.6f, 0.2f);
			russian.setColor(0.8f, 0.8f, 0.8f);
			deutsch.setColor(0.8f, 0.8f, 0.8f);
		} else if (language.equals("RU")) {
			langEng.setCurrentTileIndex(1);
			langRus.setCurrentTileIndex(0);
			langDeu.setCurrentTileIndex(1);
			english.setColor(0.8f, 0.8f, 0.8f);
			russian.setColor(1, 0.6f, 0.2f);
			deutsch.setColor(0.8f, 0.8f, 0.8f);
		} else if (language.equals("DE")) {
			langEng.setCurrentTileIndex(1);
			langRus.setCurrentTileIndex(1);
			langDeu.setCurrentTileIndex(0);
			english.setColor(0.8f, 0.8f, 0.8f);
			russian.setColor(0.8f, 0.8f, 0.8f);
			deutsch.setColor(1, 0.6f, 0.2f);
		}
		
	}
}
