// Stand-in for AndEngine (GLES2): shared timing of the modifiers that run for a fixed duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	DurationEntityModifier(float pDuration) {
		mDuration = pDuration;
	}

	/** pPercentage runs from 0 to 1 over the duration. */
	protected abstract void onSetValue(IEntity pItem, float pPercentage);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		float used = Math.max(0, Math.min(pSecondsElapsed, mDuration - mSecondsElapsed));
		mSecondsElapsed += used;
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onSetValue(pItem, 1);
		} else {
			onSetValue(pItem, mSecondsElapsed / mDuration);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
