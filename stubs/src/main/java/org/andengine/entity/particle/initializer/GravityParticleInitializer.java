// Stand-in for AndEngine (GLES2): gives each particle an acceleration; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class GravityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private float mMinAccelerationX, mMaxAccelerationX, mMinAccelerationY, mMaxAccelerationY;

	public GravityParticleInitializer() {
	}

	public void setAccelerationX(float pMinAccelerationX, float pMaxAccelerationX) {
		mMinAccelerationX = pMinAccelerationX;
		mMaxAccelerationX = pMaxAccelerationX;
	}

	public void setAccelerationY(float pAccelerationY) {
		mMinAccelerationY = pAccelerationY;
		mMaxAccelerationY = pAccelerationY;
	}
}
