/*
 * Builds an overlay settings menu with slide switches for sound and music and a three-way language
 * choice, and saves each change to the "MyPref" shared preferences. The constructor only loads the
 * stored values. getSettingScene must run before any touch arrives, because the toggle methods and
 * langChange use sprite fields that only it creates. Touches go through onAreaTouched: a down
 * press picks a language, closes the menu or records where a drag starts; a move drags a ball and
 * flips its switch past a distance limit; a release snaps a short drag back. Each ball's rest X
 * and its on/off flag are shared state that the paired ON/OFF methods keep in step.
 */
package com.evvavel.cutandpushfull;

import android.content.Context;
import android.content.SharedPreferences;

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

/**
 * Serves as the touch listener of the scene it builds, so all switch and language state is kept in
 * these instance fields.
 */
public class SettingScene implements IOnAreaTouchListener {
	private AnimatedSprite ballSound, fieldSound, ballMusic, fieldMusic, langEng, langRus, langDeu, menuSprite;
	private Text soundOnOff,musicOnOff, english, russian, deutsch;
	private MenuScene settingScene;
	private boolean musicON;
	/**
	 * Start X values are the balls' rest positions in their field's local coordinates; downX and
	 * deltaX are shared by both switches.
	 */
	private float ballSoundStartX,ballMusicStartX, downX, deltaX;
	/**
	 * Drag distance, in field-local units, that flips a switch; a release after a shorter drag
	 * returns the ball to rest.
	 */
	private final float movelimit = 30;
	private boolean soundON;
	public static final String SOUND_ON = "sound_on";
	public static final String MUSIC_ON = "music_on";
	public static final String LANG = "lang";
	private SharedPreferences sPref;
	private String lang;

	public SettingScene(Context context) {
		// Missing keys fall back to sound on, music on and "RU".
		sPref = context.getSharedPreferences("MyPref",Context.MODE_PRIVATE);
		soundON = sPref.getBoolean(SOUND_ON, true);
		musicON = sPref.getBoolean(MUSIC_ON, true);
		lang = sPref.getString(LANG, "RU");
	}

