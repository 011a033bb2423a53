// Stand-in for AndEngine (GLES2): an emitter at one point, which can be moved.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
	private float mCenterX;
	private float mCenterY;

	public PointParticleEmitter(float pCenterX, float pCenterY) {
		setCenter(pCenterX, pCenterY);
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}
}
