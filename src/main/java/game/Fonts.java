/*
 * Shared handles to the bundled TrueType files; interface fields are static final and created on
 * first use, so Gdx.files must be ready by then.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public interface Fonts {

    FileHandle defaultFont = Gdx.files.internal("fonts/font.ttf");
    FileHandle levelScreenFont = Gdx.files.internal("fonts/levelscreen.ttf");
    FileHandle rateUsFont = Gdx.files.internal("fonts/rateus.ttf");
    FileHandle yahFont = Gdx.files.internal("fonts/yah.ttf");
    FileHandle newFont = Gdx.files.internal("fonts/newfont.ttf");
}
