/*
 * A fixed, rotatable box obstacle. The angle constructor uses the shared fix texture and sets the
 * rotation. init then builds a static Box2D box body while the sprite is briefly scaled down, so
 * the physics shape sits slightly inside the drawn image.
 */
package com.evvavel.cutandpush.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpush.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Balka extends Sprite {

    public Balka(float pX, float pY, float pWidth, float pHeight,
                 ITextureRegion pTextureRegion,
                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);

    }

    public Balka(float pX, float pY, float pWidth, float pHeight,
                 float pAngle,
                 VertexBufferObjectManager vbom) {
        super(pX, pY, pWidth, pHeight, ResourcesManager.mBalkaFixTextureRegion, vbom);

        setRotation(pAngle);
    }

    public void init(PhysicsWorld mPhysicsWorld, FixtureDef fixtureDef) {

        // Shrink temporarily so the physics body is smaller than the sprite
        setScaleCenter(6, 29);
        // The box body is sized from the scaled width and height, about the scale centre (6, 29).
        // For example, a 200 by 50 sprite gets a body of about 188 by 39. Restoring scale 1 right
        // after means only the physics shape is smaller, not the drawing.
        setScale(0.94f, 0.78f);

        PhysicsFactory.createBoxBody(mPhysicsWorld, this, BodyDef.BodyType.StaticBody, fixtureDef);

        setScale(1.0f, 1.0f);
    }
}
