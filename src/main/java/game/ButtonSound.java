/*
 * Plays the game's audio feedback through libGDX, keeping one shared static instance per effect.
 * loadSounds can create all four up front, and play and playClick also create any instance still
 * missing, after checking the sound setting from GamePrefs. dispose releases the instances at
 * shutdown.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class ButtonSound implements ShapeKind {

    /**
     * Goal and hole effects are Music objects, while collision and click are Sound objects, which
     * libGDX keeps in memory and can play overlapping.
     */
    private static Music holeMusic;
    private static Sound collideSound;
    private static Sound clickSound;
    private static Music goalMusic;

    /**
     * These handles are built when the class is first used, so Gdx.files must already be set up by
     * then.
     */
    private final static FileHandle clickFile = Gdx.files.internal("sound/click.mp3");
    private static FileHandle goalFile = Gdx.files.internal("sound/ball_drops_in_goal.ogg");
    private static FileHandle holeFile = Gdx.files.internal("sound/ball_drops_in_hole.ogg");
    private static FileHandle collideFile = Gdx.files.internal("sound/ball_collides.ogg");

    public static void loadSounds() {
        goalMusic = Gdx.audio.newMusic(goalFile);
        holeMusic = Gdx.audio.newMusic(holeFile);
        collideSound = Gdx.audio.newSound(collideFile);
        clickSound = Gdx.audio.newSound(clickFile);
    }

    public static void play(SoundEffect sound) {
        // When the sound setting reads false, nothing plays and the goal vibration is skipped too.
        if (!GamePrefs.getBoolean("updated_labyrinth", "sound", true)) {
            return;
        }
        // Sounds are created on first use if loadSounds has not run yet
        switch (sound) {
            case GOAL_SOUND:
                if (goalMusic == null) {
                    goalMusic = Gdx.audio.newMusic(goalFile);
                }
                goalMusic.play();
                // Only the goal event vibrates the device.
                vibrate();
                break;
            case HOLE_SOUND:
                if (holeMusic == null) {
                    holeMusic = Gdx.audio.newMusic(holeFile);
                }
                holeMusic.play();
                break;
            case COLLIDE_SOUND:
                if (collideSound == null) {
                    collideSound = Gdx.audio.newSound(collideFile);
                }
                collideSound.play();
                break;
            default:
                break;
        }
    }

    public static void playClick() {
        if (!GamePrefs.getBoolean("updated_labyrinth", "sound", true)) {
            return;
        }
        if (clickSound == null) {
            clickSound = Gdx.audio.newSound(clickFile);
        }
        clickSound.play();
    }

    private static void vibrate() {
        // Gdx.input.vibrate takes milliseconds, so this lasts 300 ms.
        Gdx.input.vibrate(300);
    }

    public static void dispose() {
        // Every field must be non-null here, so each effect must have been loaded or played first.
        goalMusic.dispose();
        holeMusic.dispose();
        collideSound.dispose();
        clickSound.dispose();
    }
}
