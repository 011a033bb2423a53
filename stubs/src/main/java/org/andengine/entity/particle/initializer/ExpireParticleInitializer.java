// Stand-in for AndEngine (GLES2): ends each particle after its life time; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public ExpireParticleInitializer(float pLifeTime) {
		mValues = new float[] { pLifeTime };
	}
}
