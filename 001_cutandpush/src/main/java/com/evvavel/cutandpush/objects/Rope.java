/*
 * A drawn line that stands for a Box2D distance joint between two bodies. The body constructor
 * draws the line between their world centres and creates the joint. Each managed update redraws
 * the line to follow the bodies and cuts the rope when it overlaps either cutter sprite.
 * removeRope destroys the joint and hides the line.
 */
package com.evvavel.cutandpush.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.evvavel.cutandpush.LevelConstructor;
import com.evvavel.cutandpush.MainGameScene;
import com.evvavel.cutandpush.ResourcesManager;

import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rope extends Line {
    private PhysicsWorld mPhysicsWorld;
    Body body1, body2;
    private Joint joint;

    public Rope(float pX1, float pY1, float pX2, float pY2,
                VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pX2, pY2, pVertexBufferObjectManager);
    }

    public Rope(Body b1, Body b2, PhysicsWorld mPhysicsWorld, VertexBufferObjectManager vbom) {
        // World metres times 32 gives pixels, so a centre at (2.5, 4) m is drawn at (80, 128).
        super(b1.getWorldCenter().x * 32, b1.getWorldCenter().y * 32, b2.getWorldCenter().x * 32, b2.getWorldCenter().y * 32, vbom);

        this.mPhysicsWorld = mPhysicsWorld;

        this.body1 = b1;
        this.body2 = b2;

        setColor(0f, 0.95f, 0.99f, 0.95f);
        setLineWidth(5.0f);

        DistanceJointDef distanceJointDef = new DistanceJointDef();
        // Initialising from the two current centres sets the joint length to their present
        // distance, which it then holds.
        distanceJointDef.initialize(b1, b2, body1.getWorldCenter(), body2.getWorldCenter());
        joint = mPhysicsWorld.createJoint(distanceJointDef);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // Keep the line between the two body centres (32 pixels per meter)
        setPosition(body1.getWorldCenter().x * 32,
                body1.getWorldCenter().y * 32, body2.getWorldCenter().x * 32,
                body2.getWorldCenter().y * 32);


        // Both static cutter references are checked, so either cutter can cut the rope.
        if (this.collidesWith(MainGameScene.cutterSprite)
                || this.collidesWith(LevelConstructor.cutterSprite)) {
            playSound();

            removeRope();

        }
    }

    private void playSound() {
        ResourcesManager.snd_cutRope.play();
    }


    public void removeRope() {
        // The null check makes a second call do nothing. Ignoring updates stops this overlap test,
        // so the cut sound plays once.
        if (joint != null) {
            mPhysicsWorld.destroyJoint(joint);
            this.setIgnoreUpdate(true);
            this.setVisible(false);
            joint = null;
        }
    }
}
