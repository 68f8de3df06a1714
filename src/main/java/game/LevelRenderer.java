/*
 * Draws each physics body that carries BodyData as a sprite, once per render call. The constructor
 * takes four sprites from a texture atlas that must already be loaded in Assets. Render then walks
 * the world's bodies inside one batch begin/end pair, placing each sprite from the body's position
 * and stored size.
 */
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
		bodies.clear();
		world.getBodies(bodies);

		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		for (Body body : bodies) {
			final BodyData data = (BodyData) body.getUserData();
			// Bodies without user data have no sprite type and are skipped.
			if (data == null) {
				continue;
			}
			final TouchPoint touch = data.getSize();
			final Vector2 p = body.getPosition();

			switch (data.getType()) {
			case TARGET_BALL:
				// Here touch.x acts as a radius: a body at (5,3) with x 0.5 gets a 1x1 square from
				// (4.5,2.5), centred on the body.
				ballSprite.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				ballSprite.setOrigin(touch.x, touch.x);

				ballSprite.draw(batch);
				break;

			case TAEGET_HOLE:
				checkpointSprite.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				checkpointSprite.setOrigin(touch.x, touch.x);

				checkpointSprite.draw(batch);
				break;


			case HOLES:
				holeSprite.setBounds(p.x - touch.x, p.y - touch.x,
						touch.x * 2, touch.x * 2);
				holeSprite.setOrigin(touch.x, touch.x);

				holeSprite.draw(batch);
				break;

			case POLYGON:
				// Walls use touch as half-extents: x 2 and y 1 give a 4x2 box centred on the body
				// position.
				wallSprite.setBounds(p.x - touch.x, p.y - touch.y,
						touch.x * 2, touch.y * 2);
				wallSprite.setOrigin(touch.x, touch.y);

				wallSprite.draw(batch);
				break;

			// Other body types are left undrawn.
			default:
				break;
			}
		}

		batch.end();
	}
}
