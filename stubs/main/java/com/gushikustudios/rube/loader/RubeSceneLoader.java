// Stand-in for the RUBE loader library's scene loader (com.gushikustudios.rube.loader), which is
// not served on Maven Central. Reads a RUBE JSON scene into a Box2D World: the world settings,
// the bodies and their fixtures with circle, polygon or chain shapes. Images, joints and custom
// properties are not read. A missing value means 0 or false, and a zero vector may be written as
// the number 0; only a missing collision filter keeps Box2D's default (collide with everything).
package com.gushikustudios.rube.loader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.gushikustudios.rube.RubeScene;

public class RubeSceneLoader {

    public RubeScene loadScene(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        World world = new World(vector(root.get("gravity")), root.getBoolean("allowSleep", false));
        world.setWarmStarting(root.getBoolean("warmStarting", false));
        world.setContinuousPhysics(root.getBoolean("continuousPhysics", false));
        for (JsonValue b : list(root, "body")) {
            BodyDef def = new BodyDef();
            def.type = BodyDef.BodyType.values()[b.getInt("type", 0)];
            def.position.set(vector(b.get("position")));
            def.angle = b.getFloat("angle", 0);
            def.linearDamping = b.getFloat("linearDamping", 0);
            def.angularDamping = b.getFloat("angularDamping", 0);
            def.fixedRotation = b.getBoolean("fixedRotation", false);
            def.bullet = b.getBoolean("bullet", false);
            def.awake = b.getBoolean("awake", false);
            Body body = world.createBody(def);
            for (JsonValue f : list(b, "fixture")) {
                addFixture(body, f);
            }
        }
        // The scene holds only the world; the library's RubeScene also keeps the loaded bodies,
        // fixtures, joints and images for lookup.
        return new RubeScene(world);
    }

    private static void addFixture(Body body, JsonValue f) {
        FixtureDef def = new FixtureDef();
        def.density = f.getFloat("density", 0);
        def.friction = f.getFloat("friction", 0);
        def.restitution = f.getFloat("restitution", 0);
        def.isSensor = f.getBoolean("sensor", false);
        def.filter.categoryBits = (short) f.getInt("filter-categoryBits", def.filter.categoryBits);
        def.filter.maskBits = (short) f.getInt("filter-maskBits", def.filter.maskBits);
        def.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
        Shape shape;
        if (f.has("circle")) {
            CircleShape circle = new CircleShape();
            circle.setPosition(vector(f.get("circle").get("center")));
            circle.setRadius(f.get("circle").getFloat("radius", 0));
            shape = circle;
        } else if (f.has("polygon")) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(points(f.get("polygon")));
            shape = polygon;
        } else if (f.has("chain")) {
            ChainShape chain = new ChainShape();
            chain.createChain(points(f.get("chain")));
            shape = chain;
        } else {
            return;
        }
        def.shape = shape;
        body.createFixture(def);
        shape.dispose();
    }

    private static Iterable<JsonValue> list(JsonValue parent, String name) {
        JsonValue v = parent.get(name);
        return v != null ? v : new JsonValue(JsonValue.ValueType.array);
    }

    private static Vector2 vector(JsonValue v) {
        if (v == null || !v.isObject()) {
            return new Vector2();
        }
        return new Vector2(v.getFloat("x", 0), v.getFloat("y", 0));
    }

    /** x[] and y[] of a shape's "vertices", interleaved as x0, y0, x1, y1, ... */
    private static float[] points(JsonValue shape) {
        float[] x = shape.get("vertices").get("x").asFloatArray();
        float[] y = shape.get("vertices").get("y").asFloatArray();
        float[] xy = new float[x.length * 2];
        for (int i = 0; i < x.length; i++) {
            xy[2 * i] = x[i];
            xy[2 * i + 1] = y[i];
        }
        return xy;
    }
}
