/*
 * Turns a level string into Box2D bodies on a supplied World and turns the world's contacts into
 * game events. The constructor registers itself as the contact listener, resets its counters and
 * builds the walls, holes, balls and target holes from the parsed PackageLevelData. handleContact
 * only raises flags and plays sounds while the world steps. update, called once per frame, steps
 * the world, counts seconds and, once a flag is up, runs a frame-counted sequence that pins the
 * ball to the hole, shrinks it and removes it. The sequence ends by marking the level completed,
 * with an optional best-time save, or by marking the game over, and callers poll isCompleted and
 * isGameOver.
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
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

/**
 * Builds the Box2D bodies for one level from its level string and listens to the world's contacts.
 * update() steps the world, counts elapsed seconds and runs the sinking sequence once the ball
 * reaches a hole or a target.
 */
public class PackageLevel implements ContactListener, ShapeKind {

    /**
     * The radius in world units, carried from one shrink step to the next.
     */
    private float ballRadius;
    /**
     * Set by handleContact and read by update. It is only meaningful once ballInHole is true.
     */
    private Body fallingBody;
    private World world;
    /**
     * The wall-clock time in milliseconds of the last counted second.
     */
    private long lastTickTime;
    /**
     * Starts the sinking sequence in update. Only initCounters sets it back to false.
     */
    private boolean ballInHole;
    /**
     * When this is false, finishing a level never writes a best time.
     */
    private boolean recordEnabled;
    /**
     * This is static, so one count is shared by every instance, and each constructor resets it to
     * zero through initCounters.
     */
    private static int seconds;
    private boolean completed;
    private boolean gameOver;
    /**
     * The ball that update follows. The sinking sequence replaces it with new static bodies, so an
     * earlier reference to it no longer matches.
     */
    private Body targetBall;
    /**
     * goalReached and holeReached both stop the second counter and choose the outcome. They are
     * set independently, so if both become true, update both finishes the level and sets game
     * over.
     */
    private boolean goalReached;
    private boolean holeReached;

    /**
     * Counts frames in the sinking sequence and stays 0 until the ball reaches a hole.
     */
    private int holeFrames;

    /**
     * All bodies are added to the world passed in, in the order walls, holes, balls and target
     * holes. The constructor never removes bodies that are already there.
     */
    public PackageLevel(World world, int level, boolean recordEnabled) {
        this.world = world;
        this.recordEnabled = recordEnabled;
        // Box2D keeps one contact listener per world, so this replaces any listener already set.
        getWorld().setContactListener(this);
        initCounters();

        // The level index is resolved to its string through GameContext, and PackageLevelData
        // splits that string into the position and size lists used below.
        String strLevel = GameContext.getInstance().getLevelString(level);
        PackageLevelData levelData = new PackageLevelData(strLevel);
        buildWalls(levelData);
        buildHoles(levelData);
        buildBalls(levelData);
        buildTargetHoles(levelData);
    }

    private void initCounters() {
        seconds = 0;
        // The tick clock starts at construction, so the first second is counted one second after
        // the level is built, not after the first update.
        lastTickTime = System.currentTimeMillis();
        ballInHole = false;
        goalReached = false;
        holeReached = false;
        setGameOver(false);
        setCompleted(false);
        holeFrames = 0;

    }

    /**
     * Parses "x,y" in level pixels and throws if a part is not an integer or the comma is missing.
     * With halve set, the integers are divided before conversion, so odd values truncate: "25,31"
     * gives 12 and 15. The halved values are the half-extents that setAsBox expects.
     */
    private TouchPoint parseCoordinate(String coords, boolean halve) {
        // Only the first two parts are read, so "3,4,5" gives 3 and 4. The x part goes through
        // toFloat and the y part through toScaledFloat.
        String[] temp = coords.split(",");
        if (!halve) {
            return new TouchPoint(
                    TimeFormat.toFloat(Integer.parseInt(temp[0])),
                    TimeFormat.toScaledFloat(Integer.parseInt(temp[1])));
        }
        return new TouchPoint(
                TimeFormat.toFloat(Integer.parseInt(temp[0]) / 2),
                TimeFormat.toScaledFloat(Integer.parseInt(temp[1]) / 2));

    }

