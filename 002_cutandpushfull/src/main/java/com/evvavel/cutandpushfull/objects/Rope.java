/*
 * A drawn line tied to a Box2D distance joint between two bodies, which holds their centres at the
 * distance they had when the rope was built. Every frame the line is moved to the current body
 * centres. If it touches either scene's cutter sprite, the joint is destroyed and the line hidden.
 */
package com.evvavel.cutandpushfull.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.evvavel.cutandpushfull.LevelConstructor;
import com.evvavel.cutandpushfull.MainGameScene;
import com.evvavel.cutandpushfull.ResourcesManager;

import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rope extends Line {

    private Joint joint;
    Body body1, body2;
    private PhysicsWorld mPhysicsWorld;

    public Rope(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pX2, pY2, pVertexBufferObjectManager);
    }
    public Rope(Body bBody1, Body bBody2, PhysicsWorld _mPhysicsWorld, VertexBufferObjectManager vbom) {
        // Box2D works in meters and times 32 gives pixels, so a centre at (2.5, 4) starts the line
        // at (80, 128).
        super(bBody1.getWorldCenter().x * 32, bBody1.getWorldCenter().y * 32,
                bBody2.getWorldCenter().x * 32, bBody2.getWorldCenter().y * 32, vbom);
        mPhysicsWorld = _mPhysicsWorld;
        body1 = bBody1;
        body2 = bBody2;
        setColor(0,0.95f, 0.99f, 0.95f);
        setLineWidth(5f);



        DistanceJointDef distanceJointDef= new DistanceJointDef();
        // The anchors are the two world centres, so the rest length is their current gap.
        distanceJointDef.initialize(bBody1, bBody2, bBody1.getWorldCenter(), bBody2.getWorldCenter());
        joint = mPhysicsWorld.createJoint(distanceJointDef);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // keep the line between both body centers (meters to pixels)
        setPosition(body1.getWorldCenter().x * 32,
                body1.getWorldCenter().y * 32,
                body2.getWorldCenter().x * 32,
                body2.getWorldCenter().y * 32);

        // Both static cutter fields are checked, and either one touching the line cuts it.
        if (this.collidesWith(MainGameScene.cutterSprite) || this.collidesWith(LevelConstructor.cutterSprite))
        {
            playSound();
            removeRope();
        }
    }
    private void playSound() {
        ResourcesManager.snd_cutRope.play();
    }
    public void removeRope(){
        // The joint test makes cutting happen once, and later calls do nothing.
        if (joint!=null) {
            mPhysicsWorld.destroyJoint(joint);
            // Ignoring updates stops the repositioning and the cutter test, so the cut sound does
            // not replay.
            setIgnoreUpdate(true);
            setVisible(false);
            joint = null;
        }
    }
}
