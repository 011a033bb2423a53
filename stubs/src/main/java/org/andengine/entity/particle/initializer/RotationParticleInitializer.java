// Stand-in for AndEngine (GLES2): gives each particle a rotation between a minimum and a maximum; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class RotationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public RotationParticleInitializer(float pMinRotation, float pMaxRotation) {
		mValues = new float[] { pMinRotation, pMaxRotation };
	}
}