    private void buildWalls(PackageLevelData levelData) {

        ArrayList<String> wallPositions = levelData.getWallPositions();
        ArrayList<String> wallSizes = levelData.getWallSizes();
        // The sizes drive the loop, so the position list must have at least as many entries as the
        // size list.
        for (int i = 0; i < wallSizes.size(); i++) {
            // Positions are read whole and sizes are halved, because the builders take a top-left
            // corner plus half-extents.
            TouchPoint position = parseCoordinate(wallPositions.get(i), false);
            TouchPoint size = parseCoordinate(wallSizes.get(i), true);
            // Each wall is two bodies. This sensor carries the POLYGON data that handleContact
            // uses for the collide sound. The solid copy, 4 pixels lower, carries UPPER_POLYGON.
            Body body = createSensorBox(position.x, position.y, size.x, size.y);
            // The stored size is the half-extent in world units, the same value setAsBox was
            // given.
            body.setUserData(new BodyData(ShapeType.POLYGON, new TouchPoint(
                    size.x * TimeFormat.pixelToWorldX, size.y
                            * TimeFormat.pixelToWorldY)));
            createWall(position.x,position.y+4, size.x, size.y);
        }
    }

     private Body createWall(float x, float y, float width, float height) {

     BodyDef boxDef = new BodyDef();
     boxDef.type = BodyType.StaticBody;
     boxDef.gravityScale = 0.1f;
     boxDef.linearDamping = 0.4f;
     // setAsBox takes half-extents, so a centre at x plus the half width puts the left edge at x,
     // and the same holds for y. For example, x 100 with half width 20 gives centre 120 and edges
     // at 100 and 140, before scaling.
     boxDef.position.set((x + width) * TimeFormat.pixelToWorldX,
     (y + height) * TimeFormat.pixelToWorldY);
     FixtureDef fixdefBox = new FixtureDef();
     // Only the solid wall has friction. The sensor copy sets none because it never touches the
     // ball physically.
     fixdefBox.friction = 0.9f;
     PolygonShape boxShape = new PolygonShape();
     boxShape.setAsBox(
     width * TimeFormat.pixelToWorldX,
              height * TimeFormat.pixelToWorldY);
     fixdefBox.shape = boxShape;
     Body body = getWorld().createBody(boxDef);
     Fixture fixture = body.createFixture(fixdefBox);
     // Box2D copies the shape into the fixture, so the shape can be freed right after
     // createFixture.
     boxShape.dispose();

     fixture.getFilterData().groupIndex = -1;
     body.setUserData(new BodyData(ShapeType.UPPER_POLYGON, new TouchPoint(
     width * TimeFormat.pixelToWorldX,
              height * TimeFormat.pixelToWorldY)));
     return body;

     }

    /**
     * Placed exactly like createWall, from a top-left corner and half-extents, but with no
     * friction and no user data, which the caller attaches.
     */
    private Body createSensorBox(float x, float y, float width, float height) {

        BodyDef boxDef = new BodyDef();
        boxDef.type = BodyType.StaticBody;
        boxDef.position.set((x + width) * TimeFormat.pixelToWorldX,
                (y + height) * TimeFormat.pixelToWorldY);
        FixtureDef fixdefBox = new FixtureDef();
        PolygonShape boxShape = new PolygonShape();
        boxShape.setAsBox(
                width * TimeFormat.pixelToWorldX,
                height * TimeFormat.pixelToWorldY);
        fixdefBox.shape = boxShape;
        // A sensor reports overlaps to the contact listener but never pushes the ball.
        fixdefBox.isSensor = true;
        Body body = getWorld().createBody(boxDef);
        Fixture fixture = body.createFixture(fixdefBox);
        boxShape.dispose();

        fixture.getFilterData().groupIndex = -1;

        return body;

    }

