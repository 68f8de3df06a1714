/*
 * Turns one parsed level into Box2D bodies and runs its play. The constructor registers the
 * instance as contact listener, parses the level, resets state and builds the boundaries, walls,
 * holes, balls and targets. Each frame, update calls stepWorld, which steps the physics. During
 * that step, beginContact records which hole the ball touched; after it, stepWorld advances the
 * one-second timer and the sink animation. When sinking ends, a target finishes the round and
 * writes the best time to preferences, while a hole marks the try failed. Callers poll
 * isRoundOver, isFailed and isLevelCompleted.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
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
 * Builds a level's Box2D bodies from LevelParser data, tracks the ball sinking into a hole or
 * target, and keeps the level timer. Elapsed time, the completion flag and the saved start time
 * are static, so all instances share them and they outlive any one level.
 */
public class ChallengeLevel implements ContactListener, ShapeKind {
    private World world;
    private  LevelParser levelData;
    /**
     * The hole or target body from the last matching contact. The sinking ball is moved to its
     * position.
     */
    private  Body holeBody;
    /**
     * holeReached and goalReached record which kind of circle the ball touched. Both feed the end
     * checks in stepWorld.
     */
    private  boolean holeReached;
    private  boolean goalReached;
    private  boolean failed;
    private  boolean roundOver;
    private  Body ballBody;

    private static int elapsedSeconds;
    private static boolean levelCompleted;

    private static long savedTimeMillis;
    private long timerStartMillis;

    /**
     * Scratch value for the shrinking radius. Each shrink step reads it back from the current
     * fixture.
     */
    private float ballRadius;
    /**
     * Set by a hole or target contact and cleared only by resetState. While it is true, stepWorld
     * runs the sink sequence.
     */
    private boolean ballInHole;
    /**
     * Counts the frames of the sink: 0 to 4 pull the ball, 5 to 19 shrink it, 20 destroys it, and
     * 21 and up mean finished.
     */
    private int shrinkStep;

    public ChallengeLevel(String p, World w, boolean reload) {
        world = w;
        // Registered before any body exists so that beginContact fires for every contact during
        // world.step.
        world.setContactListener(this);
        // LevelParser is built from p. Its position and dimension lists feed the create methods.
        levelData = new LevelParser(p);
        if (reload) {
            timerStartMillis = savedTimeMillis;
        } else {
            savedTimeMillis = 0;
            timerStartMillis = System.currentTimeMillis();
        }
        // Also clears the static elapsedSeconds and levelCompleted, so every new instance starts
        // at zero seconds.
        resetState();
        createLevelBodies();
    }

    private void createLevelBodies() {
    	TimeFormat.createBoundaries(world);
        createPolygons(levelData);
        createHoles(levelData);
        createBalls(levelData);
        createTargetHoles(levelData);
    }

