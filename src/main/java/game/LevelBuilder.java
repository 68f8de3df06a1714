package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import game.ShapeKind.ShapeType;

import java.util.ArrayList;

/**
 * Builds a Box2D world for one level from its text data: static boxes, hole and target sensors
 * with solid cores, and dynamic balls. Positions arrive in pixels and become world units through
 * the TimeFormat factors.
 */
public class LevelBuilder {
    private World world;
    private Body ball;

    public LevelBuilder(int c) {

        // Zero gravity, so balls move only from impulses and contacts. The second argument lets
        // resting bodies sleep, though balls opt out of that.
        world = new World(new Vector2(0, 0), true);
        String s = GameContext.getInstance().getLevelString(c);

        PackageLevelData levelData = new PackageLevelData(s);

        loadPolygons(levelData);
        loadHoles(levelData);
        loadBalls(levelData);
        loadTargets(levelData);
    }

    /**
     * Parses an "x,y" pair of integers and scales each to the screen. With inHalf the integers are
     * halved by integer division before scaling, so "61,20" becomes 30 and 10. A token that is not
     * an integer throws NumberFormatException, and a string without a comma throws
     * ArrayIndexOutOfBoundsException.
     */
    private TouchPoint parsePoint(String coordinate, boolean inHalf) {
        String[] tokens = coordinate.split(",");
        TouchPoint target = null;

        if (inHalf) {
            target = new TouchPoint(
                      TimeFormat.toFloat(Integer.parseInt(tokens[0]) / 2)
                    , TimeFormat.toScaledFloat(Integer.parseInt(tokens[1]) / 2));
        } else {
            target = new TouchPoint(
                    TimeFormat.toFloat(Integer.parseInt(tokens[0]))
                    , TimeFormat.toScaledFloat(Integer.parseInt(tokens[1])));
        }

        return target;
    }

    private void loadPolygons(PackageLevelData rawLevelData) {
        ArrayList<String> topLefts = rawLevelData.getPolygonPositions();
        ArrayList<String> sizes = rawLevelData.getPolygonSizes();

        // The loop runs over sizes, so the position list must hold at least as many entries.
        for (int index = 0; index < sizes.size(); index++) {

            TouchPoint topLeft = parsePoint(topLefts.get(index), false);
            // Sizes are read halved, so size holds half-extents, which is what createStaticBox and
            // setAsBox expect.
            TouchPoint size = parsePoint(sizes.get(index), true);

            Body polygon = createStaticBox(topLeft.x, topLeft.y, size.x, size.y);
            // User data keeps the half-extents in world units.
            polygon.setUserData(new BodyData(ShapeKind.ShapeType.POLYGON,
                    new TouchPoint(size.x * TimeFormat.pixelToWorldX,
                                   size.y * TimeFormat.pixelToWorldY)));
        }
    }

    /**
     * x,y is the top-left corner in pixels and width,height are half-extents. Example: corner
     * 100,40 with half-extents 30,10 puts the centre at 130,50 and gives a 60 by 20 box.
     */
    private Body createStaticBox(float x, float y, float width, float height) {
        // Creates a BodyDef init obj that contains the init position of this
        // body, it's shape, etc
        BodyDef groundBodyDef = new BodyDef();

        // The pos needs to be the center of the object... thus, width/2 and
        // height/2
        // pos in pixel will changed to worldpos
        x += width;
        y += height;

        // Body type s ta tic = fixed (no accel/physics)
        groundBodyDef.type = BodyDef.BodyType.StaticBody;

        // Save pixel x,y as world x,y passed into it
        // factor does conversion (pixelToWorldX, pixeltoWorldY)
        groundBodyDef.position.set(x * TimeFormat.pixelToWorldX,
                y * TimeFormat.pixelToWorldY);

        // Creates Box2D FixtureDef init obj
        // FixtureDef defines how a shap will be init (density, friction,
        // resitution, shape, etc)
        FixtureDef fdef = new FixtureDef();

        // This is how we define the collision shape of the object
        PolygonShape groundBox = new PolygonShape();

        // Box centered on the body, given by its half-extents in world units
        groundBox.setAsBox(TimeFormat.pixelToWorldX * width,
                TimeFormat.pixelToWorldY * height);

        fdef.shape = groundBox;

        Body b = world.createBody(groundBodyDef);
        b.createFixture(fdef);
        groundBox.dispose();
        return b;
    }

