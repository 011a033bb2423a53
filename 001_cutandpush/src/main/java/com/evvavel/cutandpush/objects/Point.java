/*
 * A fixed circular anchor. init gives the sprite a static Box2D circle body at its current
 * position and size. That body is kept both in a field and as the sprite's user data, for code
 * that needs it, such as joint creation.
 */
package com.evvavel.cutandpush.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpush.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Point extends Sprite {
    private Body pointBody;

    public Point(float pX, float pY,
            ITextureRegion pTextureRegion,
            ISpriteVertexBufferObject pVertexBufferObject) {
        super(pX,pY, pTextureRegion, pVertexBufferObject);
    }

    public Point(float pX,float pY, VertexBufferObjectManager vbo) {
        super(pX,pY,ResourcesManager.mPointTextureRegion, vbo);
    }

    public void init(PhysicsWorld mPhysicsWorld, FixtureDef fixtureDef) {

        // No temporary scaling here, so the circle matches the sprite's full width. A static body
        // never moves, so no physics connector is registered.
        pointBody = PhysicsFactory.createCircleBody(
                mPhysicsWorld, this, BodyDef.BodyType.StaticBody,
                fixtureDef);

        setUserData(pointBody);

    }

    /**
     * Returns null until init has run.
     */
    public Body getPointBody() {
        return pointBody;
    }

}
