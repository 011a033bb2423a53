// Stand-in for AndEngine (GLES2): fades each particle between two times of its life; kept by the particle system, never run here.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float[] mValues;

	public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
		mValues = new float[] { pFromTime, pToTime, pFromAlpha, pToAlpha };
	}
}
