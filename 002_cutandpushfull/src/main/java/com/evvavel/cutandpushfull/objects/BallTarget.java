/*
 * A dynamic circle target that flashes and plays a bump sound when the scene's ball reaches an
 * invisible hit marker at its centre. init places it, attaches the marker and creates the body and
 * its connector. Each frame the marker is tested against the ball, and only the first frame of an
 * overlap triggers the effects.
 */
package com.evvavel.cutandpushfull.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpushfull.MainGameScene;
import com.evvavel.cutandpushfull.ResourcesManager;

import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BallTarget extends Sprite{

    private Sprite heart;
    /**
     * True while the ball overlaps the marker, so the effects fire once per contact, not once per
     * frame.
     */
    private boolean isCollide;
    private VertexBufferObjectManager vbom;

    public BallTarget(float x, float y, ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(x, y, pTextureRegion, pSpriteVertexBufferObject);
        isCollide = false;
    }

    public BallTarget(float x, float y, VertexBufferObjectManager _vbom)
    {
        super(x, y, ResourcesManager.mBallTargetTextureRegion, _vbom);
        vbom = _vbom;
        isCollide = false;
    }

    public void init(float x, float y, PhysicsWorld mPhysicsWorld, FixtureDef wallFixtureDef)
    {
        setX(x);
        setY(y);

        // Invisible child at the local centre, scaled 2.8 times. Only its bounds are used, as the
        // hit area against the ball.
        heart = new Sprite(mWidth * 0.5f - 8, mHeight * 0.5f - 8, ResourcesManager.mParticleTextureRegion, vbom);
        heart.setScale(2.8f);
        heart.setVisible(false);
        attachChild(heart);

        // The body is taken at 84% scale, then the sprite returns to full size.
        setScale(0.84f);
        Body ballTargetBody = PhysicsFactory.createCircleBody(mPhysicsWorld, this, BodyDef.BodyType.DynamicBody, wallFixtureDef);
        setScale(1);
        setColor(1f,0.6f,0f);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this, ballTargetBody, true, true));
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // heart is null until init runs.
        if (heart != null && heart.collidesWith(MainGameScene.ballSprite)) {
            if (!isCollide) {
                playSound();
                flashing();
                isCollide = true;
            }
        } else
            isCollide = false;
    }
    private void playSound() {
        ResourcesManager.snd_bumpBalls.play();
    }
    protected void flashing() {

        // Six 0.05 s steps, 0.3 s in all, go from orange (1, 0.6, 0) to white and back three
        // times. The sequence ends on the orange set in init.
        registerEntityModifier(new SequenceEntityModifier(

                new ColorModifier(0.05f, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05f, 1, 1, 1, 0.6f, 1, 0),
                new ColorModifier(0.05f, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05f, 1, 1, 1, 0.6f, 1, 0),
                new ColorModifier(0.05f, 1, 1, 0.6f, 1, 0, 1),
                new ColorModifier(0.05f, 1, 1, 1, 0.6f, 1, 0)
        ));
    }
}
