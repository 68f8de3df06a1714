/*
 * Builds a Box2D level from parsed level data and advances it each frame, turning ball contacts
 * into outcomes that callers read through isFailed and isCompleted. The constructor registers the
 * object as the world's contact listener, clears state and then creates walls, red walls, holes,
 * balls and goal holes. handleContact runs inside world.step and only sets flags and the hole
 * reference. step() then acts on those flags after the world step returns: it sinks the ball into
 * a hole, or it freezes a ball that touched a red wall and removes it later. A static seconds
 * counter, ticked by step(), feeds the best-time record written when a goal is reached.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

public class PhysicsLevel implements ContactListener, ShapeKind
{
    /**
     * Whole seconds of play. The field is static, so every instance shares it. reset() sets it to
     * zero and saveBestTime reads it.
     */
    private static int seconds;
    /**
     * Static, so it keeps its value from one construction to the next. A non-restoring
     * construction sets it to zero.
     */
    private static long savedElapsed;
    /**
     * Set by handleContact when the ball meets a hole or goal collider. While true, step() runs
     * the sinking sequence.
     */
    private boolean inHole;
    /**
     * Holds the last ball created by createTargetBalls. During sinking, step() replaces it with
     * ever smaller static copies.
     */
    private Body ball;
    private boolean lost;
    /**
     * Both step() sequences share this counter. For sinking, values 0 to 4 snap the ball to the
     * hole, 5 to 19 shrink it, 20 removes it and 21 or more settle the outcome. For a red-wall
     * hit, 1 freezes the ball and 60 removes it.
     */
    private int stepCounter;
    /**
     * Carries the shrinking radius from one sinking step to the next.
     */
    private float radius;
    private boolean failed;
    private boolean completed;

    /**
     * The collider body the ball entered. Its position is where the ball is held while it sinks.
     */
    private Body hole;
    private boolean goal;
    private boolean redHit = false;
    private World world;
    private LevelParser levelData;
    /**
     * Time in milliseconds of the last whole-second tick. step() compares it with the current
     * time.
     */
    private long lastTick;

    public PhysicsLevel(String levelName, World world, boolean restore)
    {
        this.world = world;
        world.setContactListener(this);
        levelData = new LevelParser(levelName);
        if (restore) lastTick = savedElapsed;
        else
        {
            savedElapsed = 0;
            lastTick = System.currentTimeMillis();
        }
        // reset() runs before createBodies, so the flags are clear before any contact can occur.
        reset();
        createBodies();
    }

    private void createBodies()
    {
        TimeFormat.createBoundaries(world);
        createPolygons(levelData);
        createRedPolygons(levelData);
        createHoles(levelData);
        createTargetBalls(levelData);
        createTargetHoles(levelData);
    }

    private void reset()
    {
        lastTick = System.currentTimeMillis();
        seconds = 0;

        inHole = false;
        goal = false;
        lost = false;
        setFailed(false);
        setCompleted(false);
        stepCounter = 0;
    }

    public World getWorld()
    {
        return world;
    }

    /**
     * The fixed step of 1/60 s uses 8 velocity and 3 position iterations. Contact callbacks fire
     * inside world.step, so bodies are created and destroyed only after it returns.
     */
    public synchronized void step()
    {
        world.step(1 / 60f, 8, 3);
        // One second is added for each gap of more than 1000 ms. A long stall still adds only one
        // second per call.
        if (System.currentTimeMillis() - lastTick > 1000)
        {
            lastTick = System.currentTimeMillis();
            setSeconds(getSeconds() + 1);
        }

        // The ball shrinks into the hole over several steps before it is removed
        if (inHole)
        {
            // During the first five sinking steps the ball is moved to the hole centre each time.
            // In the call that raises the counter from 4 to 5, the shrink block below also runs.
            if (stepCounter <= 4)
            {
                ball.setTransform(hole.getPosition(), ball.getAngle());
                stepCounter++;
            }

            if (stepCounter < 20 && stepCounter > 4)
            {
                // Each shrink step reads the current radius, destroys the body and rebuilds it as
                // a static body at the hole centre with 0.9 of that radius. Over 15 steps the
                // radius falls to about 0.9^15 ≈ 0.21 of its start.
                CircleShape circle = (CircleShape) ball.getFixtureList().get(0).getShape();
                radius = circle.getRadius();
                world.destroyBody(ball);
                radius = (float) (radius * 0.9);

                BodyDef bodyDef = new BodyDef();
                bodyDef.position.set(hole.getPosition());
                bodyDef.type = BodyType.StaticBody;
                FixtureDef fixtureDef = new FixtureDef();

                CircleShape circleShape = new CircleShape();
                circleShape.setRadius(radius);

                fixtureDef.shape = circleShape;
                ball = world.createBody(bodyDef);
                ball.createFixture(fixtureDef);
                circleShape.dispose();
                // The new body gets TARGET_BALL user data again, so handleContact still sees it as
                // the ball.
                BodyData ballData = new BodyData(
                        ShapeType.TARGET_BALL,
                        new TouchPoint(radius, radius));
                ball.setUserData(ballData);

                stepCounter++;
            }

            // Reached in the same call that lifts the counter to 20, so removal follows the last
            // shrink directly, once.
            if (stepCounter == 20)
            {
                world.destroyBody(ball);
                stepCounter++;
            }

            // The outcome is chosen from the flag set on entry: a goal collider leads to onGoal,
            // and a loss hole marks the level failed.
            if (stepCounter >= 21)
            {
                if (goal)
                {
                    onGoal();
                }

                if (lost) setFailed(true);
            }
        }

        if (redHit)
        {
            // The counter rises before the checks, so the freeze happens on the first step after
            // the hit. At one step per frame, removal at 60 comes about one second later at the
            // 1/60 s step size.
            stepCounter++;

            if (stepCounter == 1)
            {
                // A static body no longer moves or answers forces. The hit mark on its user data
                // flags it for other readers of BodyData.
                ball.setType(BodyType.StaticBody);
                ((BodyData) ball.getUserData()).setHit(true);
            }

            if (stepCounter == 60)
            {
                world.destroyBody(ball);
                setFailed(true);
            }
        }
    }

    /**
     * Converts pixel dimensions to world units, using a separate scale for each axis, and stores
     * them with the shape type on the body.
     */
    private void attachUserData(ShapeType type, Body body, TouchPoint point)
    {
        TouchPoint dim = new TouchPoint(point.x * TimeFormat.pixelToWorldX, point.y * TimeFormat.pixelToWorldY);
        body.setUserData(new BodyData(type, dim));
    }

    /**
     * Each goal position gets two bodies at the same point. One is a sensor tagged with its size,
     * and the other is a solid collider tagged COLLISION_TARGET. handleContact reacts only to the
     * collider tag.
     */
    private void createTargetHoles(LevelParser levelData)
    {
        ArrayList<String> ballPositions = levelData.getGoalPositions();
        for (int i = 0; i < ballPositions.size(); i++)
        {
            TouchPoint position = TimeFormat.parseSize(ballPositions.get(i), false);
            float width, height;
            // If either screen dimension is over 500 px, the larger size is used. For example,
            // 800×480 picks 21, while 480×320 picks 17.
            if (Gdx.graphics.getWidth() > 500 || Gdx.graphics.getHeight() > 500)
            {
                width = TimeFormat.toFloat(21);
                height = TimeFormat.toScaledFloat(21);
            }
            else
            {
                width = TimeFormat.toFloat(17);
                height = TimeFormat.toScaledFloat(17);
            }
            Body body = createHoleSensor(position.x, position.y, width, height);
            attachUserData(
                    ShapeType.TAEGET_HOLE,
                    body,
                    new TouchPoint(width, height));
            Body collider = createCollisionSensor(position.x, position.y, width, height);
            collider.setUserData(new BodyData(ShapeType.COLLISION_TARGET, null));
        }
    }

    private void createTargetBalls(LevelParser levelData)
    {
        ArrayList<String> ballPositions = levelData.getBallPositions();
        for (int i = 0; i < ballPositions.size(); i++)
        {
            TouchPoint point = TimeFormat.parseSize(ballPositions.get(i), false);
            float width, height;
            if (Gdx.graphics.getWidth() > 500 || Gdx.graphics.getHeight() > 500)
            {
                width = TimeFormat.toFloat(19);
                height = TimeFormat.toScaledFloat(19);
            }
            else
            {
                width = TimeFormat.toFloat(15);
                height = TimeFormat.toScaledFloat(15);
            }
            // Each position overwrites the ball field, so with several positions only the last
            // ball is tracked.
            ball = createDynamicBall(point.x, point.y, width, height);
            attachUserData(
                    ShapeType.TARGET_BALL,
                    ball,
                    new TouchPoint(width, height));
        }
    }

    private Body createDynamicBall(float x, float y, float width, float height)
    {
        BodyDef bodyDef = new BodyDef();
        // Sleep is turned off so the ball keeps being simulated even when it comes to rest.
        bodyDef.allowSleep = false;
        bodyDef.type = BodyType.DynamicBody;
        bodyDef.position.set(TimeFormat.pixelToWorldX * x, TimeFormat.pixelToWorldY * y);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 100f;
        fixtureDef.restitution = 0.35f;

        CircleShape circleShape = new CircleShape();
        // The radius is scaled by the x factor only.
        circleShape.setRadius(TimeFormat.pixelToWorldX * width);

        fixtureDef.shape = circleShape;
        Body ball = world.createBody(bodyDef);
        ball.createFixture(fixtureDef);
        circleShape.dispose();
        ball.setLinearDamping(.02f);
        return ball;
    }

    private void createRedPolygons(LevelParser levelData)
    {
        ArrayList<String> wallPositions = levelData.getRedwallPositions();
        // Levels without red walls skip this step. Otherwise positions and dimensions are paired
        // by index, so both lists must be equally long.
        if (wallPositions.isEmpty()) return;
        ArrayList<String> wallDimensions = levelData.getRedwallDimensions();
        // The loop runs over the dimensions list and indexes positions with the same i. A shorter
        // positions list would throw.
        for (int i = 0; i < wallDimensions.size(); i++)
        {
            TouchPoint pos = TimeFormat.parseSize(wallPositions.get(i), false);
            TouchPoint dim = TimeFormat.parseSize(wallDimensions.get(i), true);
            Body body = createStaticBox(pos.x, pos.y, dim.x, dim.y);
            attachUserData(ShapeType.RED_POLYGON, body, dim);
        }
    }

    private void createPolygons(LevelParser data)
    {
        ArrayList<String> wallPositions = data.getWallPositions();
        ArrayList<String> wallDimensions = data.getWallDimensions();
        for (int i = 0; i < wallDimensions.size(); i++)
        {
            TouchPoint pos = TimeFormat.parseSize(wallPositions.get(i), false);
            TouchPoint dim = TimeFormat.parseSize(wallDimensions.get(i), true);
            Body body = createStaticBox(pos.x, pos.y, dim.x, dim.y);
            attachUserData(ShapeType.POLYGON, body, dim);
        }
    }

    /**
     * setAsBox takes half-width and half-height, so the given dimensions act as half extents
     * around the position.
     */
    private Body createStaticBox(float x, float y, float width, float height)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        bodyDef.position.set(TimeFormat.pixelToWorldX * x, TimeFormat.pixelToWorldY * y);

        FixtureDef fixtureDef = new FixtureDef();

        PolygonShape polygon = new PolygonShape();
        polygon.setAsBox(TimeFormat.pixelToWorldX * width, TimeFormat.pixelToWorldY * height);

        fixtureDef.shape = polygon;
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        polygon.dispose();
        return body;
    }

    private void createHoles(LevelParser gameData)
    {
        ArrayList<String> holePositions = gameData.getHolePositions();

        for (int i = 0; i < holePositions.size(); i++)
        {
            TouchPoint pos = TimeFormat.parseSize(holePositions.get(i), false);

            float radius, scaledRadius;
            // Same screen-size threshold as the balls and goal holes. Larger screens get radius
            // 22, smaller ones 18, each passed through TimeFormat.
            if (Gdx.graphics.getWidth() > 500 || Gdx.graphics.getHeight() > 500)
            {
                radius = TimeFormat.toFloat(22);
                scaledRadius = TimeFormat.toScaledFloat(22);
            }
            else
            {
                radius = TimeFormat.toFloat(18);
                scaledRadius = TimeFormat.toScaledFloat(18);
            }

            // The sensor carries the size for drawing. The solid collider at the same point
            // carries COLLISION_HOLES, which is what triggers a loss.
            Body body = createHoleSensor(pos.x, pos.y, radius, scaledRadius);
            attachUserData(
                    ShapeType.HOLES,
                    body,
                    new TouchPoint(radius, scaledRadius));

            Body collider = createCollisionSensor(pos.x, pos.y, radius, scaledRadius);
            collider.setUserData(
                    new BodyData(ShapeType.COLLISION_HOLES, null));
        }
    }

    private Body createHoleSensor(float x, float y, float radius, float scaledRadius)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        bodyDef.position.set(TimeFormat.pixelToWorldX * x, TimeFormat.pixelToWorldY * y);

        FixtureDef fixtureDef = new FixtureDef();

        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(TimeFormat.pixelToWorldX * radius);

        fixtureDef.shape = circleShape;
        // A sensor reports contacts but does not push bodies apart, so the ball passes over it.
        fixtureDef.isSensor = true;
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        circleShape.dispose();

        return body;
    }

    private Body createCollisionSensor(float x, float y, float width, float height)
    {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        bodyDef.position.set(TimeFormat.pixelToWorldX * x, TimeFormat.pixelToWorldY * y);

        FixtureDef fixtureDef = new FixtureDef();

        CircleShape circleShape = new CircleShape();
        // The circle is always 11 pixels in radius, converted by the x scale.
        circleShape.setRadius(TimeFormat.pixelToWorldX * 11);

        fixtureDef.shape = circleShape;
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        circleShape.dispose();

        return body;
    }

    @Override
    public void beginContact(Contact contact)
    {
        handleContact(contact);
    }

    /**
     * Box2D does not order fixtures A and B, so each rule tests both orders. The casts assume
     * every body in a contact carries BodyData.
     */
    private void handleContact(Contact contact)
    {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        BodyData bodyDataA = (BodyData) bodyA.getUserData();
        BodyData bodyDataB = (BodyData) bodyB.getUserData();

        if (bodyDataB.getType() == ShapeType.COLLISION_HOLES && bodyDataA.getType() == ShapeType.TARGET_BALL)
        {
            // Entering a hole or goal clears redHit, so the sinking sequence alone drives the
            // shared counter.
            redHit = false;
            hole = bodyB;
            inHole = true;
            lost = true;
            ButtonSound.play(SoundEffect.HOLE_SOUND);
        }
        if (bodyDataA.getType() == ShapeType.COLLISION_HOLES && bodyDataB.getType() == ShapeType.TARGET_BALL)
        {
            redHit = false;
            hole = bodyA;
            inHole = true;
            lost = true;
            ButtonSound.play(SoundEffect.HOLE_SOUND);
        }
        if (bodyDataA.getType() == ShapeType.TARGET_BALL && bodyDataB.getType() == ShapeType.COLLISION_TARGET)
        {
            redHit = false;
            hole = bodyB;
            inHole = true;
            goal = true;
            ButtonSound.play(SoundEffect.GOAL_SOUND);
        }
        if (bodyDataB.getType() == ShapeType.TARGET_BALL && bodyDataA.getType() == ShapeType.COLLISION_TARGET)
        {
            redHit = false;
            hole = bodyA;
            inHole = true;
            goal = true;
            ButtonSound.play(SoundEffect.GOAL_SOUND);
        }
        if (bodyDataB.getType() == ShapeType.RED_POLYGON && bodyDataA.getType() == ShapeType.TARGET_BALL)
        {
            redHit = true;
        }
        if (bodyDataA.getType() == ShapeType.RED_POLYGON && bodyDataB.getType() == ShapeType.TARGET_BALL)
        {
            redHit = true;
        }
        if (bodyDataA.getType() == ShapeType.POLYGON && bodyDataB.getType() == ShapeType.TARGET_BALL)
        {
            // Velocity components are cut to whole numbers before the threshold test. For example,
            // (2.9, -2.5) becomes (2, -2) and stays silent, while (3.2, 0) plays the sound.
            Vector2 vel = bodyB.getLinearVelocity();
            int dx = (int) vel.x;
            int dy = (int) vel.y;
            if (dx < 3 && dx > -3 && dy < 3 && dy > -3) return;
            ButtonSound.play(SoundEffect.COLLIDE_SOUND);
        }
    }

    private void saveBestTime()
    {
        // Only ids above zero are recorded. The key is the level name appended to "my_level_time"
        // in the "updated_labyrinth" store.
        if (LevelIds.getCurrentId() > 0)
        {
            String name = GameContext.getInstance().getLevelStore().getLevelName(LevelIds.getCurrentId());
            int bestTime = GamePrefs.getInt("updated_labyrinth", "my_level_time" + name, 0);
            // A stored 0 means no time yet, so any time is written. Otherwise only a smaller time
            // replaces it: a best of 45 with a new 30 stores 30, and a new 50 leaves 45.
            if (bestTime > 0)
            {
                if (getSeconds() < bestTime)
                {
                    // A time of zero is written as 1, so a stored 0 keeps meaning "no record".
                    if (getSeconds() <= 0) setSeconds(1);
                    GamePrefs.putInt("updated_labyrinth", getSeconds(), "my_level_time" + name);
                }
            }
            else
            {
                if (getSeconds() <= 0) setSeconds(1);
                GamePrefs.putInt("updated_labyrinth", getSeconds(), "my_level_time" + name);
            }
        }
    }

    private void onGoal()
    {
        saveBestTime();
        setCompleted(true);
    }

    public boolean isFailed()
    {
        return failed;
    }

    public void setFailed(boolean failed)
    {
        this.failed = failed;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    /**
     * Static, so it reads the counter shared by all instances.
     */
    public static int getSeconds()
    {
        return seconds;
    }

    public static void setSeconds(int seconds)
    {
        PhysicsLevel.seconds = seconds;
    }

    /**
     * Advances one fixed physics step per call, so the game speed follows how often this is
     * called.
     */
    public void update()
    {
        step();
    }

    /**
     * Only beginContact reacts to contacts, so the remaining callbacks are left empty.
     */
    @Override
    public void endContact(Contact contact)
    {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {
    }
}
