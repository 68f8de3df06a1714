/*
 * Serves levels from a prebuilt SQLite file bundled as an asset. The constructor copies that file
 * to the app's database path, under the name newlevels, before anything opens it. The helper then
 * reads the copy's newlevels table. Because the tables come from the copied file, onCreate and
 * onUpgrade do nothing. getLevelData closes both the cursor and the database after each lookup.
 */
package game;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class NewLevelsDb extends SQLiteOpenHelper implements LevelSource {

    private Cursor cursor;

    // Copies the bundled database out of the assets if it is not there yet.
    public void copyDatabaseFromAssets(Context context) {
        File databaseFile = context.getDatabasePath("newlevels");
        if (databaseFile.exists()) {
            return;
        }
        File databaseDir = databaseFile.getParentFile();
        if (!databaseDir.exists())
            databaseDir.mkdirs();
        try {
            databaseFile.createNewFile();
            OutputStream os = new FileOutputStream(databaseFile);
            InputStream is = context.getAssets().open("newlevels.db");
            byte ar[] = new byte[256];
            int r;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the r bytes just read.
            while ((r = is.read(ar)) > 0) {
                os.write(ar, 0, r);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would pass the exists check above on every later start.
            databaseFile.delete();
        }
    }

    public NewLevelsDb(Context context) {
        super(context, "newlevels", null, 1);
        // Copying after super is still in time because the helper opens the file only on the first
        // getReadableDatabase call.
        copyDatabaseFromAssets(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    /**
     * Joins lines with no separator, so ab, a newline and cd come back as abcd; the stream is
     * closed when done.
     */
    private String readStream(InputStream inputStream) throws IOException {
        String r = new String();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputStream));
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            r += line;

        }
        inputStream.close();
        return r;
    }

    @Override
    public String getLevelData(int id) {

        String result = null;
        String selection = "select data from newlevels where id=" + id;
        cursor = getReadableDatabase().rawQuery(selection, null);
        // With no row for the id, the result stays null; a read failure also leaves it null.
        if ((cursor.getCount() > 0) && (cursor.moveToNext())) {
            // getBytes encodes with the platform default charset, and the InputStreamReader in
            // readStream decodes with the same default.
            byte[] buffer = cursor.getString(0).getBytes();
            InputStream in = new ByteArrayInputStream(buffer);
            try {
                result = readStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        getReadableDatabase().close();
        return result;
    }

    @Override
    public int count() {
        cursor = getReadableDatabase().rawQuery("select * from newlevels", null);
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
