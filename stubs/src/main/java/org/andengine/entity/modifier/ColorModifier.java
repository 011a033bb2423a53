// Stand-in for AndEngine (GLES2): moves an entity's colour from one RGB to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ColorModifier extends DurationEntityModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public ColorModifier(float pDuration, float pFromRed, float pToRed, float pFromGreen, float pToGreen,
			float pFromBlue, float pToBlue) {
		super(pDuration);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setColor(mFromRed + (mToRed - mFromRed) * pPercentage,
				mFromGreen + (mToGreen - mFromGreen) * pPercentage,
				mFromBlue + (mToBlue - mFromBlue) * pPercentage);
	}
}
