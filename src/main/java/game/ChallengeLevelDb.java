/*
 * Keeps challenge levels in a SQLite table whose rows hold an id, level data, a name and a level
 * key. Every query reuses one cursor field and closes it before returning. Ids stay contiguous
 * from 1 because saveChallenge assigns count() + 1 and deleteLevel renumbers the rows left after a
 * delete. This lets id lookups run over 1 to count().
 */
package game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChallengeLevelDb extends SQLiteOpenHelper implements ChallengeStore {
    /**
     * Reused by every query method; it holds no result between calls because each method closes it
     * before returning.
     */
    private Cursor cursor;

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table challengeLevels(id INTEGER PRIMARY KEY, data TEXT,name TEXT,level_key TEXT )");
    }

    @Override
    public String getLevelName(int _id) {
        cursor = getReadableDatabase().rawQuery(
                "select name from challengeLevels where id=" + _id, null);
        cursor.moveToFirst();
        String levelName = cursor.getString(0);
        closeCursor(cursor);
        return levelName;
    }

    @Override
    public String getLevelData(int _id) {
        cursor = getReadableDatabase().rawQuery(
                "select data from challengeLevels where id=" + _id, null);
        cursor.moveToFirst();
        String levelData = cursor.getString(0);
        closeCursor(cursor);
        return levelData;
    }

    @Override
    public boolean hasLevelKey(String key) {
        cursor = getReadableDatabase().rawQuery(
                "select level_key from challengeLevels where level_key=?", new String[]{key});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count != 0;
    }

    @Override
    public void deleteLevel(String name) {
        getWritableDatabase().delete("challengeLevels", "name = ?", new String[]{name});
        Cursor c = null;
        try {
            // Renumber the remaining rows so ids stay contiguous from 1.
            c = getWritableDatabase().rawQuery("select id from challengeLevels", null);
            int counter = 1;
            while (c.moveToNext()) {
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("id", Integer.valueOf(counter));
                getWritableDatabase().update("challengeLevels", updatedValues,
                        "id = ?", new String[]{String.valueOf(c.getInt(0))});
                counter++;
            }
        } finally {
            closeCursor(c);
        }
        // Closes the writable handle; the next call reopens it through the helper.
        getWritableDatabase().close();
    }

    @Override
    public int count() {
        cursor = getReadableDatabase().rawQuery("select * from challengeLevels", null);
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    public ChallengeLevelDb(Context context) {
        super(context, "challengeLevels.lab", null, 1);
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public void saveChallenge(String level_data, String level_key, int seconds) {
        // Relies on contiguous ids: with three rows stored, the new row gets id 4.
        int i = count() + 1;
        // The name and the preference key both come from the level key: level_key abc gives name
        // CHabc and key challenge_level_timeCHabc.
        String event = "CH" + level_key;
        GamePrefs.putInt("updated_labyrinth",seconds, "challenge_level_time" + event);
        SQLiteDatabase wdb = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(i));
        values.put("data", level_data);
        values.put("name", event);
        values.put("level_key", level_key);
        wdb.insert("challengeLevels", null, values);
        wdb.close();
    }
}
