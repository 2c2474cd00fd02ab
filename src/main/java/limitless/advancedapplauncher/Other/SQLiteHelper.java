/*
 * Stores bookmarked package names in a single SQLite table named bookmark. Every method opens the
 * database on demand and keeps it in a field. Reads hand back a raw cursor that the caller must
 * close. Writes first delete any row with the same package, so these methods leave at most one row
 * per package.
 */
package limitless.advancedapplauncher.Other;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static int version = 1;
    private static String name = "LauncherSQLite";

    private static String tblBmName = "bookmark";
    private static String tblBmId = "id";
    /**
     * Public so Tools can look up the cursor column by name.
     */
    public static String tblBmPackage = "packageName";

    /*
     * Queries
     */
    private static String tblSql = "CREATE TABLE `bookmark` (\n" +
            "\t`" + tblBmId + "`\tINTEGER,\n" +
            "\t`" + tblBmPackage + "`\tTEXT\n" +
            ");";
    /**
     * No ORDER BY, so rows come back in the order SQLite scans the table.
     */
    private static String tblBmSelectAll = "SELECT * FROM `" + tblBmName + "`;";
    private static String tblBmInsert = "INSERT INTO `" + tblBmName + "`(`" +
            tblBmId + "`,`" + tblBmPackage + "`) VALUES (NULL,NULL);";

    private static String tblBmDelete = "DELETE FROM `bookmark` WHERE `_rowid_` IN ('1');";
    /*
     * End of Queries
     */

    private SQLiteDatabase database;

    public SQLiteHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tblSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.needUpgrade(newVersion);
    }

    private void openRead() {
        database = getReadableDatabase();
    }

    private void openWrite() {
        database = getWritableDatabase();
    }

    /**
     * The caller owns the cursor and must close it and this helper, as Tools.parseBookmark does.
     */
    public Cursor getAllBookmarks() {
        openRead();
        return database.rawQuery(tblBmSelectAll, null);
    }

    public void insertNewBookmark(String packageName) {

        openWrite();
        // Deleting first means bookmarking a package twice still leaves a single row for it.
        deleteBookmark(packageName);
        database.execSQL("INSERT INTO `" + tblBmName + "`(`" +
                tblBmId + "`,`" + tblBmPackage + "`) VALUES (NULL, ?);", new Object[]{packageName});
    }

    public void deleteBookmark(String packageName) {
        openWrite();
        // The package name is bound as a parameter, so quotes in it cannot alter the statement.
        database.execSQL("DELETE FROM `" + tblBmName + "` WHERE `" + tblBmPackage + "` = ?;", new Object[]{packageName});
    }
}
