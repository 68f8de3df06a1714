/*
 * Serves gzip-compressed level maps from a prebuilt SQLite file shipped as the asset "fplevels".
 * When no file exists yet, constructing the helper copies that asset into the app's database
 * folder, so the helper later opens the prebuilt tables instead of an empty file. getMapData reads
 * one blob by id, inflates it and decodes it to text.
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
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public class LevelDatabase extends SQLiteOpenHelper implements PackageLevelSource {
    private Context context;

    public void copyDatabaseFile(Context context) {
            // The copy happens only when the file is absent, so an existing file is kept until an
            // upgrade or downgrade deletes it.
            File f = context.getDatabasePath("fplevels");
            if (!f.exists()) {
                    File databaseFolder = f.getParentFile();
                    if (!databaseFolder.exists())
                        databaseFolder.mkdirs();
                    try {
                            f.createNewFile();
                            FileOutputStream myOutput = new FileOutputStream(f);
                            InputStream myInput = context.getAssets().open("fplevels");
                            int size;
                            byte[] buffer = new byte[256];
                            // read returns -1 at end of stream, which ends the loop; each chunk of
                            // up to 256 bytes is written as soon as it is read.
                            while ((size = myInput.read(buffer)) > 0)
                                myOutput.write(buffer, 0, size);
                            myOutput.flush();
                            myOutput.close();
                            myInput.close();
                    } catch (IOException e) {
                            e.printStackTrace();
                            // A partial copy would pass the exists check above on every later start.
                            f.delete();
                    }
            }
    }

    public LevelDatabase(Context p_Context) {
        super(p_Context, "fplevels", null, 1);
            this.context = p_Context;
            // This runs before any database is opened, so the first open finds the copied file.
            copyDatabaseFile(this.context);
    }

    public String readAll(InputStream p_Inputstream, Charset p_Charset) throws IOException {
            BufferedReader l_Reader = new BufferedReader(new InputStreamReader(p_Inputstream, p_Charset));
            String l_Line, l_Total = new String();
            // readLine drops line terminators, so text spread over several lines comes back as one
            // joined string.
            while ((l_Line = l_Reader.readLine()) != null)
                    l_Total += l_Line;
            p_Inputstream.close();
            return l_Total;
    }

    /**
     * Left empty because the tables come from the copied asset, not from code.
     */
    @Override
    public void onCreate(SQLiteDatabase p_DataBase) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Here and in onUpgrade, only stored versions 6 and above cause a delete and a fresh
            // copy; lower versions keep the file as it is.
            if(oldVersion>=6){
                    context.deleteDatabase("fplevels");
                    copyDatabaseFile(context);
            }
    }

    @Override
    public void onUpgrade(SQLiteDatabase p_DataBase, int p_OldVer, int p_NewVer) {
            if(p_OldVer>=6){
                    context.deleteDatabase("fplevels");
                    copyDatabaseFile(context);
            }

    }

    @Override
    public String getMapData(int p_Level) {
        String l_Return = null;

        String l_SelectQuery = "select mapData from futureprintslevels where _id=" + p_Level;
        Cursor l_Cursor = getReadableDatabase().rawQuery(l_SelectQuery, null);
        if (l_Cursor.getCount() > 0)
                if (l_Cursor.moveToNext()) {
                    // A missing row or a blob that isn't valid gzip leaves the result null.
                    byte[] l_Data = l_Cursor.getBlob(0);
                    try {
                            l_Return = readAll(new GZIPInputStream(new ByteArrayInputStream(l_Data)), Charset.forName("ISO-8859-1"));
                    } catch (IOException e) {
                            e.printStackTrace();
                    }
                }
        l_Cursor.close();
        // The database is closed after every lookup, so each call opens it again.
        getReadableDatabase().close();
        return l_Return;
    }

}
