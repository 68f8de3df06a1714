/*
 * Keeps player-shared levels in a local SQLite table, where each row holds a name, a level code
 * and a completion time. Every query goes through the single cursor field and closes it before
 * returning, so no results are held between calls. Ids stay consecutive from 1: addLevel numbers a
 * new row count()+1, and remove renumbers the rows left after a delete.
 */
package game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareLevelDatabase extends SQLiteOpenHelper implements ShareLevelStore{
    private Cursor cursor;


    public ShareLevelDatabase(Context context){
        super(context, "sharelevels.lab", null, 1);
    }

    public void onCreate(SQLiteDatabase dataBase) {
        String query = "Create table " + "shareLevels" + "(" +
                    "id INTEGER PRIMARY KEY,"
                    + " level_name TEXT"
                    + ",level_code TEXT"
                    + ",level_completion_time INTEGER" + ")";

        dataBase.execSQL(query);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String getLevelCode(String lev_name){
        String levelCode = null;
        // The name is checked first, so an unknown name returns null rather than reading an empty
        // cursor.
        if(hasLevelName(lev_name)){
          String sq= "select level_code from shareLevels where level_name=?";
          // String.valueOf turns a null name into the text "null", so the bound argument is never
          // null.
          cursor = getReadableDatabase().rawQuery(sq, new String[]{String.valueOf(lev_name)});
          cursor.moveToFirst();
          levelCode = cursor.getString(0);
          closeCursor(cursor);
        }
        return levelCode;
    }
    
    public int getCompletionTime(String lev_name){
        cursor =  getReadableDatabase().rawQuery("select level_completion_time from shareLevels where level_name=?", new String[]{String.valueOf(lev_name)});
        // -1 marks a name with no row; when several rows share the name, the time of the first row
        // returned is used.
        if(cursor.getCount() == 0){
            closeCursor(cursor);
            return -1;
        }
        cursor.moveToFirst();
        final int completionTime = cursor.getInt(0);
        closeCursor(cursor);
        return completionTime;
    }

    public int count(){
        cursor = getReadableDatabase().rawQuery("select * from shareLevels", null);
        int t_Count = cursor.getCount();
        closeCursor(cursor);
        return t_Count;
    }

    public void remove(String lev_name){
        if(hasLevelName(lev_name)){
            SQLiteDatabase database = getWritableDatabase();
            database.delete("shareLevels", "level_name = ?", new String[]{String.valueOf(lev_name)});

            // renumber the remaining rows so ids stay consecutive from 1
            Cursor cursor = null;
            try {
                cursor = getWritableDatabase().rawQuery("select id from shareLevels", null);
                // Example: with ids 1, 2 and 3, removing row 2 leaves 1 and 3; the loop writes 1
                // and then 2, so the next addLevel uses id 3.
                int id = 1;
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();
                    values.put("id", id);
                    getWritableDatabase().update("shareLevels",
                            values, "id = ?", new String[]{String.valueOf(cursor.getInt(0))});
                    id++;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // The helper hands back the same database object, so this also closes the connection
            // used for the renumbering.
            database.close();
        }
    }

    private void closeCursor(Cursor curs){
        if(curs!=null) curs.close();
    }

    @Override
    public boolean contains(String levelCode) {
        String sq = "select level_code from shareLevels where level_code=?";
        cursor = getReadableDatabase().rawQuery(sq, new String[]{String.valueOf(levelCode)});
        int temp = cursor.getCount();
        closeCursor(cursor);
        // Any row with this exact code counts; only the number of matching rows is checked.
        if(temp==0){
            return false;
        }
        return true;
    }

    private boolean hasLevelName(String lev_name){
        String sq = "select level_name from shareLevels where level_name=?";
        cursor = getReadableDatabase().rawQuery(sq, new String[]{String.valueOf(lev_name)});
        int temp = cursor.getCount();
        closeCursor(cursor);
        if(temp==0){
            return false;
        }
        return true;
    }

    public void addLevel(String level_name, String level_code,int completionTime){
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        // count()+1 is free only while ids stay consecutive, which remove keeps true.
        values.put("id",count()+1);
        values.put("level_name", level_name);
        values.put("level_code", level_code);
        values.put("level_completion_time", completionTime);
        database.insert("shareLevels", null, values);
        database.close();
    }
}
