package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Draws balls, holes, walls and checkpoints of the physics world with sprites.
 */
public class LevelRenderer {
	/**
	 * Reused body list to avoid producing garbage each frame.
	 */
	private Array<Body> bodies = new Array<Body>();

	private World world;

	private OrthographicCamera camera;

	private Sprite ballSprite, holeSprite, wallSprite, checkpointSprite;

	public LevelRenderer(World world, OrthographicCamera camera) {
		this.world = world;
		this.camera = camera;

		final TextureAtlas atlas = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class);

		ballSprite = new Sprite(atlas.findRegion("ball"));
		holeSprite = new Sprite(atlas.findRegion("hole"));
		wallSprite = new Sprite(atlas.findRegion("wall"));
		checkpointSprite = new Sprite(atlas.findRegion("chckpt"));
	}

	public void render(SpriteBatch batch) {
		// The reused list is emptied before each refill so it holds only the bodies of the current
		// frame.
		bodies.clear();
		world.getBodies(bodies);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		for (Body body : bodies) {
			// Every body's user data must be null or a BodyData; bodies without data are not
			// drawn.
			final BodyData data = (BodyData) body.getUserData();
			if (data == null) {
				continue;
			}
			final TouchPoint touch = data.getSize();
			final Vector2 p = body.getPosition();

			switch (data.getType()) {
			case TARGET_BALL:
				final Sprite sprite = ballSprite;

				// For round shapes touch.x is the radius, giving a square centred on the body,
				// e.g. radius 0.5 at (3, 2) spans 2.5 to 3.5 by 1.5 to 2.5.
				sprite.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				sprite.setOrigin(touch.x, touch.x);

				sprite.draw(batch);
				break;

			case TAEGET_HOLE:
				final Sprite s1 = checkpointSprite;

				s1.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				s1.setOrigin(touch.x, touch.x);

				s1.draw(batch);
				break;


			case HOLES:
				final Sprite s2 = holeSprite;

				s2.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				s2.setOrigin(touch.x, touch.x);

				s2.draw(batch);
				break;

			case POLYGON:
				final Sprite s3 = wallSprite;

				// For POLYGON, touch.x and touch.y are half-width and half-height, so the box
				// stays centred on the body.
				s3.setBounds(p.x - touch.x, p.y - touch.y,
						touch.x * 2, touch.y * 2);
				s3.setOrigin(touch.x, touch.y);

				s3.draw(batch);
				break;

			// Other shape types are not drawn.
			default:
				break;
			}
		}

		batch.end();
	}
}
