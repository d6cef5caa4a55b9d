/*
 * Opens the database named spellingBee.db, shipped with the app, at version 1 through
 * SQLiteAssetHelper for `DatabaseAccess`.
 */
package tk.alverio.wbhouseSpellingBee;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "spellingBee.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
