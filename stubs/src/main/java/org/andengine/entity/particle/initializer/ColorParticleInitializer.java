// Stand-in for AndEngine (GLES2): gives each particle a colour within the given ranges; kept by the particle system, never run here.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ColorParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float[] mValues;

	public ColorParticleInitializer(float pMinRed, float pMaxRed, float pMinGreen, float pMaxGreen, float pMinBlue, float pMaxBlue) {
		mValues = new float[] { pMinRed, pMaxRed, pMinGreen, pMaxGreen, pMinBlue, pMaxBlue };
	}

	public ColorParticleInitializer(float pRed, float pGreen, float pBlue) {
		this(pRed, pRed, pGreen, pGreen, pBlue, pBlue);
	}
}
