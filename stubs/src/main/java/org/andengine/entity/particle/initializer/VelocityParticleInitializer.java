// Stand-in for AndEngine (GLES2): gives each particle a velocity within the given ranges; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY) {
		mValues = new float[] { pMinVelocityX, pMaxVelocityX, pMinVelocityY, pMaxVelocityY };
	}
}
