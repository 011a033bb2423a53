// Stand-in for AndEngine (GLES2): calls its callback once (or every period, when auto-resetting) after the given update time.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mSecondsPassed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(float pTimerSeconds, ITimerCallback pTimerCallback) {
		this(pTimerSeconds, false, pTimerCallback);
	}

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		// Zero or negative seconds are accepted in this stub, and with auto-reset such a timer
		// never fires; AndEngine's constructor throws for them.
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mTimerCallbackTriggered) {
			return;
		}
		mSecondsPassed += pSecondsElapsed;
		if (mAutoReset) {
			while (mTimerSeconds > 0 && mSecondsPassed >= mTimerSeconds) {
				mSecondsPassed -= mTimerSeconds;
				mTimerCallback.onTimePassed(this);
			}
		} else if (mSecondsPassed >= mTimerSeconds) {
			mTimerCallbackTriggered = true;
			mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		mTimerCallbackTriggered = false;
		mSecondsPassed = 0;
	}
}
