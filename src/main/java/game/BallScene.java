/*
 * Builds a physics scene from a RUBE JSON file, adds one dynamic ball to it, and each frame tilts
 * gravity from the accelerometer, steps Box2D and draws through a BallLayer. The constructor's
 * order matters: the camera comes first, then the scene's world replaces the placeholder, and only
 * then are the renderer and the ball created on that world.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.gushikustudios.rube.RubeScene;
import com.gushikustudios.rube.loader.RubeSceneLoader;

public class BallScene {

    private World physicsWorld;
    private BallLayer sceneRenderer;
    private OrthographicCamera camera;
    /**
     * The visible world is 4.8 by 8 units, so setupCamera centres the camera at (2.4, 4).
     */
    private static float WORLD_WIDTH = 4.8f;
    private static float WORLD_HEIGHT = 8f;

    public BallScene() {
        setupCamera();
        // This world is disposed and replaced by the scene's world below; the ball is added only
        // to the loaded world, and createWorld's settings do not carry over.
        createWorld();

        RubeSceneLoader sceneloader = new RubeSceneLoader();
        RubeScene scene = sceneloader.loadScene(Gdx.files.internal("newdata/home.json"));

        // Disposing the placeholder frees its native Box2D memory before the field is overwritten.
        physicsWorld.dispose();
        physicsWorld = scene.getWorld();
        sceneRenderer = new BallLayer(physicsWorld, camera);

        spawnBall();
        sceneRenderer.setWorld(physicsWorld);

    }

    private void setupCamera() {

        camera = new OrthographicCamera();
        camera.setToOrtho(false, WORLD_WIDTH, WORLD_HEIGHT);
        camera.position.set(WORLD_WIDTH / 2, WORLD_HEIGHT / 2, 0);
        camera.update();

    }

    private void createWorld() {
        physicsWorld = new World(new Vector2(0, 0), false);
        physicsWorld.setWarmStarting(true);
        physicsWorld.clearForces();
        physicsWorld.setContinuousPhysics(true);
    }

    private void spawnBall() {
        BodyDef bodyDef = new BodyDef();
        // Sleep is disabled because changing gravity does not wake a resting body, so a sleeping
        // ball would ignore later tilts.
        bodyDef.allowSleep = false;
        bodyDef.position.set(3.5f,6f);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // The radius is 16 pixels converted with TimeFormat.pixelToWorldX, and the same value
        // fills both TouchPoint arguments.
        float radius =  TimeFormat.pixelToWorldX * 16;
        CircleShape shape = new CircleShape();
        shape.setRadius(radius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 10f;
        fixtureDef.restitution = 0.3f;
        fixtureDef.shape = shape;

        Body body = physicsWorld.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed right after
        // createFixture.
        shape.dispose();
        body.setLinearDamping(0.02f);
        BodyData bd = new BodyData(ShapeKind.ShapeType.TARGET_BALL, new TouchPoint(radius, radius));
        body.setUserData(bd);



    }

    public void renderScene(SpriteBatch batch, float delta) {
        // Gravity is the negated accelerometer reading times 6, so an X reading of 1.5 gives a
        // horizontal pull of -9.
        physicsWorld.setGravity(new Vector2(-Gdx.input.getAccelerometerX() * 6,-Gdx.input.getAccelerometerY() * 6));
        // This is a fixed step of 1/60 s with 8 velocity and 3 position iterations, independent of
        // delta, which is only passed on to the renderer.
        physicsWorld.step(1f/60f,8,3);
        sceneRenderer.render(batch, delta);
    }

}
