/*
 * A sprite using the cutter texture that keeps the scene it was built with, for attaching
 * particles. Its update and detach overrides pass straight to the superclass. It also holds a
 * private builder for a red fading trail.
 */
package com.evvavel.cutandpushfull.objects;

import com.evvavel.cutandpushfull.ResourcesManager;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class Cutter extends Sprite {

    /**
     * Null until the trail is built, and the null check makes the builder create at most one
     * system.
     */
    private SpriteParticleSystem traceParticle;
    private PointParticleEmitter particleEmitter;
    private Scene scene;

    public Cutter(float x, float y, ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(x, y, pTextureRegion, pSpriteVertexBufferObject);
    }
    /**
     * Only this constructor stores the scene, which the trail builder attaches to.
     */
    public Cutter(float x, float y, BaseGameActivity activity, Scene _scene)
    {
        super(x, y, ResourcesManager.mCutterTextureRegion, activity.getVertexBufferObjectManager());
        scene = _scene;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }
    private void addTraceParticle()
    {
        if (traceParticle == null) {
            // Nothing in this class moves the emitter after it is placed at the sprite's top-left
            // corner.
            particleEmitter = new PointParticleEmitter(mX, mY);
            // Emits 50 red particles per second with at most 50 alive. Each lives 1 s and, over
            // its first 0.4 s, shrinks from 2 to 0.1 scale and fades from 0.9 to 0 alpha.
            traceParticle = new SpriteParticleSystem(particleEmitter, 50, 50, 50,
                    ResourcesManager.mParticleTextureRegion, getVertexBufferObjectManager());
            traceParticle.addParticleInitializer(new ColorParticleInitializer<Sprite>(1, 0, 0));
            traceParticle.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.0f));
            traceParticle.addParticleModifier(new ScaleParticleModifier<Sprite>(0.0f, 0.4f, 2.0f, 0.1f));
            traceParticle.addParticleModifier(new AlphaParticleModifier<Sprite>(0.0f, 0.4f, 0.9f, 0.0f));
            scene.attachChild(traceParticle);
        }
    }
}
