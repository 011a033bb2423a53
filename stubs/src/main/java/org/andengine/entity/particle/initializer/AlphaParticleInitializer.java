// Stand-in for AndEngine (GLES2): gives each particle an alpha between a minimum and a maximum; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AlphaParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public AlphaParticleInitializer(float pMinAlpha, float pMaxAlpha) {
		mValues = new float[] { pMinAlpha, pMaxAlpha };
	}
}
