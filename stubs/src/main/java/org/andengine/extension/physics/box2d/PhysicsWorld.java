// Stand-in for AndEngine's Box2D extension: a real gdx-box2d World (32 px a metre) that is stepped as an update handler and then moves its connectors. Draws nothing.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.andengine.engine.handler.IUpdateHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhysicsWorld implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    private static final int VELOCITY_ITERATIONS = 8;
    private static final int POSITION_ITERATIONS = 3;

    static {
        Box2D.init();
    }

    private final World world;
    private final List<PhysicsConnector> connectors = new ArrayList<PhysicsConnector>();

    public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
        world = new World(gravity, allowSleep);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        world.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
        for (PhysicsConnector connector : new ArrayList<PhysicsConnector>(connectors)) {
            connector.onUpdate(pSecondsElapsed);
        }
    }

    @Override
    public void reset() {
    }

    public Body createBody(BodyDef def) {
        return world.createBody(def);
    }

    public Joint createJoint(JointDef def) {
        return world.createJoint(def);
    }

    /** A body the world no longer holds is left alone (a second destroy would free it twice). */
    public void destroyBody(Body body) {
        if (body != null && holds(bodies(), body)) {
            world.destroyBody(body);
        }
    }

    /** A joint already gone (cut, or taken with its body) is left alone. */
    public void destroyJoint(Joint joint) {
        if (joint != null && holds(joints(), joint)) {
            world.destroyJoint(joint);
        }
    }

    /** The bodies the world holds now, as a snapshot. */
    public Iterator<Body> getBodies() {
        return bodies().iterator();
    }

    /** The joints the world holds now, as a snapshot. */
    public Iterator<Joint> getJoints() {
        return joints().iterator();
    }

    public void registerPhysicsConnector(PhysicsConnector connector) {
        connectors.add(connector);
    }

    public void clearPhysicsConnectors() {
        connectors.clear();
    }

    private List<Body> bodies() {
        Array<Body> array = new Array<Body>();
        world.getBodies(array);
        List<Body> list = new ArrayList<Body>(array.size);
        for (Body body : array) {
            list.add(body);
        }
        return list;
    }

    private List<Joint> joints() {
        Array<Joint> array = new Array<Joint>();
        world.getJoints(array);
        List<Joint> list = new ArrayList<Joint>(array.size);
        for (Joint joint : array) {
            list.add(joint);
        }
        return list;
    }

    private static boolean holds(List<?> list, Object item) {
        for (Object each : list) {
            if (each == item) {
                return true;
            }
        }
        return false;
    }
}
