/*
 * A dynamic circular ball that follows its Box2D body through a custom physics connector. On each
 * connector update it checks overlap with the two obstacles held statically by MainGameScene,
 * which drives collision sounds and a one-off falling-particle burst. The same update measures the
 * ball's step since the previous frame to switch a speed trail on or off. init must run before any
 * of this, because it stores the scene that the particle systems attach to and creates the body,
 * the connector and the user data.
 */
package com.evvavel.cutandpush.objects;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpush.CollidesManager;
import com.evvavel.cutandpush.MainGameScene;
import com.evvavel.cutandpush.ResourcesManager;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ball extends Sprite {
    /**
     * Also stored as the sprite's user data, so code holding only the sprite can reach the body.
     */
    private Body ballBody;
    private PhysicsConnector mPhysicsConnector;
    private Scene scene;
    /**
     * There is one manager per obstacle. It is non-null exactly while the ball overlaps that
     * obstacle, so a null field marks the next overlap as a new contact.
     */
    private CollidesManager cmBallBalka1;
    private CollidesManager cmBallBalka2;

    /**
     * The emitter is re-centred on every fast frame so the trail stays under the moving ball.
     */
    private PointParticleEmitter particleEmitter;
    /**
     * Non-null only while a trail is spawning. addTraceParticle builds a system only when this is
     * null.
     */
    private SpriteParticleSystem traceParticle;

    public Ball(float pX, float pY,
                ITextureRegion pTextureRegion,
                ISpriteVertexBufferObject pVertexBufferObject) {
        super(pX, pY, pTextureRegion, pVertexBufferObject);
    }

    public Ball(float pX, float pY, VertexBufferObjectManager vbo) {
        super(pX, pY, ResourcesManager.mBallTextureRegion, vbo);
    }

    public void init(float pX, float pY, Scene scene, PhysicsWorld mPhysicsWorld, FixtureDef fixtureDef) {
        this.scene = scene;

        // Position is set before the body is created because PhysicsFactory reads the sprite's
        // current position and size.
        setX(pX);
        setY(pY);

        // Shrink temporarily so the physics body is smaller than the sprite
        setScale(0.8f);

        // The circle radius comes from the scaled width, so a 40-pixel-wide sprite gets a body 32
        // pixels across.
        ballBody = PhysicsFactory.createCircleBody(
                mPhysicsWorld, this, BodyDef.BodyType.DynamicBody,
                fixtureDef);
        setScale(1.0f);

        // Both position and rotation are copied from the body. The overridden onUpdate is the
        // per-frame hook for the ball's collision and trail logic.
        mPhysicsConnector = new PhysicsConnector(this, ballBody, true, true) {
            // Position at the previous frame, so the distance below is one frame's step.
            private float oldX = mX, oldY = mY;

            @Override
            public void onUpdate(float pSecondsElapsed) {
                super.onUpdate(pSecondsElapsed);

                collideBalka();

                // Pixels moved this frame. Dividing by the frame time gives pixels per second: 3
                // pixels in 0.016 s is about 187, which is over 150, so the trail shows.
                double length = Math.sqrt(Math.pow(mX - oldX, 2) + Math.pow(mY - oldY, 2));

                // Show a trace only while the ball moves fast enough
                if (length / pSecondsElapsed > 150) {
                    addTraceParticle();
                    // Uses the same centre offset as when the emitter was created.
                    particleEmitter.setCenter(mX + mWidth * 0.5f - 8, mY + mHeight * 0.5f - 8);
                } else if (traceParticle != null) {
                    // Turning off spawning lets particles already alive fade out. Clearing the
                    // reference makes the next fast stretch build a fresh system.
                    traceParticle.setParticlesSpawnEnabled(false);
                    traceParticle = null;
                }
                // Saved after the check so the next frame measures only its own step.
                oldX = mX;
                oldY = mY;
            }
        };

        mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
        setUserData(ballBody);
    }

    public Body getBallBody() {
        return ballBody;
    }

    public PhysicsConnector getPhysicsConnector() {
        return mPhysicsConnector;
    }

    /**
     * For each obstacle, the first overlapping frame creates a manager and fires a particle burst.
     * Every overlapping frame passes both sprites to collideSounds. The first frame without
     * overlap calls collideSoundsStop and clears the field.
     */
    private void collideBalka() {

        if (this.collidesWith(MainGameScene.balka1Sprite)) {
            if (cmBallBalka1 == null) {
                cmBallBalka1 = new CollidesManager();
                addFallParticle();
                Log.d("myLogs", "тук");
            }
            cmBallBalka1.collideSounds(this, MainGameScene.balka1Sprite);
        } else if (cmBallBalka1 != null) {
            cmBallBalka1.collideSoundsStop();
            cmBallBalka1 = null;
        }

        if (this.collidesWith(MainGameScene.balka2Sprite)) {
            if (cmBallBalka2 == null) {
                cmBallBalka2 = new CollidesManager();
                addFallParticle();
            }
            cmBallBalka2.collideSounds(this, MainGameScene.balka2Sprite);
        } else if (cmBallBalka2 != null) {
            cmBallBalka2.collideSoundsStop();
            cmBallBalka2 = null;
        }

    }

    /**
     * A burst at the ball's left edge, halfway down, emitting 10 to 15 particles per second with
     * at most 3 alive. Particles start with sideways speed -60 to 60 and downward speed 20 to 50.
     * Gravity of 100 plus a random sideways pull of -15 to 15 acts on them. Colour is green 0.75
     * to 1 with blue 1, and alpha fades from 1 to 0 over each particle's first second.
     */
    private void addFallParticle() {

        SpriteParticleSystem fallParticle = new SpriteParticleSystem(
                new PointParticleEmitter(mX, mY + mHeight / 2), 10, 15, 3, ResourcesManager.mParticleTextureRegion, this.getVertexBufferObjectManager());

        fallParticle.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-60, 60, 20, 50));
        fallParticle.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.6f, 1));
        fallParticle.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.4f, 0.6f));
        fallParticle.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, 0, 0.75f, 1, 1, 1));


        final GravityParticleInitializer<Sprite> gravity = new GravityParticleInitializer<Sprite>();
        gravity.setAccelerationY(100);
        gravity.setAccelerationX(-15, 15);
        fallParticle.addParticleInitializer(gravity);

        fallParticle.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 1, 1, 0));

        this.scene.attachChild(fallParticle);
    }

    /**
     * Built once per fast stretch: 25 particles per second with up to 25 alive, cyan, each
     * expiring after 1 s. Each particle shrinks from scale 4.5 to 0.1 and fades from alpha 0.5 to
     * 0 over its first 0.8 s.
     */
    private void addTraceParticle() {

        if (traceParticle == null) {
            particleEmitter = new PointParticleEmitter(mX + mWidth * 0.5f - 8, mY + mHeight * 0.5f - 8);

            traceParticle = new SpriteParticleSystem(particleEmitter,
                    25, 25, 25, ResourcesManager.mParticleTextureRegion, this.getVertexBufferObjectManager());

            traceParticle.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, 1, 1));
            traceParticle.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.00f));

            traceParticle.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.8f, 4.5f, 0.1f));
            traceParticle.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.8f, 0.5f, 0));
            // Draw the trace behind the ball
            traceParticle.setZIndex(-1);
            this.setZIndex(0);
            this.scene.attachChild(traceParticle);
            // Sorting applies the new z-indices. Without it the trail, attached last, would draw
            // on top of the ball.
            this.scene.sortChildren();
        }
    }

}
