/*
 * A fixed circular anchor. init adds a static Box2D circle matching the sprite and stores the body
 * both in a field and as the sprite's user data, so code holding either the object or the sprite
 * can reach it.
 */
package com.evvavel.cutandpushfull.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.evvavel.cutandpushfull.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Point extends Sprite{

    private Body pointBody;
    public Point(float x, float y, ITextureRegion pTextureRegion, ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(x, y, pTextureRegion, pSpriteVertexBufferObject);
    }

    public Point(float x, float y, VertexBufferObjectManager vbo)
    {
        super(x, y, ResourcesManager.mPointTextureRegion, vbo);
    }

    public void init(PhysicsWorld mPhysicsWorld, FixtureDef wallFixtureDef)
    {
        // A static body, so gravity and collisions never move it.
        pointBody = PhysicsFactory.createCircleBody(mPhysicsWorld, this, BodyDef.BodyType.StaticBody, wallFixtureDef);
        setUserData(pointBody);
    }

    public Body getPointBody() {
        return pointBody;
    }
}
