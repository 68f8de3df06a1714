/*
 * Saves user-built levels in a SQLite table of id, data and name. Reads go through one shared
 * cursor field that every query reassigns and closes. saveLevel numbers a new row count() + 1 and
 * deleteLevel renumbers the remaining rows from 1. Together they keep ids 1 to count() valid for
 * getLevelName and getLevelData.
 */
package game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyLevelsDb extends SQLiteOpenHelper implements MyLevelStore {
    private Cursor cursor;

    public MyLevelsDb(Context context) {
        super(context, "mylevels.lab", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With id as INTEGER PRIMARY KEY, inserting an id that already exists makes insert return
        // -1 instead of adding a row.
        db.execSQL("Create table myLevels(id INTEGER PRIMARY KEY, data TEXT,name TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    }

    @Override
    public int count() {
        cursor = getReadableDatabase().rawQuery(
                "select * from myLevels", null);
        int count = cursor.getCount();
        closeCursor(cursor);
        return count;
    }

    @Override
    public String getLevelName(int _id) {
        // An empty table returns null, but on a non-empty table the id must exist or getString
        // throws.
        if (count() <= 0) {
            return null;
        }
        cursor = getReadableDatabase().rawQuery(
                "select name from myLevels where id=" + _id, null);
        cursor.moveToFirst();
        String levelName = cursor.getString(0);
        closeCursor(cursor);
        return levelName;
    }

    @Override
    public boolean hasLevel(String name) {
        // The name is bound as a query argument; one or more matching rows means the name exists.
        cursor = getReadableDatabase().rawQuery(
                "select name from myLevels where name=?", new String[]{name});
        int count = cursor.getCount();
        closeCursor(cursor);
        return count != 0;
    }

    @Override
    public String getLevelData(int _id) {
        cursor = getReadableDatabase().rawQuery(
                "select data from myLevels where id=" + _id, null);
        cursor.moveToFirst();
        String levelData = cursor.getString(0);
        closeCursor(cursor);
        return levelData;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void saveLevel(String level_data, String name) {
        SQLiteDatabase wdb = getWritableDatabase();
        ContentValues values = new ContentValues();
        // count() runs before the insert: with two levels stored, the new one gets id 3.
        values.put("id", Integer.valueOf(count() + 1));
        values.put("data", level_data);
        values.put("name", name);
        wdb.insert("myLevels", null, values);
        // Closing here means the next call reopens the database through the helper.
        wdb.close();
    }

    @Override
    public void deleteLevel(String name) {
        // Deletes every row with this name before renumbering, in the order the query returns the
        // rows; ids 1, 2, 3 with 1 removed become 1, 2.
        getWritableDatabase().delete("myLevels", "name = ?", new String[]{name});
        Cursor c = null;
        try {
            // Renumber the remaining rows so ids stay contiguous from 1.
            c = getWritableDatabase().rawQuery("select id from myLevels", null);
            int counter = 1;
            while (c.moveToNext()) {
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("id", Integer.valueOf(counter));
                getWritableDatabase().update("myLevels", updatedValues,
                        "id = ?", new String[]{String.valueOf(c.getInt(0))});
                counter++;
            }
        } finally {
            closeCursor(c);
        }
        getWritableDatabase().close();
    }

}
