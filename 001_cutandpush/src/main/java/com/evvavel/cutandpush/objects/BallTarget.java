/*
 * A dynamic round target that reacts when the ball reaches its middle. init places it, attaches a
 * hidden child sprite at its centre, and ties a slightly smaller circular body to the sprite. Each
 * managed update tests that hidden child against MainGameScene.ballSprite. On the first frame of a
 * new overlap it plays a bump sound and flashes its tint.
 */
package com.evvavel.cutandpush.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpush.MainGameScene;
import com.evvavel.cutandpush.ResourcesManager;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BallTarget extends Sprite {
    /**
     * Set only by the second constructor, and init uses it for the hidden child, so that
     * constructor must come before init.
     */
    private VertexBufferObjectManager vbom;

    private Sprite heart;

    /**
     * Stays true for as long as the overlap lasts, so the sound and flash fire once per contact,
     * not on every frame.
     */
    private boolean isCollide = false;

    public BallTarget(float pX, float pY,
            ITextureRegion pTextureRegion,
            ISpriteVertexBufferObject pVertexBufferObject) {
        super(pX,pY, pTextureRegion, pVertexBufferObject);
    }

    public BallTarget(float pX,float pY, VertexBufferObjectManager _vbom) {
        super(pX,pY,ResourcesManager.mBallTargetTextureRegion, _vbom);

        vbom = _vbom;
    }

    public void init(float pX, float pY, PhysicsWorld mPhysicsWorld, FixtureDef fixtureDef) {

        setX(pX);
        setY(pY);

        // Invisible centre sprite used to detect hits by the ball
        heart = new Sprite((mWidth * 0.5f - 8), (mHeight * 0.5f - 8), ResourcesManager.mParticleTextureRegion, vbom);
        // Scaled up 2.8 times about its own centre, which widens the hit area while keeping it
        // centred on the target.
        heart.setScale(2.8f);
        heart.setVisible(false);
        this.attachChild(heart);

        // The body is built at 84 percent of the sprite's size, then scale goes back to 1.
        setScale(0.84f);

        Body ballTargetBody = PhysicsFactory.createCircleBody(
                mPhysicsWorld, this, BodyDef.BodyType.DynamicBody,
                fixtureDef);

        setScale(1.0f);

        // Orange base tint. The flash sequence ends back on this colour.
        setColor(1.0f,0.6f,0);

        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this,ballTargetBody,
                true,true));
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (heart!=null && heart.collidesWith(MainGameScene.ballSprite)) {
            if (!isCollide) {
                playSound();
                flashing();
                isCollide = true;
            }
        } else {
            isCollide = false;
        }



    }

    private void playSound() {
        ResourcesManager.snd_bumpBalls.play();
    }

    protected void flashing() {
        // Six 0.05 s steps move green from 0.6 to 1 and blue from 0 to 1, then back, with red held
        // at 1. That gives three orange-white-orange blinks over 0.3 s.
        registerEntityModifier(new SequenceEntityModifier(
                new ColorModifier(0.05F, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05F, 1, 1, 1, 0.6f, 1, 0),
                new ColorModifier(0.05F, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05F, 1, 1, 1, 0.6f, 1, 0),
                new ColorModifier(0.05F, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05F, 1, 1, 1, 0.6f, 1, 0)));

    }

}
