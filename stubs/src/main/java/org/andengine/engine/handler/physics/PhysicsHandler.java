// Stand-in for AndEngine (GLES2): moves and turns an entity by a velocity and an angular velocity each update.
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	private final IEntity mEntity;
	protected float mVelocityX;
	protected float mVelocityY;
	protected float mAngularVelocity;

	public PhysicsHandler(IEntity pEntity) {
		mEntity = pEntity;
	}

	public void setVelocityX(float pVelocityX) {
		mVelocityX = pVelocityX;
	}

	public void setVelocityY(float pVelocityY) {
		mVelocityY = pVelocityY;
	}

	public void setAngularVelocity(float pAngularVelocity) {
		mAngularVelocity = pAngularVelocity;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onUpdate(pSecondsElapsed, mEntity);
	}

	/** Degrees per second for the angular velocity, pixels per second for the velocity. */
	protected void onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (mVelocityX != 0 || mVelocityY != 0) {
			pEntity.setPosition(pEntity.getX() + mVelocityX * pSecondsElapsed, pEntity.getY() + mVelocityY * pSecondsElapsed);
		}
		if (mAngularVelocity != 0) {
			pEntity.setRotation(pEntity.getRotation() + mAngularVelocity * pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		mVelocityX = 0;
		mVelocityY = 0;
		mAngularVelocity = 0;
	}
}
