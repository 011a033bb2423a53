// Stand-in for AndEngine (GLES2): runs its modifiers one after another, handing leftover time to the next.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mModifiers;
	private int mIndex;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		// An empty sequence is finished at once in this stub; AndEngine's constructor throws when
		// given no modifiers.
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		float left = pSecondsElapsed;
		while (mIndex < mModifiers.length) {
			IEntityModifier current = mModifiers[mIndex];
			left -= current.onUpdate(left, pItem);
			if (!current.isFinished()) {
				break;
			}
			mIndex++;
			if (left <= 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public boolean isFinished() {
		return mIndex >= mModifiers.length;
	}

	@Override
	public void reset() {
		mIndex = 0;
		for (IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
