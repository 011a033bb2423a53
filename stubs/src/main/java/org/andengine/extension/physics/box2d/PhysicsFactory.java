// Stand-in for AndEngine's Box2D extension: makes fixture definitions and circle/box bodies from a shape's scaled size, scene centre and rotation (32 px a metre).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.shape.IShape;

public final class PhysicsFactory {
    private static final float PX = PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT;

    private PhysicsFactory() {
    }

    public static FixtureDef createFixtureDef(float density, float elasticity, float friction) {
        FixtureDef def = new FixtureDef();
        def.density = density;
        def.restitution = elasticity;
        def.friction = friction;
        return def;
    }

    /** Radius = half the scaled width; centred on the shape's centre in the scene. */
    public static Body createCircleBody(PhysicsWorld world, IShape shape, BodyDef.BodyType type, FixtureDef fixtureDef) {
        CircleShape circle = new CircleShape();
        circle.setRadius(shape.getWidthScaled() * 0.5f / PX);
        return createBody(world, shape, type, fixtureDef, circle);
    }

    /** A box of the scaled width and height, centred on the shape's centre in the scene. */
    public static Body createBoxBody(PhysicsWorld world, IShape shape, BodyDef.BodyType type, FixtureDef fixtureDef) {
        PolygonShape box = new PolygonShape();
        box.setAsBox(shape.getWidthScaled() * 0.5f / PX, shape.getHeightScaled() * 0.5f / PX);
        return createBody(world, shape, type, fixtureDef, box);
    }

    private static Body createBody(PhysicsWorld world, IShape shape, BodyDef.BodyType type, FixtureDef fixtureDef, Shape geometry) {
        float[] centre = shape.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = type;
        bodyDef.position.set(centre[0] / PX, centre[1] / PX);
        bodyDef.angle = (float) Math.toRadians(shape.getRotation());
        Body body = world.createBody(bodyDef);

        // A copy, so the caller's shared definition never keeps the disposed geometry.
        FixtureDef def = new FixtureDef();
        def.density = fixtureDef.density;
        def.restitution = fixtureDef.restitution;
        def.friction = fixtureDef.friction;
        def.isSensor = fixtureDef.isSensor;
        def.filter.categoryBits = fixtureDef.filter.categoryBits;
        def.filter.maskBits = fixtureDef.filter.maskBits;
        def.filter.groupIndex = fixtureDef.filter.groupIndex;
        def.shape = geometry;
        body.createFixture(def);
        geometry.dispose();
        return body;
    }
}
