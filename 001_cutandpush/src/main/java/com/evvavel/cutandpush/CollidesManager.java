/*
 * Holds the collision rules for sounds and bonuses. Ball-on-beam contact runs through a small
 * state machine so the bump sound plays once per contact phase. Bonus pickup hides the bonus and
 * updates the shared counter and text in UpperBarGame.
 */
package com.evvavel.cutandpush;

import com.evvavel.cutandpush.objects.Bonus;

import org.andengine.entity.sprite.Sprite;

public class CollidesManager {
	public boolean init = false;
	private static final int DOWN = 1;
	private static final int ROLL = 2;
	private int state;

	/**
	 * The first colliding call moves state from 0 to DOWN, and the second plays the bump and moves
	 * to ROLL. ROLL has no branch, so the sound does not play again until collideSoundsStop sets
	 * state back to 0. Calls without a collision leave state unchanged.
	 */
	public void collideSounds(Sprite ball, Sprite balka) {
		
		if (ball.collidesWith(balka)) {
			if (state == 0) {
				state = DOWN;
			} else if (state == DOWN) {
				ResourcesManager.snd_bump.play();
				state = ROLL;
			}
		}
		
	}

	public void collideSoundsStop() {
	
		state = 0;	
	}

	
	/**
	 * The heart is tested against the static MainGameScene.ballSprite. On a hit the bonus stops
	 * updating, so it is not counted again, and the counter text shows the count out of 3.
	 */
	public static void bonusCollidee(Bonus bonus,Sprite bonusHeart) {
		
				if (bonusHeart != null && bonusHeart.collidesWith(MainGameScene.ballSprite)){
					bonus.setVisible(false);
					bonus.detachChild(bonusHeart);
					UpperBarGame.countBonus++;
					UpperBarGame.bonusText.setText(String.valueOf(UpperBarGame.countBonus) + "/3");
					bonus.unregisterUpdateHandler(bonus);
					bonus.setIgnoreUpdate(true);
				} 
	}
}
