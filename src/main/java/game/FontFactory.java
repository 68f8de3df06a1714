/*
 * Generates a BitmapFont at the given pixel size from a TrueType file handle.
 */
package game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * Makes bitmap fonts of a given pixel size from TrueType files.
 */
public class FontFactory {
	public static BitmapFont create(int size, FileHandle ttf) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(ttf);
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = size;
		BitmapFont font = generator.generateFont(parameter);
		// The generator is freed once the font exists; the font lives on, and the caller owns it
		// and must dispose it.
		generator.dispose();
		return font;
	}
}
