// Stand-in for AndEngine's Box2D extension: keeps a shape centred on its body (32 px a metre) and turned with it, once per physics step.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.IShape;

public class PhysicsConnector implements IUpdateHandler {
    // No fields named mX, mY, mWidth or mHeight: subclasses written inside a sprite read the sprite's.
    protected final IShape mShape;
    protected final Body mBody;
    protected boolean mUpdatePosition;
    protected boolean mUpdateRotation;

    public PhysicsConnector(IShape pShape, Body pBody, boolean pUpdatePosition, boolean pUpdateRotation) {
        mShape = pShape;
        mBody = pBody;
        mUpdatePosition = pUpdatePosition;
        mUpdateRotation = pUpdateRotation;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mUpdatePosition) {
            Vector2 centre = mBody.getPosition();
            mShape.setPosition(centre.x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getWidth() * 0.5f,
                    centre.y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT - mShape.getHeight() * 0.5f);
        }
        if (mUpdateRotation) {
            mShape.setRotation((float) Math.toDegrees(mBody.getAngle()));
        }
    }

    @Override
    public void reset() {
    }
}
