/*
 * A collectible that bobs up and down and spins, and is picked up when any ball in the supplied
 * list touches the small heart sprite at its origin. Pickup removes the heart, bumps the shared
 * bonus counter and its text, plays a sound and bursts particles. After that the sprite shrinks
 * each frame until it hides and stops updating. init must run before any update, since it sets the
 * list, the scene, the heart and the motion handler.
 */
package com.evvavel.cutandpushfull.objects;

import com.evvavel.cutandpushfull.ResourcesManager;
import com.evvavel.cutandpushfull.UpperBarGame;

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
     * Degrees per second for the spin.
     */
    private static final float ANGULAR_VELOCITY = 50;
    /**
     * Pixels per second of the bobbing. With DELTA_LIMIT at 3 the sprite travels 6 px per sweep,
     * about 2 s each way.
     */
    private static final float VELOCITY = 3;
    private static final float DELTA_LIMIT = 3;
    private static final float RATE_MIN = 10;
    private static final float RATE_MAX = 15;
    private PhysicsHandler mPhysicsHandler;
    private float startPos;
    private Sprite bonusHeart;
    private boolean dead = false;
    private Scene scene;
    private ArrayList<Ball> ballList;

    public Bonus(float x, float y, TiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(x, y, pTextureRegion, pVertexBufferObjectManager);
    }
    public Bonus(float x, float y, VertexBufferObjectManager vbom)
    {
        super(x, y, ResourcesManager.mBonusTextureRegion, vbom);
        setScale(0.8f);
        setColor(0.2f,1f,0.2f);
    }
    public void init(ArrayList<Ball> _ballList, Scene _scene)
    {
        scene = _scene;
        ballList = _ballList;
        bonusHeart = new Sprite(0, 0, ResourcesManager.mBonusTextureRegion, getVertexBufferObjectManager());
        bonusHeart.setScale(0.1f);
        attachChild(bonusHeart);

        // The handler moves and rotates the sprite on each update from the velocities set below.
        // startPos is the bob centre.
        mPhysicsHandler = new PhysicsHandler(this);
        registerUpdateHandler(mPhysicsHandler);
        startPos = mY;
        mPhysicsHandler.setVelocityY(VELOCITY);
        mPhysicsHandler.setAngularVelocity(ANGULAR_VELOCITY);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // bob up and down around the start position
        float delta =mY - startPos;
        // Turns back at 3 px either side and snaps just inside the limit, so the next frame does
        // not flip again. For example, if mY reaches startPos + 3.05, velocity becomes -3 and mY
        // is set to startPos + 2.99.
        if (delta > DELTA_LIMIT) {
            mPhysicsHandler.setVelocityY(-VELOCITY);
            mY = startPos + DELTA_LIMIT - 0.01f;
        } else if (delta < -DELTA_LIMIT) {
            mPhysicsHandler.setVelocityY(VELOCITY);
            mY = startPos - DELTA_LIMIT + 0.01f;
        }

        if (bonusHeart != null)
        {
            for (Ball ball : ballList)
            {
                // Only the heart's bounds are tested. Nulling the heart after the first hit keeps
                // this block from counting the bonus twice, and break stops at that ball.
                if( bonusHeart.collidesWith(ball))
                {
                    detachChild(bonusHeart);
                    bonusHeart = null;
                    // The counter and text change only when the shared bar text exists, and the
                    // display reads as the count over 3.
                    if (UpperBarGame.bonusText != null){
                        UpperBarGame.countBonus ++;
                        UpperBarGame.bonusText.setText(String.valueOf(UpperBarGame.countBonus) + "/3");
                    }
                    dead = true;
                    playSound();
                    addParticle();
                    break;
                }
            }
        }

        // shrink away once collected
        if (dead){
            // Starting from 0.8, the scale drops by 0.2 per frame. Once it is under 0.2, the
            // sprite is hidden and updates are ignored, so this block stops running.
            if (mScaleX < 0.2f){
                setVisible(false);
                unregisterUpdateHandler(this);
                setIgnoreUpdate(true);
            }
            setScale(mScaleX - 0.2f);
        }
        super.onManagedUpdate(pSecondsElapsed);

    }
    private void playSound() {
        ResourcesManager.snd_bonus.play();
    }

    public Sprite getHeart(){return bonusHeart;}

    private void addParticle() {

        // Flash burst offset 10 px up-left, capped at 3 particles.
        final SpriteParticleSystem particleSystem = new SpriteParticleSystem(
                new PointParticleEmitter(mX- 10, mY -10), RATE_MIN, RATE_MAX, 3,
                ResourcesManager.mParticleFlashTextureRegion, getVertexBufferObjectManager());

        // Each particle starts partly transparent and rotated between -90 and 20 degrees. It
        // shrinks from scale 1 to 0 over its first half second.
        particleSystem.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.3f, 0.6f));
        particleSystem.addParticleInitializer(new ScaleParticleInitializer<Sprite>(1, 0.8f));
        particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(-90, 20));
        particleSystem.addParticleInitializer(new ColorParticleInitializer<Sprite>(0f, 0f, 0.75f, 1f, 0.4f, 1f));
        particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.5f, 1.0f, 0));
        scene.attachChild(particleSystem);
    }
}