    /**
     * Each target gets two static circles on the same centre: a sensor that detects the ball and a
     * solid core. The sensor carries TAEGET_HOLE data with its size, and the core carries
     * COLLISION_TARGET with no size.
     */
    private void loadTargets(PackageLevelData rawLevelData) {
        ArrayList<String> targets = rawLevelData.getTargets();

        float radius_x = 0;
        float radius_y = 0;

        for (int index = 0; index < targets.size(); index++) {
            TouchPoint topLeft = parsePoint(targets.get(index), false);

            // Screens no larger than 500 by 500 use a radius of 17 pixels before scaling; larger
            // ones use 21.
            if (Gdx.graphics.getWidth() <= 500
                    && Gdx.graphics.getHeight() <= 500) {
                radius_x = TimeFormat.toFloat(17);
                radius_y = TimeFormat.toScaledFloat(17);
            } else {
                radius_x = TimeFormat.toFloat(21);
                radius_y = TimeFormat.toScaledFloat(21);
            }

            Body sensor = createSensorCircle(topLeft.x, topLeft.y, radius_x,
                    radius_y);

            addBallData(ShapeType.TAEGET_HOLE, sensor, new TouchPoint(
                    radius_x, radius_y));

            Body collision = createCollisionCircle(topLeft.x, topLeft.y,
                    radius_x, radius_y);
            BodyData collisionData = new BodyData(ShapeType.COLLISION_TARGET,
                    null);
            collision.setUserData(collisionData);
        }
    }

    /**
     * Converts a pixel size to world units and attaches it with the shape type. Holes and targets
     * use it as well as balls.
     */
    private void addBallData(ShapeType shapeType, Body t, TouchPoint size) {
        TouchPoint finalBallSize = new TouchPoint(size.x
                * TimeFormat.pixelToWorldX, size.y * TimeFormat.pixelToWorldY);

        BodyData data = new BodyData(shapeType, finalBallSize);
        t.setUserData(data);

    }

    /**
     * Creates one dynamic ball per entry; the ball field ends up holding the last one created.
     */
    private void loadBalls(PackageLevelData rawLevelData) {
        ArrayList<String> balls = rawLevelData.getBalls();

        float radius_x = 0;
        float radius_y = 0;

        for (int index = 0; index < balls.size(); index++) {
            TouchPoint topLeft = parsePoint(balls.get(index), false);

            // Ball radius is 15 pixels before scaling on screens up to 500 by 500 and 19
            // otherwise, two less than holes and targets.
            if (Gdx.graphics.getWidth() <= 500
                    && Gdx.graphics.getHeight() <= 500) {
                radius_x = TimeFormat.toFloat(15);
                radius_y = TimeFormat.toScaledFloat(15);
            } else {
                radius_x = TimeFormat.toFloat(19);
                radius_y = TimeFormat.toScaledFloat(19);
            }

            ball = createDynamicBall(topLeft.x, topLeft.y,
                    radius_x, radius_y);

            addBallData(ShapeType.TARGET_BALL, ball, new TouchPoint(
                    radius_x, radius_y));
        }
    }

    /**
     * ox,oy are radii, and the centre is the top-left point plus the radius. Only ox sets the
     * circle radius, so oy affects the position alone.
     */
    private Body createDynamicBall(float x, float y, float ox, float oy) {
        BodyDef bodyDef = new BodyDef();

        // Sleeping is off, so a ball at rest still reacts at once when pushed.
        bodyDef.allowSleep = false;
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        // Set body's starting position in the world
        bodyDef.position.set((ox + x) * TimeFormat.pixelToWorldX, (oy + y)
                * TimeFormat.pixelToWorldY);

        // Define the properties of the shape+contact
        FixtureDef fixtureDef = new FixtureDef();
        // Density 25 sets the ball's mass; restitution 0.3 keeps bounces low.
        fixtureDef.density = 25;
        fixtureDef.restitution = 0.3f;

        CircleShape ballShape = new CircleShape();
        ballShape.setRadius(TimeFormat.pixelToWorldX * ox);
        fixtureDef.shape = ballShape;

        // Create body in the world + add fixtures to body
        Body b = world.createBody(bodyDef);
        b.createFixture(fixtureDef);
        ballShape.dispose();
        // Slight damping lets a moving ball roll a long way before it stops.
        b.setLinearDamping(0.02f);

        return b;
    }

