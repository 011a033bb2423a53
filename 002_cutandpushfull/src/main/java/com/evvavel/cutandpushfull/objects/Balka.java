/*
 * Static wall beam sprite whose Box2D box body is built slightly smaller than its picture. The
 * second constructor uses the shared beam texture and applies a rotation, and init must be called
 * once to add the body to the physics world.
 */
package com.evvavel.cutandpushfull.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpushfull.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Balka extends Sprite {
    public Balka(float x, float y, float width, float height, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo)
    {
        super(x, y, width, height, pTextureRegion, vbo);
    }
    /**
     * The angle is in degrees, as setRotation takes it.
     */
    public Balka(float x, float y, float width, float height, float angle, VertexBufferObjectManager vbo)
    {
        super(x, y, width, height, ResourcesManager.mBalkaFixTextureRegion, vbo);
        setRotation(angle);
    }

    public void init(PhysicsWorld mPhysicsWorld, FixtureDef wallFixtureDef)
    {
        // the physics body is built from the temporarily shrunk sprite
        setScaleCenter(6, 29);
        // Width goes to 94% and height to 78% about the point (6, 29), so a 100 by 40 sprite
        // yields a box of about 94 by 31.
        setScale(0.94f, 0.78f);
        PhysicsFactory.createBoxBody(mPhysicsWorld, this, BodyDef.BodyType.StaticBody, wallFixtureDef);
        // The scale goes back to 1 right after the body is made, so only the body is smaller.
        setScale(1.0f);
    }

}
