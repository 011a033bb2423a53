// Stand-in for AndEngine (GLES2): scales each particle between two times of its life; kept by the particle system, never run here.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float[] mValues;

	public ScaleParticleModifier(float pFromTime, float pToTime, float pFromScale, float pToScale) {
		mValues = new float[] { pFromTime, pToTime, pFromScale, pToScale };
	}
}