    /**
     * Holes mirror targets: a sensor circle tagged HOLES and a solid core tagged COLLISION_HOLES,
     * both centred on the same point.
     */
    private void loadHoles(PackageLevelData rawLevelData) {
        ArrayList<String> holes = rawLevelData.getHoles();

        float radius_x = 0;
        float radius_y = 0;

        for (int index = 0; index < holes.size(); index++) {

            TouchPoint topLeft = parsePoint(holes.get(index), false);

            if (Gdx.graphics.getWidth() <= 500
                    && Gdx.graphics.getHeight() <= 500) {
                radius_x = TimeFormat.toFloat(17);
                radius_y = TimeFormat.toScaledFloat(17);
            } else {
                radius_x = TimeFormat.toFloat(21);
                radius_y = TimeFormat.toScaledFloat(21);
            }

            Body sensor = createSensorCircle(topLeft.x, topLeft.y, radius_x,
                    radius_y);

            addBallData(ShapeType.HOLES, sensor, new TouchPoint(radius_x,
                    radius_y));

            Body collision = createCollisionCircle(topLeft.x, topLeft.y, radius_x, radius_y);

            BodyData collisionData = new BodyData(ShapeType.COLLISION_HOLES, null);
            collision.setUserData(collisionData);
        }
    }

    /**
     * Static circle that reports overlaps without pushing back. Its centre is the top-left point
     * plus ox,oy, and its radius uses ox only.
     */
    private Body createSensorCircle(float x, float y, float ox, float oy) {
        // Creates a BodyDef init obj that contains the init position of this
        // body, it's shape, etc
        BodyDef groundBodyDef = new BodyDef();

        // The pos needs to be pixel values (not world)
        x += ox;
        y += oy;

        // Body type s ta tic = fixed (no accel/physics)
        groundBodyDef.type = BodyDef.BodyType.StaticBody;

        // Save pixel x,y as world x,y passed into it
        // scale factor does conversion (TimeFormat.pixelToWorldX,
        // TimeFormat.pixelToWorldY)
        groundBodyDef.position.set(x * TimeFormat.pixelToWorldX,
                y * TimeFormat.pixelToWorldY);

        // Creates Box2D FixtureDef init obj
        // FixtureDef defines how a shap will be init (density, friction,
        // resitution, shape, etc)
        FixtureDef fdef = new FixtureDef();

        // This is how we define the collision shape of the object
        CircleShape ballShape = new CircleShape();
        ballShape.setRadius(TimeFormat.pixelToWorldX * ox);
        fdef.shape = ballShape;

        // Makes the object a sensor (detects contacts without colliding)
        fdef.isSensor = true;

        Body b = world.createBody(groundBodyDef);
        b.createFixture(fdef);
        ballShape.dispose();
        return b;
    }

    /**
     * Solid static circle on the same centre as its sensor. Its radius is a fixed 12 pixels
     * converted to world units, unaffected by screen scaling or the ox passed in.
     */
    private Body createCollisionCircle(float x, float y, float ox, float oy) {
        BodyDef groundBodyDef = new BodyDef();

        x += ox;
        y += oy;
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        groundBodyDef.position.set(x * TimeFormat.pixelToWorldX, y * TimeFormat.pixelToWorldY);

        FixtureDef fdef = new FixtureDef();

        CircleShape ballShape = new CircleShape();
        ballShape.setRadius(TimeFormat.pixelToWorldX * 12.f);
        fdef.shape = ballShape;

        Body b = world.createBody(groundBodyDef);
        b.createFixture(fdef);
        ballShape.dispose();
        return b;
    }

    public World getWorld() {
        return world;
    }
}
