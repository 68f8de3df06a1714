/*
 * Renders one frame of a Box2D world with sprites from the levelcreate atlas. render collects
 * every body, reads its BodyData and draws the sprite for its type, centred on the body position.
 * The layer keeps only the World reference it was given, so setWorld must be called whenever the
 * caller swaps in a new World.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Draws the ball, goals, holes and walls of a play world from each body's BodyData. Bodies
 * without data (the frame of a loaded scene) are not drawn.
 */
public class BallLayer {
	/**
	 * Reused every frame: it is cleared before getBodies refills it, so no array is allocated per
	 * frame.
	 */
	private final Array<Body> bodies = new Array<Body>();
	private final OrthographicCamera camera;
	/**
	 * All bodies of a kind share one sprite, so its bounds and colour are set again before every
	 * draw.
	 */
	private final Sprite ballSprite, holeSprite, wallSprite, goalSprite;
	private World world;

	public BallLayer(World world, OrthographicCamera camera) {
		this.world = world;
		this.camera = camera;
		TextureAtlas atlas = Assets.assets.get("newdata/levelcreate.atlas", TextureAtlas.class);
		ballSprite = new Sprite(atlas.findRegion("ball"));
		holeSprite = new Sprite(atlas.findRegion("hole"));
		wallSprite = new Sprite(atlas.findRegion("wall"));
		goalSprite = new Sprite(atlas.findRegion("chckpt"));
	}

	/** With its own 4.8 x 8 m camera, y down when yDown is set. */
	public BallLayer(World world, boolean yDown) {
		this(world, new OrthographicCamera());
		camera.setToOrtho(yDown, TimeFormat.scaleX, TimeFormat.scaleY);
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void render(SpriteBatch batch, float delta) {
		bodies.clear();
		world.getBodies(bodies);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for (Body body : bodies) {
			if (!(body.getUserData() instanceof BodyData))
				continue;
			BodyData data = (BodyData) body.getUserData();
			// Collision circles carry a null size, but they fall to the default case, so that null
			// is never read.
			TouchPoint size = data.getSize();
			Vector2 p = body.getPosition();
			switch (data.getType()) {
			case TARGET_BALL:
				ballSprite.setColor(data.isHit() ? Color.RED : Color.WHITE);
				draw(batch, ballSprite, p, size.x, size.x);
				break;
			case TAEGET_HOLE:
				draw(batch, goalSprite, p, size.x, size.x);
				break;
			case HOLES:
				draw(batch, holeSprite, p, size.x, size.x);
				break;
			case POLYGON:
				// Set back to white because RED_POLYGON tints this same sprite.
				wallSprite.setColor(Color.WHITE);
				draw(batch, wallSprite, p, size.x, size.y);
				break;
			case RED_POLYGON:
				wallSprite.setColor(Color.RED);
				draw(batch, wallSprite, p, size.x, size.y);
				break;
			default:
				break;
			}
		}
		batch.end();
	}

	/**
	 * Sizes are half extents. For example, a ball of radius 0.2 gets bounds starting at centre
	 * minus 0.2, with width and height 0.4.
	 */
	private void draw(SpriteBatch batch, Sprite sprite, Vector2 centre, float halfWidth, float halfHeight) {
		sprite.setBounds(centre.x - halfWidth, centre.y - halfHeight, halfWidth * 2, halfHeight * 2);
		sprite.draw(batch);
	}
}
