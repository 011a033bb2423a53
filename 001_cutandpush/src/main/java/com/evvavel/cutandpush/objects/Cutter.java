/*
 * A sprite for the cutting tool, built from the shared cutter texture with the activity's buffer
 * manager, and keeping the scene it was created for. The update and detach overrides only call
 * through to Sprite. The private trail builder makes one red particle system at the sprite's
 * position at that moment and attaches it to the stored scene.
 */
package com.evvavel.cutandpush.objects;

import com.evvavel.cutandpush.ResourcesManager;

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
    private PointParticleEmitter particleEmitter;
    /**
     * Null until the trail is built, which lets the builder run only once.
     */
    private SpriteParticleSystem traceParticle;

    private Scene scene;

    public Cutter(float pX, float pY,
                  ITextureRegion pTextureRegion,
                  ISpriteVertexBufferObject pVertexBufferObject) {
        super(pX, pY, pTextureRegion, pVertexBufferObject);
    }

    public Cutter(float pX, float pY, BaseGameActivity activity, Scene scene) {
        super(pX, pY, ResourcesManager.mCutterTextureRegion, activity.getVertexBufferObjectManager());

        // Only this constructor sets the scene, and the trail builder attaches to it.
        this.scene = scene;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    /**
     * Emits 50 particles per second with up to 50 alive, pure red, each expiring after 1 s. Each
     * particle shrinks from scale 2.0 to 0.1 and fades from alpha 0.9 to 0 over its first 0.4 s.
     * The emitter is fixed at mX, mY as they were when it was created.
     */
    private void addTraceParticle() {

        if (traceParticle == null) {
            particleEmitter = new PointParticleEmitter(mX, mY);

            traceParticle = new SpriteParticleSystem(particleEmitter,
                    50, 50, 50, ResourcesManager.mParticleTextureRegion, this.getVertexBufferObjectManager());

            traceParticle.addParticleInitializer(new ColorParticleInitializer<Sprite>(1, 0, 0));
            traceParticle.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1.00f));
            traceParticle.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.4f, 2.0f, 0.1f));
            traceParticle.addParticleModifier(new AlphaParticleModifier<Sprite>(0, 0.4f, 0.9f, 0));

            this.scene.attachChild(traceParticle);
        }
    }

}