    /**
     * Both bodies of a target hole take the same corner and radius arguments, and that is what
     * puts them on one centre.
     */
    private void buildTargetHoles(PackageLevelData levelData) {

        ArrayList<String> holePositions = levelData.getTargetHolePositions();
        for (int i = 0; i < holePositions.size(); i++) {
            TouchPoint position = parseCoordinate(holePositions.get(i), false);
            Body body;
            // Only screens within 500 by 500 get the smaller radius of 17 instead of 21 level
            // pixels. A 480 by 800 screen still takes 21.
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                body = createHoleSensor(position.x, position.y,
                        TimeFormat.toFloat(17), TimeFormat.toScaledFloat(17));
                attachUserData(ShapeType.TAEGET_HOLE, body, new TouchPoint(
                        TimeFormat.toFloat(17), TimeFormat.toScaledFloat(17)));
                // handleContact reacts to this second body, which shares the hole's centre. The
                // outer sensor only carries the TAEGET_HOLE type and size.
                createCollisionSensor(position.x, position.y,
                        TimeFormat.toFloat(17), TimeFormat.toScaledFloat(17))
                        .setUserData(
                                new BodyData(ShapeType.COLLISION_TARGET, null));
            } else {
                body = createHoleSensor(position.x, position.y,
                        TimeFormat.toFloat(21), TimeFormat.toScaledFloat(21));
                attachUserData(ShapeType.TAEGET_HOLE, body, new TouchPoint(
                        TimeFormat.toFloat(21), TimeFormat.toScaledFloat(21)));
                createCollisionSensor(position.x, position.y,
                        TimeFormat.toFloat(21), TimeFormat.toScaledFloat(21))
                        .setUserData(
                                new BodyData(ShapeType.COLLISION_TARGET, null));
            }

        }
    }

    /**
     * The size is given in level pixels and is stored scaled to world units.
     */
    private void attachUserData(ShapeType type, Body body, TouchPoint point) {
        BodyData bodyData = new BodyData(type,
                new TouchPoint(point.x * TimeFormat.pixelToWorldX, point.y
                        * TimeFormat.pixelToWorldY));
        body.setUserData(bodyData);

    }


    private void buildBalls(PackageLevelData levelData) {
        ArrayList<String> ballPositions = levelData.getBallPositions();
        // Only the last ball created stays in targetBall. Earlier balls remain in the world, but
        // update() does not follow them. An empty list leaves targetBall unset.
        for (int i = 0; i < ballPositions.size(); i++) {
            TouchPoint position = parseCoordinate(ballPositions.get(i), false);
            // Small screens use a ball radius of 14 instead of 17 level pixels, following the same
            // size test as the holes.
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                targetBall = createBall(position.x, position.y,
                        TimeFormat.toFloat(14), TimeFormat.toScaledFloat(14));
                attachUserData(ShapeType.TARGET_BALL, targetBall, new TouchPoint(
                        TimeFormat.toFloat(14), TimeFormat.toScaledFloat(14)));
            } else {
                targetBall = createBall(position.x, position.y,
                        TimeFormat.toFloat(17), TimeFormat.toScaledFloat(17));
                attachUserData(ShapeType.TARGET_BALL, targetBall, new TouchPoint(
                        TimeFormat.toFloat(17), TimeFormat.toScaledFloat(17)));
            }
        }
    }

    /**
     * The centre is the corner plus the radius, so (x, y) is the corner of the ball's bounding
     * square. For example, x 40 with radius 17 gives a centre x of 57 before scaling.
     */
    private Body createBall(float x, float y, float width, float height) {

        BodyDef bodyDef = new BodyDef();
        // A body that may not sleep is simulated every step, even while at rest.
        bodyDef.allowSleep = false;
        bodyDef.type = BodyType.DynamicBody;

        bodyDef.position.set((width + x) * TimeFormat.pixelToWorldX,
                (height + y) * TimeFormat.pixelToWorldY);
        FixtureDef circelFixture = new FixtureDef();
        // A density of 100 makes the ball heavy for its size, and a restitution of 0.35 makes it
        // rebound with about a third of its incoming normal speed.
        circelFixture.density = 100;
        circelFixture.restitution = 0.35f;

        CircleShape circle = new CircleShape();
        // Only width sets the radius. Height only shifts the centre.
        circle.setRadius(width * TimeFormat.pixelToWorldX);

        circelFixture.shape = circle;
        Body body = getWorld().createBody(bodyDef);
        body.createFixture(circelFixture);
        circle.dispose();
        // A damping of 0.02 slows the ball very slightly on every step.
        body.setLinearDamping(0.02f);

        return body;

    }

    /**
     * Ordinary holes follow the same two-body pattern as target holes, with a radius of 16 or 19
     * and the types HOLES and COLLISION_HOLES.
     */
    private void buildHoles(PackageLevelData levelData) {
        ArrayList<String> holePositions = levelData.getHolePositions();
        for (int i = 0; i < holePositions.size(); i++) {
            TouchPoint position = parseCoordinate(holePositions.get(i), false);
            Body body;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                body = createHoleSensor(position.x, position.y,
                        TimeFormat.toFloat(16), TimeFormat.toScaledFloat(16));
                attachUserData(ShapeType.HOLES, body, new TouchPoint(
                        TimeFormat.toFloat(16), TimeFormat.toScaledFloat(16)));
                createCollisionSensor(position.x, position.y,
                        TimeFormat.toFloat(16), TimeFormat.toScaledFloat(16))
                        .setUserData(
                                new BodyData(ShapeType.COLLISION_HOLES,
                                        null));
            } else {
                body = createHoleSensor(position.x, position.y,
                        TimeFormat.toFloat(19), TimeFormat.toScaledFloat(19));
                attachUserData(ShapeType.HOLES, body, new TouchPoint(
                        TimeFormat.toFloat(19), TimeFormat.toScaledFloat(19)));
                createCollisionSensor(position.x, position.y,
                        TimeFormat.toFloat(19), TimeFormat.toScaledFloat(19))
                        .setUserData(
                                new BodyData(ShapeType.COLLISION_HOLES,
                                        null));
            }

            }
    }

    /**
     * The centre is offset by the radius from the given corner, so a corner at x 100 with radius
     * 19 puts the centre at 119 before scaling. As a sensor, the circle reports overlap but never
     * stops the ball.
     */
    private Body createHoleSensor(float x, float y, float width, float height) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;

        bodyDef.position.set((width + x) * TimeFormat.pixelToWorldX,
                (height + y) * TimeFormat.pixelToWorldY);
        FixtureDef circelFixture = new FixtureDef();

        CircleShape circle = new CircleShape();
        circle.setRadius(width * TimeFormat.pixelToWorldX);

        circelFixture.shape = circle;
        circelFixture.isSensor = true;
        Body body = getWorld().createBody(bodyDef);
        body.createFixture(circelFixture);
        circle.dispose();

        return body;

    }

    private Body createCollisionSensor(float x, float y, float width,
                                       float height) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;

        bodyDef.position.set((width + x) * TimeFormat.pixelToWorldX,
                (height + y) * TimeFormat.pixelToWorldY);
        FixtureDef circelFixture = new FixtureDef();

        CircleShape circle = new CircleShape();
        // The radius is fixed at 8 level pixels whatever width is passed, and width and height
        // only place the centre. There is no isSensor flag, so the ball meets this body as a solid
        // circle.
        circle.setRadius(8 * TimeFormat.pixelToWorldX);

        circelFixture.shape = circle;
        Body body = getWorld().createBody(bodyDef);
        body.createFixture(circelFixture);
        circle.dispose();

        return body;

    }

    public World getWorld() {
        return world;
    }

    /**
     * Only the start of a contact is handled and the other three callbacks do nothing, so a ball
     * resting against a wall produces one sound rather than a stream.
     */
    @Override
    public void beginContact(Contact contact) {
        handleContact(contact);

    }

    /**
     * The casts and getType calls need every body to carry BodyData, which all bodies built here
     * do. Box2D may pass the two fixtures in either order, so each pair is checked both ways. This
     * method only sets flags and plays sound, because the world is locked during the step that
     * calls it. Bodies are therefore replaced later, in update().
     */
    private void handleContact(Contact contact) {

        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        BodyData bodyDataA = (BodyData) bodyA.getUserData();
        BodyData bodyDataB = (BodyData) bodyB.getUserData();
        // The checks run in the order hole, target, wall, and the first match returns, so a
        // contact is never handled twice.
        if (bodyDataB.getType() == ShapeType.COLLISION_HOLES
                && bodyDataA.getType() == ShapeType.TARGET_BALL) {
            // fallingBody is the hole's collision body, not the ball, and its centre is where the
            // shrinking ball is placed.
            fallingBody = bodyB;
            ballInHole = true;
            holeReached = true;
            ButtonSound.play(ShapeKind.SoundEffect.HOLE_SOUND);
            return;
        } else if (bodyDataA.getType() == ShapeType.COLLISION_HOLES
                && bodyDataB.getType() == ShapeType.TARGET_BALL) {
            fallingBody = bodyA;
            ballInHole = true;
            holeReached = true;
            ButtonSound.play(ShapeKind.SoundEffect.HOLE_SOUND);
            return;
        }

        if (bodyDataA.getType() == ShapeType.TARGET_BALL
                && bodyDataB.getType() == ShapeType.COLLISION_TARGET) {
            fallingBody = bodyB;
            ballInHole = true;
            goalReached = true;
            ButtonSound.play(ShapeKind.SoundEffect.GOAL_SOUND);
            return;
        } else if (bodyDataB.getType() == ShapeType.TARGET_BALL
                && bodyDataA.getType() == ShapeType.COLLISION_TARGET) {
            fallingBody = bodyA;
            ballInHole = true;
            goalReached = true;
            ButtonSound.play(ShapeKind.SoundEffect.GOAL_SOUND);
            return;
        }

        if (bodyDataA.getType() == ShapeType.POLYGON
                && bodyDataB.getType() == ShapeType.TARGET_BALL) {
            // This is the ball's velocity at the moment the contact begins, before the solver
            // responds to the wall.
            Vector2 velocity = bodyB.getLinearVelocity();
            // Casting truncates toward zero, so a component must reach 3 in magnitude to play the
            // sound. For example, 2.9 and -2.9 stay silent, while 3.0 plays it.
            int x = (int)(velocity.x);
            int y = (int)(velocity.y);
            // only play the collide sound when the ball hits the wall fast enough
            if(x < 3 && x > -3 && y < 3 && y > -3) {
            }else {
                ButtonSound.play(ShapeKind.SoundEffect.COLLIDE_SOUND);
            }
            return;
        }

    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Static, so callers read the current run's count without an instance.
     */
    public static int getSeconds() {
        return seconds;
    }

    public static void setSeconds(int seconds) {
        PackageLevel.seconds = seconds;
    }

    public void update() {
        // Each call advances a fixed 1/60 s with 8 velocity and 3 position iterations, whatever
        // the real frame time.
        getWorld().step(1 / 60f, 8, 3);
        // This counts whole seconds until a hole or target is reached, which makes it the time to
        // finish. lastTickTime resets to the moment of each tick, so any overshoot past 1000 ms is
        // dropped.
        if (System.currentTimeMillis() - lastTickTime > 1000 && !goalReached
                && !holeReached) {
            lastTickTime = System.currentTimeMillis();
            setSeconds(getSeconds() + 1);
        }
        // holeFrames runs a sequence: 0 to 3 hold the ball, 4 to 19 shrink it, 20 removes it and
        // 21 ends the level. The blocks are not exclusive, so reaching 4, 20 or 21 also runs the
        // next block in the same call.
        if (ballInHole) {
            if (holeFrames <= 3) {
                // For the first four calls, the ball is moved onto the hole centre and its angle
                // is set to zero each frame.
                targetBall.setTransform(fallingBody.getPosition(), 0);
                holeFrames++;
            }
            // shrink the ball frame by frame while it sinks into the hole
            if (holeFrames < 20 && holeFrames > 3) {
                // The radius is read before destroyBody, because the destroyed body's fixtures
                // cannot be used afterwards.
                ballRadius = ((CircleShape) targetBall.getFixtureList().get(0)
                        .getShape()).getRadius();
                getWorld().destroyBody(targetBall);

                // Each step keeps 90% of the radius. After the 16 steps from 4 to 19, the radius
                // is about 0.19 of the original, so 0.5 ends near 0.09.
                ballRadius *= 0.9f;
                BodyDef bodyDef = new BodyDef();
                bodyDef.position.set(fallingBody.getPosition());
                // The replacement is static and has no density, so it stays at the hole centre.
                // Static bodies never collide with each other, so its TARGET_BALL type cannot
                // start another contact with the static hole bodies.
                bodyDef.type = BodyType.StaticBody;

                FixtureDef circelFixture = new FixtureDef();

                CircleShape circle = new CircleShape();
                circle.setRadius(ballRadius);

                circelFixture.shape = circle;

                // targetBall now points at the new body, so the next step reads its radius, and
                // the removal at 20 destroys the last one.
                targetBall = getWorld().createBody(bodyDef);
                targetBall.createFixture(circelFixture);
                circle.dispose();

                // ballRadius is already in world units, so it is stored without the pixel scaling
                // that attachUserData applies.
                TouchPoint size = new TouchPoint(ballRadius, ballRadius);

                BodyData data = new BodyData(ShapeType.TARGET_BALL, size);
                targetBall.setUserData(data);

                holeFrames++;
            }
            if (holeFrames == 20) {
                getWorld().destroyBody(targetBall);
                // From here on, targetBall still names the destroyed body, and nothing in update
                // touches it again.
                holeFrames++;
            }
            // A target finishes the level and may save a record. A plain hole ends the game.
            if (holeFrames >= 21) {
                // holeFrames stays at 21 from here, so these calls repeat on every later update
                // until a new instance resets the counters.
                if (goalReached) {
                    finishLevel();
                }
                if (holeReached) {
                    setGameOver(true);
                }
            }
        }

    }

    /**
     * The record is saved before completed is raised, so a caller that sees isCompleted can
     * already read the stored best.
     */
    private void finishLevel() {
        if (recordEnabled) {
            saveBestRecord();
        }
        setCompleted(true);
    }

    /**
     * Lower is better. The stored count is replaced when it is missing (0 or less) or when this
     * run took fewer seconds. For example, with 42 stored, a run of 37 saves 37 and a run of 50
     * keeps 42. The local bestTime holds the stored value, while getSeconds() returns the
     * current run.
     */
    private void saveBestRecord() {

        // The key is the level id from LevelIds as a decimal string, and it is read from and
        // written to the same preferences name.
        int levelId = LevelIds.getLevelId();
        int bestTime = GamePrefs.getInt("updated_labyrinth",
                "" + levelId, 0);
        if (bestTime <= 0) {
            // putInt takes the value before the key, the reverse of getInt's order of key and then
            // default.
            GamePrefs.putInt("updated_labyrinth", getSeconds(),
                    "" + levelId);
        } else {
            if (getSeconds() < bestTime) {
                GamePrefs.putInt("updated_labyrinth", getSeconds(),
                        "" + levelId);
            }
        }
    }

    public boolean isGameOver() {
        return gameOver;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }
}