    private void resetState() {
        elapsedSeconds = 0;
        // The tick restarts here, so the first second is counted from the reset.
        timerStartMillis = System.currentTimeMillis();
        ballInHole = false;
        goalReached = false;
        holeReached = false;
        setFailed(false);
        setRoundOver(false);
        shrinkStep = 0;
        levelCompleted = false;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Uses a fixed 1/60 s step with 8 velocity and 3 position iterations, whatever the real frame
     * time. Only this method locks the instance; the accessors do not.
     */
    public synchronized void stepWorld() {
        // Contacts that begin in this step call handleCollision before it returns, so the flags it
        // sets are seen by the checks below in the same frame.
        world.step(1.0f / 60.0f, 8, 3);

        // Adds one second once more than 1000 ms have passed since the last tick. The tick
        // restarts from now, so time past 1000 ms is not carried over.
        if (System.currentTimeMillis() - timerStartMillis > 1000) {
            timerStartMillis = System.currentTimeMillis();
            setElapsedSeconds(getElapsedSeconds() + 1);
        }

        // Pull the ball onto the hole, shrink it step by step, then remove it
        if (ballInHole) {
            // Steps 0 to 4 (five frames) only set the position. When the step reaches 5, the
            // shrink block below runs in the same frame.
            if (shrinkStep <= 4) {
                // setTransform moves the still-dynamic ball onto the hole centre on each of these
                // frames, overriding whatever the step did to it.
                ballBody.setTransform(holeBody.getPosition(), 0);
                shrinkStep++;
            }
            // Steps 5 to 19 rebuild the ball fifteen times as a static circle at the hole, each
            // 0.9 of the last, ending near 0.9^15 ≈ 0.21 of the start radius. Bodies are destroyed
            // here, outside world.step, because Box2D locks the world during a step and its
            // contact callbacks.
            if (shrinkStep < 20 && shrinkStep > 4) {
                // The first shrink reads the dynamic ball's fixture and later ones read the static
                // replacement, so each radius is 0.9 of the last. For example, 0.19 becomes 0.171,
                // then 0.1539.
                CircleShape shape = (CircleShape) ballBody.getFixtureList().get(0).getShape();
                ballRadius = shape.getRadius();
                // The radius was read first because the fixture and its shape go away with the
                // body.
                world.destroyBody(ballBody);
                ballRadius = (float) (ballRadius * 0.9);
                BodyDef bodyDef = new BodyDef();
                bodyDef.position.set(holeBody.getPosition());
                // A static body is not moved by the simulation, so the shrinking ball stays on the
                // hole.
                bodyDef.type = BodyDef.BodyType.StaticBody;
                FixtureDef fixtureDef = new FixtureDef();
                CircleShape circleShape = new CircleShape();
                circleShape.setRadius(ballRadius);
                fixtureDef.shape = circleShape;
                ballBody = world.createBody(bodyDef);
                ballBody.createFixture(fixtureDef);
                // Box2D copies the shape into the fixture, so the local shape is disposed at once.
                // Every create method here follows the same pattern.
                circleShape.dispose();
                // User data is set directly, so unlike setBodyData this size is not scaled.
                TouchPoint radius = new TouchPoint(ballRadius, ballRadius);
                BodyData bodyData = new BodyData(ShapeType.TARGET_BALL, radius);
                // Keeping the type TARGET_BALL lets BallLayer keep drawing the shrinking ball with
                // the ball sprite.
                ballBody.setUserData(bodyData);
                shrinkStep++;

            }
            // This is reached in the same frame that the last shrink raises the step to 20, and
            // only then: the step becomes 21, so the ball is destroyed once and the checks below
            // run at once.
            if (shrinkStep == 20) {
                // ballBody still refers to the destroyed body after this. The step stays at 21, so
                // the shrink blocks never touch it again.
                world.destroyBody(ballBody);
                shrinkStep++;
            }

            // A goal contact ends the round and records the time, while a plain hole fails the try.
            // If the ball touched both, both happen.
            if (shrinkStep >= 21) {
                if (goalReached) {
                    finishRound();
                }
                if (holeReached) {
                    setFailed(true);
                }
            }
        }

    }

   /**
    * Stores the type and a size scaled like body positions: x by pixelToWorldX, y by pixelToWorldY. The
    * parameter is reassigned, so the caller's TouchPoint is left unchanged.
    */
   private void setBodyData(ShapeType type, Body body, TouchPoint point) {
        // For a ball, x becomes tempRadius times pixelToWorldX, the same value as its fixture
        // radius, so BallLayer draws it at its physical size.
        point = new TouchPoint(point.x * TimeFormat.pixelToWorldX, point.y * TimeFormat.pixelToWorldY);
        BodyData userData = new BodyData(type, point);
        body.setUserData(userData);
    }

    private void createTargetHoles(LevelParser data) {
        // One list entry per target. Each string is parsed by TimeFormat.parseSize into an x and
        // y.
        ArrayList<String> positions = data.getTargetHolePositions();
        for (int i = 0; i < positions.size(); i++) {
            TouchPoint position = TimeFormat.parseSize(positions.get(i), false);
            float tmp;
            // Screens no larger than 500 in both dimensions get radius 17 instead of 21. The ball
            // uses 15 and 19, so holes stay two units larger.
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                tmp = TimeFormat.toFloat(17);
            } else {
                tmp = TimeFormat.toFloat(21);
            }
            float scaledRadius;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                scaledRadius = TimeFormat.toScaledFloat(17);
            } else {
                scaledRadius = TimeFormat.toScaledFloat(21);
            }
            // Each target gets a sensor circle plus a solid collision circle at the same spot.
            // Only the collision circle's type is acted on in handleCollision.
            Body body = createSensorCircle(position.x, position.y, tmp, scaledRadius);
            // The sensor carries TAEGET_HOLE, which BallLayer draws as the goal sprite. No contact
            // branch reacts to this type.
            setBodyData(ShapeType.TAEGET_HOLE, body, new TouchPoint(tmp, scaledRadius));
            Body body2 = createCollisionCircle(position.x, position.y, tmp, scaledRadius);
            // A null size is fine here, because BallLayer skips this type and handleCollision
            // reads only the type.
            BodyData userData2 = new BodyData(ShapeType.COLLISION_TARGET, null);
            body2.setUserData(userData2);
        }
    }

    private void createBalls(LevelParser data) {
        ArrayList<String> positions = data.getBallPositions();
        for (int i = 0; i < positions.size(); i++) {
            TouchPoint position = TimeFormat.parseSize(positions.get(i), false);
            float tempRadius;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                tempRadius = TimeFormat.toFloat(15);
            } else {
                tempRadius = TimeFormat.toFloat(19);
            }
            float scaledRadius;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                scaledRadius = TimeFormat.toScaledFloat(15);
            } else {
                scaledRadius = TimeFormat.toScaledFloat(19);
            }

            // Only the last ball position stays in ballBody. Earlier balls remain in the world but
            // are not tracked.
            ballBody = createDynamicBall(position.x, position.y, tempRadius, scaledRadius);
            setBodyData(ShapeType.TARGET_BALL, ballBody, new TouchPoint(tempRadius, scaledRadius));
        }
    }

    private Body createDynamicBall(float x, float y, float tempRadius, float scaledRadius) {
        BodyDef ballBodyDef = new BodyDef();
        // Sleep is off, so the ball is always simulated, even at rest.
        ballBodyDef.allowSleep = false;
        ballBodyDef.type = BodyDef.BodyType.DynamicBody;
        // Positions convert with separate x and y factors, while the radius below uses the x
        // factor only, which keeps the circle round.
        ballBodyDef.position.set(x * TimeFormat.pixelToWorldX, y * TimeFormat.pixelToWorldY);

        FixtureDef ballFixtureDef = new FixtureDef();
        // Box2D mass is density times area, so the mass grows with the square of the radius.
        ballFixtureDef.density = 100f;
        // The ball rebounds with 35 per cent of its normal speed.
        ballFixtureDef.restitution = .35f;

        CircleShape ballCircleShape = new CircleShape();
        ballCircleShape.setRadius(tempRadius * TimeFormat.pixelToWorldX);
        ballFixtureDef.shape = ballCircleShape;

        Body body = world.createBody(ballBodyDef);
        body.createFixture(ballFixtureDef);
        ballCircleShape.dispose();
        
        // Light damping makes a rolling ball slow down gradually.
        body.setLinearDamping(0.02f);
       

        return body;
    }

    

    private void createPolygons(LevelParser data) {
        ArrayList<String> positions = data.getWallPositions();
        ArrayList<String> dimensions = data.getWallDimensions();
        // Iterates over dimensions, so positions needs at least as many entries, matched by index.
        for (int i = 0; i < dimensions.size(); i++) {
            TouchPoint position = TimeFormat.parseSize(positions.get(i), false);
            // The second argument to parseSize differs from the one in the position call. The
            // result goes straight to setAsBox and to setBodyData.
            TouchPoint dimension = TimeFormat.parseSize(dimensions.get(i), true);
            Body body = createStaticPolygon(position.x, position.y, dimension.x,
                    dimension.y);
            // setBodyData scales this by the same factors as setAsBox, so the drawn wall matches
            // its collider.
            setBodyData(ShapeType.POLYGON, body, dimension);
        }
    }

    private Body createStaticPolygon(float x, float y, float w, float l) {
        BodyDef polygonBodyDef = new BodyDef();
        polygonBodyDef.type = BodyDef.BodyType.StaticBody;
        // Box2D boxes are centred on the body position, and BallLayer centres the wall sprite
        // there too.
        polygonBodyDef.position.set(x * TimeFormat.pixelToWorldX, y * TimeFormat.pixelToWorldY);
       
        FixtureDef polygonFixtureDef = new FixtureDef();
        PolygonShape boxShape = new PolygonShape();

        // Box2D setAsBox takes half extents, so w and l are half the wall's width and height.
        boxShape.setAsBox(w * TimeFormat.pixelToWorldX, l * TimeFormat.pixelToWorldY);

        polygonFixtureDef.shape = boxShape;

        Body body = world.createBody(polygonBodyDef);
        body.createFixture(polygonFixtureDef);
        boxShape.dispose();
        return body;
    }

    private void createHoles(LevelParser data) {
        ArrayList<String> positions = data.getHolePositions();
        for (int i = 0; i < positions.size(); i++) {
            TouchPoint position = TimeFormat.parseSize(positions.get(i), false);
            float tmp;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                tmp = TimeFormat.toFloat(17);
            } else {
                tmp = TimeFormat.toFloat(21);
            }
            float scaledRadius;
            if (Gdx.graphics.getWidth() <= 500 && Gdx.graphics.getHeight() <= 500) {
                scaledRadius = TimeFormat.toScaledFloat(17);
            } else {
                scaledRadius = TimeFormat.toScaledFloat(21);
            }
            // The same pair of circles as a target, but typed HOLES and COLLISION_HOLES, so
            // touching one fails the try instead of finishing it.
            Body body = createSensorCircle(position.x, position.y, tmp, scaledRadius);
            setBodyData(ShapeType.HOLES, body, new TouchPoint(tmp, scaledRadius));
            Body body2 = createCollisionCircle(position.x, position.y, tmp, scaledRadius);
            BodyData userData2 = new BodyData(ShapeType.COLLISION_HOLES, null);
            body2.setUserData(userData2);
        }
    }

    private Body createSensorCircle(float x, float y, float radius, float scaledRadius) {

        BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = BodyDef.BodyType.StaticBody;
        circleBodyDef.position.set(x * TimeFormat.pixelToWorldX, y * TimeFormat.pixelToWorldY);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(radius * TimeFormat.pixelToWorldX);
        fixtureDef.shape = circleShape;
        // A sensor reports overlap but gives no collision response, so the drawn outline never
        // pushes the ball.
        fixtureDef.isSensor = true;

        Body body = world.createBody(circleBodyDef);
        body.createFixture(fixtureDef);
        circleShape.dispose();
        
        return body;
    }

    private Body createCollisionCircle(float x, float y, float radius, float scaledRadius) {
        BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = BodyDef.BodyType.StaticBody;
        circleBodyDef.position.set(x * TimeFormat.pixelToWorldX, y * TimeFormat.pixelToWorldY);
   
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        // The radius is fixed at 11 times scaleX; the radius arguments are not used here.
        circleShape.setRadius(11f * TimeFormat.pixelToWorldX);
        // There is no isSensor flag, so this circle is solid. Contact with a ball begins when the
        // centres come within the ball radius plus 11, for example 19 + 11 = 30 units before
        // scaling on large screens.
        fixtureDef.shape = circleShape;

        Body body = world.createBody(circleBodyDef);
        body.createFixture(fixtureDef);
        circleShape.dispose();
       

        return body;
    }

    @Override
    public void beginContact(Contact contact) {
        // This runs inside world.step while Box2D locks the world, so handleCollision only sets
        // fields and plays sounds. Bodies are changed later, in stepWorld.
        handleCollision(contact);
    }

    /**
     * Empty: leaving a hole does not undo the flags, so a single touch commits the ball.
     */
    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * Box2D does not fix the fixture order, so each pair is checked both ways. Every body touched
     * must carry BodyData, because both user data values are dereferenced without a null check.
     */
    private void handleCollision(Contact contact) {

        // Each fixture is resolved to its body because BodyData is stored on bodies, not on
        // fixtures.
        Fixture fixtureA = contact.getFixtureA();
        Body bodyA = fixtureA.getBody();

        Fixture fixtureB = contact.getFixtureB();
        Body bodyB = fixtureB.getBody();

        BodyData dataA = (BodyData) bodyA.getUserData();
        BodyData dataB = (BodyData) bodyB.getUserData();

        // A hole sets holeReached and a target below sets goalReached. Either one starts the
        // sinking sequence in stepWorld.
        if (dataB.getType() == ShapeType.COLLISION_HOLES && dataA.getType() == ShapeType.TARGET_BALL) {
            // If several contacts begin in one step, the last matching branch decides holeBody.
            // The flags stay set from all of them.
            this.holeBody = bodyB;
            this.ballInHole = true;
            this.holeReached = true;
            // The sound plays once per beginContact, so every new touch plays it again.
            ButtonSound.play(SoundEffect.HOLE_SOUND);
        }
        if (dataA.getType() == ShapeType.COLLISION_HOLES && dataB.getType() == ShapeType.TARGET_BALL) {
            this.holeBody = bodyA;
            this.ballInHole = true;
            this.holeReached = true;
            ButtonSound.play(SoundEffect.HOLE_SOUND);
        }
        if (dataA.getType() == ShapeType.TARGET_BALL && dataB.getType() == ShapeType.COLLISION_TARGET) {
            this.holeBody = bodyB;
            this.ballInHole = true;
            this.goalReached = true;
            ButtonSound.play(SoundEffect.GOAL_SOUND);
        }
        if (dataB.getType() == ShapeType.TARGET_BALL && dataA.getType() == ShapeType.COLLISION_TARGET) {
            this.holeBody = bodyA;
            this.ballInHole = true;
            this.goalReached = true;
            ButtonSound.play(SoundEffect.GOAL_SOUND);
        }
        if (dataA.getType() == ShapeType.POLYGON && dataB.getType() == ShapeType.TARGET_BALL) {
            Vector2 tmpvel = bodyB.getLinearVelocity();
            // Velocity is truncated to int, so the sound needs at least 3 on either axis. For
            // example, 2.9 counts as 2 and plays nothing.
            int velX = (int) tmpvel.x;
            int velY = (int) tmpvel.y;
            // For example, a velocity of (-3.4, 1.2) truncates to (-3, 1) and plays the sound.
            if ((velX >= 3 || velX <= -3) || (velY >= 3 || velY <= -3)) {
                ButtonSound.play(SoundEffect.COLLIDE_SOUND);
            }
        }
    }

    /**
     * Best times are stored per level name. A stored value of 0 or less means no record, which is
     * why a time of 0 is raised to 1 before saving.
     */
    private void checkChallengeCompletion() {

        // The level name comes from the challenge store for the current challenge id, so each
        // challenge level has its own key.
        String level = GameContext.getInstance().getChallengeStore().getLevelName(LevelIds.getChallengeId());
        String bestTimeKey = "challenge_level_time" + level;

        // getInt takes the key before the default, while putInt below takes the value before the
        // key.
        int savedBest = GamePrefs.getInt("updated_labyrinth", bestTimeKey, 0);

        // The first clear only records the time and leaves levelCompleted false.
        if (savedBest <= 0) {
            if (getElapsedSeconds() <= 0)
                setElapsedSeconds(1);
            GamePrefs.putInt("updated_labyrinth", getElapsedSeconds(), bestTimeKey);
            levelCompleted = false;
            return;
        }

        // A time equal to or faster than the stored best replaces it and marks the challenge
        // completed. Slower times change nothing.
        if (getElapsedSeconds() <= savedBest) {
            if (getElapsedSeconds() <= 0)
                setElapsedSeconds(1);
            // With a stored best of 40, a time of 35 is saved and sets completion, and 40 also
            // counts. A time of 45 leaves levelCompleted false, as resetState set it.
            GamePrefs.putInt("updated_labyrinth", getElapsedSeconds(), bestTimeKey);
            GamePrefs.putBoolean("updated_labyrinth", true, "challengecompleted" + level);
            levelCompleted = true;
        }
    }

    private void finishRound() {
        // Completion is checked before roundOver is raised, so isLevelCompleted is up to date once
        // isRoundOver turns true.
        checkChallengeCompletion();
        setRoundOver(true);
    }

    /**
     * Raised after a plain hole swallows the ball, and cleared by resetState.
     */
    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Raised by finishRound after a target sink, and cleared by resetState.
     */
    public boolean isRoundOver() {
        return roundOver;
    }

    public void setRoundOver(boolean roundOver) {
        this.roundOver = roundOver;
    }

    /**
     * Static, so the HUD can read it without holding a ChallengeLevel reference.
     */
    public static int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public static void setElapsedSeconds(int time) {
        elapsedSeconds = time;

    }

    /**
     * True only after a time at or below a stored best. The first recorded clear leaves it false.
     */
    public static boolean isLevelCompleted() {
        return levelCompleted;
    }

    /**
     * Goes through stepWorld, so callers take the same lock.
     */
    public void update() {
        this.stepWorld();
    }

}
