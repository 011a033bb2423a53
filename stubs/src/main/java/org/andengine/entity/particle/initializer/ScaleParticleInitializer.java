// Stand-in for AndEngine (GLES2): gives each particle a scale between a minimum and a maximum; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ScaleParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public ScaleParticleInitializer(float pMinScale, float pMaxScale) {
		mValues = new float[] { pMinScale, pMaxScale };
	}
}