	public MenuScene getSettingScene(Camera mCamera,
			VertexBufferObjectManager mvboManager) {

		// Dithering is enabled again on every draw, after the superclass preDraw runs.
		settingScene = new MenuScene(mCamera) {
			@Override
			protected void preDraw(final GLState pGLState, final Camera pCamera) {
				super.preDraw(pGLState, pCamera);		
				pGLState.enableDither();
			}
		};
		// With the background off, the scene underneath stays visible behind the window.
		settingScene.setBackgroundEnabled(false);

		menuSprite = new AnimatedSprite(0, 0, MainMenu.levelMenuTexture, mvboManager);
		Text menu = new Text(0, 0,MainMenu.mFont, "Menu", mvboManager);
		menuSprite.attachChild(menu);
		menu.setScale(0.375f);
		// The label sits at the left edge and is centred vertically on the button.
		menu.setPosition(0, (menuSprite.getHeight()-menu.getHeight())*0.5f);
		settingScene.attachChild(menuSprite);
		
		// The window is stretched 1.2x horizontally. Each child divides its own X scale by
		// windowScale to cancel the stretch: 0.5f / 1.2 times 1.2 gives a net 0.5.
		float windowScale = 1.2f;
		
		Sprite window = new Sprite(0, 0, MainMenu.windowTexture,	mvboManager);
		// Scaling about the middle grows the window equally on both sides, so centring it with its
		// unscaled width still works.
		window.setScaleCenter(window.getWidth()*0.5f, window.getHeight()*0.5f);
		window.setScaleX(windowScale);
		window.setPosition((mCamera.getWidth() - window.getWidth()) * 0.5f,	(mCamera.getHeight() - window.getHeight()) * 0.5f);
		Text musicText, soundText;
		
		soundText = new Text(0, 0,MainMenu.mFont, "Sounds", mvboManager);
		soundText.setScaleCenter(0,0);
		soundText.setScale(0.5f);
		soundText.setScaleX(0.5f/windowScale);
		soundText.setPosition(20, 50);
		window.attachChild(soundText);
		
		fieldSound = new AnimatedSprite(0, 0,MainMenu.settFieldTexture, mvboManager);
		// Scaling about the right edge keeps that edge fixed while 1/windowScale cancels the
		// window stretch, giving a net X scale of 1.
		fieldSound.setScaleCenter(fieldSound.getWidth(),0);
		fieldSound.setScaleX(1/windowScale);
		// Right edge 10 units inside the window, vertically centred on the label's scaled midline.
		fieldSound.setPosition(window.getWidth()-fieldSound.getWidth() - 10, soundText.getY()+soundText.getHeightScaled()*0.5f - fieldSound.getHeight()*0.5f);
		window.attachChild(fieldSound);
		
		ballSound = new AnimatedSprite(0, 0,MainMenu.settBallTexture, mvboManager);
		// The ball starts at the right end of the track, the ON position.
		ballSound.setPosition(fieldSound.getWidth()-ballSound.getWidth() - 15, fieldSound.getHeight()*0.5f-ballSound.getHeight()*0.5f);
		fieldSound.attachChild(ballSound);
		
		// Room for three characters so setText("OFF") fits later.
		soundOnOff = new Text(0, 0,MainMenu.mFont, "ON", "OFF".length(), mvboManager);
		soundOnOff.setScale(0.425f);
		soundOnOff.setColor(1f, 0.6f, 0.2f);
		soundOnOff.setPosition(0, fieldSound.getHeight()*0.5f-soundOnOff.getHeight()*0.5f-3);
		fieldSound.attachChild(soundOnOff);
		if(!soundON) {
			ballSoundStartX+=113;
			soundOFF();
		}
		Sprite line;
		
		line = new Sprite(0, 0, MainMenu.settLineTexture,	mvboManager);
		line.setScaleX(0.65f);
		// A divider 20 units below the label.
		line.setPosition((window.getWidth()-line.getWidth())*0.5f, soundText.getY()+soundText.getHeightScaled()+20);
		window.attachChild(line);

		musicText = new Text(0, 0,MainMenu.mFont, "Music", mvboManager);
		musicText.setScaleCenter(0,0);
		musicText.setScale(0.5f);
		musicText.setScaleX(0.5f/windowScale);
		musicText.setPosition(20, 130);
		window.attachChild(musicText);
		
		fieldMusic = new AnimatedSprite(0, 0,MainMenu.settFieldTexture, mvboManager);
		fieldMusic.setScaleCenter(fieldMusic.getWidth(),0);
		fieldMusic.setScaleX(1/windowScale);
		fieldMusic.setPosition(window.getWidth()-fieldMusic.getWidth() - 10, musicText.getY()+musicText.getHeightScaled()*0.5f - fieldMusic.getHeight()*0.5f);
		window.attachChild(fieldMusic);
		
		ballMusic = new AnimatedSprite(0, 0,MainMenu.settBallTexture, mvboManager);
		ballMusic.setPosition(fieldMusic.getWidth()-ballMusic.getWidth() - 15, fieldMusic.getHeight()*0.5f-ballMusic.getHeight()*0.5f);
		fieldMusic.attachChild(ballMusic);
		
		musicOnOff = new Text(0, 0,MainMenu.mFont, "ON", "OFF".length(), mvboManager);
		musicOnOff.setScale(0.425f);
		musicOnOff.setColor(1f, 0.6f, 0.2f);
		musicOnOff.setPosition(0, fieldMusic.getHeight()*0.5f-musicOnOff.getHeight()*0.5f-3);
		fieldMusic.attachChild(musicOnOff);
		if(!musicON) {
			ballMusicStartX+=113;
			musicOFF();
		}
		
		line = new Sprite(0, 0, MainMenu.settLineTexture,	mvboManager);
		line.setScaleX(0.65f);
		line.setPosition((window.getWidth()-line.getWidth())*0.5f, musicText.getY()+musicText.getHeightScaled()+20);
		window.attachChild(line);
		
		Text langText = new Text(0, 0,MainMenu.mFont, "Language", mvboManager);
		langText.setScaleCenter(0,0);
		langText.setScale(0.5f);
		langText.setScaleX(0.5f/windowScale);
		langText.setPosition(20, 210);
		window.attachChild(langText);

		langEng = new AnimatedSprite(0, 0,MainMenu.settFieldTexture, mvboManager);
		// Tile 1 is the unselected look until langChange highlights one button.
		langEng.setCurrentTileIndex(1);
		langEng.setScaleCenter(langEng.getWidth(),0);
		langEng.setScaleX(1/windowScale);
		langEng.setPosition(window.getWidth()-langEng.getWidth() - 10, langText.getY()+langText.getHeightScaled()*0.5f - langEng.getHeight()*0.5f);
		window.attachChild(langEng);
		
		english = new Text(0, 0,MainMenu.mFont, "English", mvboManager);
		english.setScaleCenter(20,0);
		english.setScale(0.425f);
		english.setColor(0.8f, 0.8f, 0.8f);
		english.setPosition(langEng.getWidthScaled()*0.5f - english.getWidthScaled()*0.5f, langEng.getHeightScaled()*0.5f-english.getHeightScaled()*0.5f-5);
		langEng.attachChild(english);
		
		langRus = new AnimatedSprite(0, 0,MainMenu.settFieldTexture, mvboManager);
		langRus.setCurrentTileIndex(1);
		langRus.setScaleCenter(langRus.getWidth(),0);
		langRus.setScaleX(1/windowScale);
		// Each language button sits one button height, less 20, below the one above it.
		langRus.setPosition(window.getWidth()-langRus.getWidth() - 10, langEng.getY()+langEng.getHeight() - 20);
		window.attachChild(langRus);
		
		russian = new Text(0, 0,MainMenu.mFont, "Russian", mvboManager);
		russian.setScaleCenter(20,0);
		russian.setScale(0.375f);
		russian.setColor(0.8f, 0.8f, 0.8f);
		russian.setPosition(langRus.getWidthScaled()*0.5f - russian.getWidthScaled()*0.5f, langRus.getHeightScaled()*0.5f-russian.getHeightScaled()*0.5f-3);
		langRus.attachChild(russian);

		langDeu = new AnimatedSprite(0, 0,MainMenu.settFieldTexture, mvboManager);
		langDeu.setCurrentTileIndex(1);
		langDeu.setScaleCenter(langDeu.getWidth(),0);
		langDeu.setScaleX(1/windowScale);
		langDeu.setPosition(window.getWidth()-langDeu.getWidth() - 10, langRus.getY()+langRus.getHeight() - 20);
		window.attachChild(langDeu);
		
		deutsch = new Text(0, 0,MainMenu.mFont, "Deutsch", mvboManager);
		deutsch.setScaleCenter(20,0);
		deutsch.setScale(0.375f);
		deutsch.setColor(0.8f, 0.8f, 0.8f);
		deutsch.setPosition(langDeu.getWidthScaled()*0.5f - deutsch.getWidthScaled()*0.5f, langDeu.getHeightScaled()*0.5f-deutsch.getHeightScaled()*0.5f-3);
		langDeu.attachChild(deutsch);
		
		// Highlights the stored language; it also writes the same value back to preferences.
		langChange(lang);
	
		
		settingScene.attachChild(window);

		// Only the fields, language buttons and menu button are touch areas; the balls are
		// children of the fields, so a field's local X is the ball's coordinate space.
		settingScene.setOnAreaTouchListener(this);
		settingScene.registerTouchArea(fieldSound);
		settingScene.registerTouchArea(fieldMusic);
		settingScene.registerTouchArea(langEng);
		settingScene.registerTouchArea(langRus);
		settingScene.registerTouchArea(langDeu);
		settingScene.registerTouchArea(menuSprite);
		// Read after any OFF adjustment, so the rest X matches the ball's current spot.
		ballSoundStartX = ballSound.getX();
		ballMusicStartX = ballMusic.getX();
		return settingScene;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
	
		// Language buttons and the menu button act on press; any other area is a switch field and
		// only stores the drag start.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			
			if (pTouchArea.equals(langEng))
				langChange("EN");
			else if(pTouchArea.equals(langRus))
				langChange("RU");
			else if(pTouchArea.equals(langDeu))
				langChange("DE");
			else if(pTouchArea.equals(menuSprite)){ 
				// Tile 1 of the menu button is shown as the scene closes.
				menuSprite.setCurrentTileIndex(1);
				settingScene.closeMenuScene();
			}
			else
				downX = pTouchAreaLocalX;

		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

			// deltaX is measured from the press point, so it stays relative to the original press
			// even after a flip.
			deltaX = pTouchAreaLocalX - downX;
			if (pTouchArea.equals(fieldSound)) {
				
				// The ball follows the finger only toward the opposite state: right when off, left
				// when on. After a flip the flag changes, so continuing the same way cannot flip
				// it again.
				if ((deltaX > 0 && soundON == false)
						|| (deltaX < 0 && soundON == true)) {
					ballSound.setPosition(ballSoundStartX + deltaX, ballSound.getY());					
					// For example, a switch that is on is dragged to deltaX = −31, which is past
					// −30, so soundOFF moves the rest X 100 left and snaps the ball there.
					if (deltaX < -movelimit) {
						soundOFF();
					} else if (deltaX > movelimit) {
						soundON();
					}
				}
			} else if(pTouchArea.equals(fieldMusic)) {
				
				if ((deltaX > 0 && musicON == false)
						|| (deltaX < 0 && musicON == true)) {
					ballMusic.setPosition(ballMusicStartX + deltaX, ballMusic.getY());					
					if (deltaX < -movelimit) {
						musicOFF();
					} else if (deltaX > movelimit) {
						musicON();
					}
				}
				
			}
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
			
			// Uses the last deltaX computed during a move, so a drag shorter than the limit snaps
			// back to the unchanged rest X.
			if ((pTouchArea.equals(fieldSound)) && (Math.abs(deltaX) < movelimit))
				ballSound.setPosition(ballSoundStartX, ballSound.getY());
			else if ((pTouchArea.equals(fieldMusic)) && (Math.abs(deltaX) < movelimit))
				ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
		}
		// Every touch on a registered area is reported as handled.
		return true;
	}
	
	/**
	 * Inverse of soundOFF: ±100 for the ball and ∓50 for the label cancel out, so alternating
	 * calls keep positions consistent.
	 */
	private void soundON(){
		ballSoundStartX+=100;
		ballSound.setPosition(ballSoundStartX, ballSound.getY());
		ballSound.setCurrentTileIndex(0);
		fieldSound.setCurrentTileIndex(0);
		soundOnOff.setPosition(soundOnOff.getX()-50, soundOnOff.getY());
		soundOnOff.setText("ON");
		soundOnOff.setColor(1f, 0.6f, 0.2f);
		soundON = true;
				
    	// commit writes synchronously, so the value is stored before the method returns.
    	SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(SOUND_ON, soundON);
		ed.commit();
	}
	
	/**
	 * Moves the rest X 100 left, shows tile 1 and slides the label 50 right so "OFF" sits on the
	 * other side of the ball.
	 */
	private void soundOFF(){

		ballSoundStartX-=100;
		ballSound.setPosition(ballSoundStartX, ballSound.getY());
		ballSound.setCurrentTileIndex(1);
		fieldSound.setCurrentTileIndex(1);
		soundOnOff.setPosition(soundOnOff.getX()+50, soundOnOff.getY());
		soundOnOff.setColor(0.8f, 0.8f, 0.8f);
		soundOnOff.setText("OFF");
		soundON = false;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(SOUND_ON, soundON);
		ed.commit();
	}

	/**
	 * Same steps as soundON, applied to the music switch and the MUSIC_ON key.
	 */
	private void musicON(){

		ballMusicStartX+=100;
		ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
		ballMusic.setCurrentTileIndex(0);
		fieldMusic.setCurrentTileIndex(0);
		musicOnOff.setPosition(musicOnOff.getX()-50, musicOnOff.getY());
		musicOnOff.setText("ON");
		musicOnOff.setColor(1f, 0.6f, 0.2f);
		musicON = true;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(MUSIC_ON, musicON);
		ed.commit();
	}
	
	/**
	 * Same steps as soundOFF, applied to the music switch.
	 */
	private void musicOFF(){
		ballMusicStartX-=100;
		ballMusic.setPosition(ballMusicStartX, ballMusic.getY());
		ballMusic.setCurrentTileIndex(1);
		fieldMusic.setCurrentTileIndex(1);
		musicOnOff.setPosition(musicOnOff.getX()+50, musicOnOff.getY());
		musicOnOff.setColor(0.8f, 0.8f, 0.8f);
		musicOnOff.setText("OFF");
		musicON = false;
		SharedPreferences.Editor ed = sPref.edit();
		ed.putBoolean(MUSIC_ON, musicON);
		ed.commit();
	}
	
	/**
	 * The code is saved before the visuals change, so a value other than EN, RU or DE is still
	 * stored but leaves every button unchanged.
	 */
	private void langChange(String currentLang){

    	SharedPreferences.Editor ed = sPref.edit();
		ed.putString(LANG, currentLang);
		ed.commit();
		
		// The selected button gets tile 0 and orange text; the other two get tile 1 and grey.
		if(currentLang.equals("EN")) {
			langEng.setCurrentTileIndex(0);
			langRus.setCurrentTileIndex(1);
			langDeu.setCurrentTileIndex(1);		
			english.setColor(1f, 0.6f, 0.2f);
			russian.setColor(0.8f, 0.8f, 0.8f);
			deutsch.setColor(0.8f, 0.8f, 0.8f);
		}
		else if (currentLang.equals("RU")) {
			langEng.setCurrentTileIndex(1);
			langRus.setCurrentTileIndex(0);
			langDeu.setCurrentTileIndex(1);			
			english.setColor(0.8f, 0.8f, 0.8f);
			russian.setColor(1f, 0.6f, 0.2f);
			deutsch.setColor(0.8f, 0.8f, 0.8f);
		}
		else if (currentLang.equals("DE")) {
			langEng.setCurrentTileIndex(1);
			langRus.setCurrentTileIndex(1);
			langDeu.setCurrentTileIndex(0);			
			english.setColor(0.8f, 0.8f, 0.8f);
			russian.setColor(0.8f, 0.8f, 0.8f);
			deutsch.setColor(1f, 0.6f, 0.2f);	
		}			
	}
}
