package com.evvavel.cutandpushfull;

import com.evvavel.cutandpushfull.objects.Bonus;

import org.andengine.entity.sprite.Sprite;

/**
 * Tracks the ball against one beam: 0 in air, DOWN on first contact, ROLL once the bump has
 * played.
 */
public class CollidesManager{
	
	// состояния столкновения мяча с балкой
	private static final int DOWN = 1;
	private static final int ROLL = 2;
	private int state;
	
	public boolean init = false;

	
	//столкновения
	public void collideSounds(Sprite ball, Sprite balka)
	{			
		// The sound needs two colliding calls after a release. The first only sets DOWN, and ROLL
		// blocks repeats until collideSoundsStop.
		if (ball.collidesWith(balka))
		{
			if(state == 0)//воздух
			{
				state = DOWN;
			}		
			else if(state == DOWN) //на быке DOWN
			{
				ResourcesManager.snd_bump.play();				
				state = ROLL;		
			}
		}	
	}
	
	//отпускание
	public void collideSoundsStop()
	{
		state = 0;
	}
	
	/**
	 * A null heart is skipped. Stopping the bonus's own updates keeps the same heart from being
	 * counted again.
	 */
	public static void bonusCollidee(Bonus bonus, Sprite bonusHeart){
			if (bonusHeart!= null){
				if (bonusHeart.collidesWith(MainGameScene.ballSprite))
				{
					bonus.setVisible(false);
					bonus.detachChild(bonusHeart);
					UpperBarGame.countBonus ++;
					UpperBarGame.bonusText.setText(UpperBarGame.countBonus + "/3");
					bonus.unregisterUpdateHandler(bonus);
					bonus.setIgnoreUpdate(true);
				}
			}
	}
}
