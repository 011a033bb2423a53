/*
 * A dynamic ball sprite driven by Box2D. Its physics connector, on each update, copies the body's
 * pose to the sprite, checks overlap with the two scene beams and turns a speed trace on or off.
 * Construction and then init must run before the scene updates, since init creates the body and
 * the connector and stores the scene that every particle system is attached to. Beam contact keeps
 * one collision-sound helper per beam for as long as the overlap lasts. A fast-moving ball owns at
 * most one trace particle system at a time.
 */
package com.evvavel.cutandpushfull.objects;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpushfull.CollidesManager;
import com.evvavel.cutandpushfull.MainGameScene;
import com.evvavel.cutandpushfull.ResourcesManager;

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
     * Created in init. It is also stored as the sprite's user data, so code holding the sprite can
     * reach the body.
     */
    private Body ballBody;
    private Scene scene;
    /**
     * Non-null only while the ball is fast. It is reset to null when the ball slows, so the next
     * fast stretch builds a fresh system.
     */
    private SpriteParticleSystem traceParticle;
    private PointParticleEmitter particleEmitter;
    private PhysicsConnector mPhysicsConnector;
    /**
     * One per beam. Each is created when the ball starts overlapping that beam and cleared when
     * the overlap ends, which makes the first overlapping frame detectable.
     */
    private CollidesManager cmBallBalka1;
    private CollidesManager cmBallBalka2;

    public Ball(float x, float y, ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(x, y, pTextureRegion, pSpriteVertexBufferObject);

    }
    public Ball(float x, float y, VertexBufferObjectManager vbo)
    {
        super(x, y, ResourcesManager.mBallTextureRegion, vbo);

    }

    public void init(float x, float y, Scene _scene, PhysicsWorld mPhysicsWorld, FixtureDef wallFixtureDef)
    {
        scene = _scene;

        setX(x);
        setY(y);

        // The circle body is sized from the sprite at 80% scale, so the physics ball is smaller
        // than its picture.
        setScale(0.8f);
        ballBody = PhysicsFactory.createCircleBody(mPhysicsWorld, this, BodyDef.BodyType.DynamicBody, wallFixtureDef);
        setScale(1);

        mPhysicsConnector = new PhysicsConnector(this, ballBody, true, true){
            // Position at the previous physics update, so each speed is one update's step.
            private float oldX = mX;
            private float oldY = mY;
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // The superclass call moves the sprite to the body first, so the checks below see
                // this frame's position.
                super.onUpdate(pSecondsElapsed);
                collideBalka();
                // leave a trace only while the ball moves fast enough
                double length = Math.sqrt(Math.pow(mX - oldX, 2) + Math.pow(mY - oldY, 2));
                // Speed in px/s over that one step. At 60 fps (0.0167 s) a 2.5 px
                // step gives 150, the threshold.
                if(length / pSecondsElapsed > 150 ) {
                    addTraceParticle();
                    // Moves the emitter to follow the ball, 8 px up and left of its centre, on
                    // every fast frame.
                    particleEmitter.setCenter(mX + mWidth * 0.5f - 8, mY + mHeight * 0.5f - 8);
                }
                else{
                    // Stops spawning without detaching, so particles already alive fade out over
                    // their one-second life.
                    if(traceParticle !=null)
                    {traceParticle.setParticlesSpawnEnabled(false);
                        traceParticle = null;}
                }
                // Saved after the speed test so the next update measures just its own step.
                oldX = mX;
                oldY = mY;

            }
        };

        mPhysicsWorld.registerPhysicsConnector(mPhysicsConnector);
        setUserData(ballBody);
    }
    public Body getBallBody() {return ballBody;}
    public PhysicsConnector getPhysicsConnector() {return mPhysicsConnector;}

    /**
     * Runs the same steps for each beam. The first overlapping frame creates a sound helper and a
     * one-off burst, and each further overlapping frame calls collideSounds. The first frame
     * without overlap stops the sounds and clears the helper, so touching again counts as a new
     * contact.
     */
    private void collideBalka() {
        if (this.collidesWith(MainGameScene.balka1Sprite)){
            if (cmBallBalka1 == null) {
                cmBallBalka1 = new CollidesManager();
                addFallParticle();
                Log.d("myLogs","тук");
            }
            cmBallBalka1.collideSounds(this, MainGameScene.balka1Sprite);
        }
        else {
            if (cmBallBalka1 != null){
                cmBallBalka1.collideSoundsStop();
                cmBallBalka1 = null;
        }
        }
        if (this.collidesWith(MainGameScene.balka2Sprite)){
            if (cmBallBalka2 == null) {
                cmBallBalka2 = new CollidesManager();
                addFallParticle();
            }
            cmBallBalka2.collideSounds(this, MainGameScene.balka2Sprite);
        }
        else {
            if (cmBallBalka2 != null) {
                cmBallBalka2.collideSoundsStop();
                cmBallBalka2 = null;
            }
        }
    }
    /**
     * One-shot burst at the ball's left edge, half its height down: 10 to 15 particles per second
     * with at most 3 alive. They are thrown sideways up to 60 px/s and downward at 20 to 50 px/s
     * with a downward pull of 100, and fade from opaque to clear over their first second.
     */
    private void addFallParticle()
    {
        final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
                    new PointParticleEmitter(mX, mY + mHeight / 2), 10, 15, 3,
                    ResourcesManager.mParticleTextureRegion, getVertexBufferObjectManager());

            particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-60, 60, 20, 50));
            particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.6f, 1.0f));
            particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(0.4f, 0.6f));
            // Red is fixed at 0, green falls between 0.75 and 1 and blue is 1, giving bluish
            // tints.
            particleSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(0f, 0f, 0.75f, 1f, 1f, 1f));

            GravityParticleInitializer<Sprite> gravity = new GravityParticleInitializer<Sprite>();
            gravity.setAccelerationY(100);
            gravity.setAccelerationX(-15, 15);
            particleSystem.addParticleInitializer(gravity);

            particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0f, 1, 1, 0));

            scene.attachChild(particleSystem);

    }
    private void addTraceParticle()
    {
        // Builds only when none exists, so calling this every fast frame makes one system, not one
        // per frame.
        if (traceParticle == null) {
            particleEmitter = new PointParticleEmitter(mX + mWidth * 0.5f - 8, mY + mHeight * 0.5f - 8);
            // Emits 25 particles per second with at most 25 alive. Each lives 1 s and, over its
            // first 0.8 s, shrinks from 4.5 to 0.1 scale while fading from 0.5 to 0 alpha.
            traceParticle = new SpriteParticleSystem(particleEmitter, 25, 25, 25,
                    ResourcesManager.mParticleTextureRegion, getVertexBufferObjectManager());
            traceParticle.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, 1, 1));
            traceParticle.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.0f));
            traceParticle.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.8f, 4.5f, 0.1f));
            traceParticle.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.8f, 0.5f, 0.0f));
            // The trace sits at z -1 and the ball at z 0, and sortChildren then applies the order,
            // so the trail draws behind the ball.
            traceParticle.setZIndex(-1);
            setZIndex(0);
            scene.attachChild(traceParticle);
            scene.sortChildren();
        }
    }
}
