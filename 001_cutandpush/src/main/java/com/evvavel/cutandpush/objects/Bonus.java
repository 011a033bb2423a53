/*
 * A collectible that bobs and spins in place until any ball in the shared list touches its small
 * child sprite. On collection it adds to the upper bar's count, plays a sound, emits a flash burst
 * and shrinks out of view. init stores the ball list and the scene, attaches the child, and starts
 * a PhysicsHandler with a slow downward speed and a constant spin. onManagedUpdate reverses the
 * vertical speed at the bob limits, checks for collection, runs the shrink, and only then lets the
 * handler move the sprite.
 */
package com.evvavel.cutandpush.objects;

import com.evvavel.cutandpush.ResourcesManager;
import com.evvavel.cutandpush.UpperBarGame;

import java.util.ArrayList;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Bonus extends Sprite {
    /**
     * The starting vertical speed. After the first reversal, DELTA_LIMIT supplies the speed
     * instead.
     */
    private static final float VELOCITY = 3.0f;
    /**
     * Used both as the bob amplitude in pixels and as the vertical speed after each reversal.
     */
    private static final float DELTA_LIMIT = 3.0f;
    private static final float ANGULAR_VELOCITY = 50;

    /**
     * Particles per second for the collection burst.
     */
    private static final float RATE_MIN = 10;
    private static final float RATE_MAX = 15;

    private PhysicsHandler mPhysicsHandler;
    private ArrayList<Ball> ballList;
    private float startPos;
    private Sprite bonusHeart;

    /**
     * Set once on collection and never cleared. While true, each frame shrinks the sprite.
     */
    private boolean dead = false;

    private Scene scene;

    public Bonus(float pX, float pY,
                 TiledTextureRegion pTextureRegion,
                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public Bonus(float pX, float pY, VertexBufferObjectManager vbom) {
        super(pX, pY, ResourcesManager.mBonusTextureRegion, vbom);

        // Starts at scale 0.8, which the shrink steps count down from.
        this.setScale(0.8f);
        setColor(0.2f, 1.0f, 0.2f);
    }

    public void init(ArrayList<Ball> ballList, Scene scene) {
        this.scene = scene;

        this.ballList = ballList;

        bonusHeart = new Sprite(0, 0, ResourcesManager.mBonusTextureRegion, this.getVertexBufferObjectManager());
        // Scaled to 0.1 about its centre, so a ball must reach near the bonus's middle to collect
        // it.
        bonusHeart.setScale(0.1f);
        this.attachChild(bonusHeart);

        mPhysicsHandler = new PhysicsHandler(this);

        this.registerUpdateHandler(mPhysicsHandler);

        // The bob is measured from wherever the sprite sits when init runs, so it must be
        // positioned first.
        startPos = this.mY;

        mPhysicsHandler.setVelocityY(VELOCITY);

        mPhysicsHandler.setAngularVelocity(ANGULAR_VELOCITY);

    }

    protected void onManagedUpdate(float pSecondsElapsed) {

        float delta;

        // Bob up and down around the start position
        delta = (this.mY - startPos);

        // For example, with startPos 100, once mY passes 103 the speed becomes -3 and mY is pinned
        // at 102.99. Below 97 the speed becomes +3 and mY is pinned at 97.01. Pinning just inside
        // the band keeps the next frame from triggering again.
        if (delta > DELTA_LIMIT) {
            mPhysicsHandler.setVelocityY(-DELTA_LIMIT);
            this.mY = startPos + DELTA_LIMIT - 0.01f;
        } else if (delta < -DELTA_LIMIT) {
            mPhysicsHandler.setVelocityY(DELTA_LIMIT);
            this.mY = startPos - DELTA_LIMIT + 0.01f;
        }


        if (bonusHeart != null) {

            // One touching ball is enough. The break stops the loop from using the child after it
            // has been cleared.
            for (Ball ball : ballList) {
                if (bonusHeart.collidesWith(ball)) {
                    super.detachChild(bonusHeart);
                    bonusHeart = null;

                    // The count is raised only when the bar text exists, and is shown as a number
                    // out of 3.
                    if (UpperBarGame.bonusText != null) {

                        UpperBarGame.countBonus++;
                        UpperBarGame.bonusText.setText(UpperBarGame.countBonus + "/3");
                    }
                    dead = true;
                    playSound();
                    addParticle();
                    break;
                }
            }

        }

        // Shrink away after being collected
        if (dead) {
            // Each frame after collection takes 0.2 off the scale, so from 0.8 the sprite is gone
            // within a few frames. Once it is below 0.2, the sprite is hidden and stops receiving
            // updates.
            if (mScaleX < 0.2f) {
                this.setVisible(false);
                this.unregisterUpdateHandler(this);
                this.setIgnoreUpdate(true);
            }

            this.setScale(mScaleX - 0.2f);
        }

        // Running the superclass last lets the PhysicsHandler move the sprite with the speed
        // chosen above.
        super.onManagedUpdate(pSecondsElapsed);
    }

    private void playSound() {
        ResourcesManager.snd_bonus.play();
    }

    public Sprite getHeart() {
        return bonusHeart;
    }

    private void addParticle() {

        // The burst is placed 10 pixels up and left of the sprite's corner, with at most 3
        // particles alive. Particles get random rotation from -90 to 20, alpha 0.3 to 0.6, and
        // green 0.75 to 1 with blue 0.4 to 1. Each shrinks from scale 1 to 0 over its first 0.5 s.
        SpriteParticleSystem particle = new SpriteParticleSystem(
                new PointParticleEmitter(mX - 10, mY - 10), RATE_MIN, RATE_MAX, 3,
                ResourcesManager.mParticleFlashTextureRegion,
                this.getVertexBufferObjectManager());

        particle.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.3f, 0.6f));
        particle.addParticleInitializer(new ScaleParticleInitializer<Sprite>(1.0f, 0.8f));
        particle.addParticleInitializer(new RotationParticleInitializer<Sprite>(-90, 20));
        particle.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, 0, 0.75f, 1, 0.4f, 1));
        particle.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, 0.5f, 1.0f, 0f));

        scene.attachChild(particle);


    }

}
