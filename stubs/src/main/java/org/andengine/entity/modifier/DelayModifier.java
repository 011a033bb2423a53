// Stand-in for AndEngine (GLES2): a modifier that only lets its duration pass.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
	}
}
