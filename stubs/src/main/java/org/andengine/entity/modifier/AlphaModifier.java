// Stand-in for AndEngine (GLES2): fades an entity's alpha from one value to another over a duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		super(pDuration);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		pItem.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pPercentage);
	}
}
