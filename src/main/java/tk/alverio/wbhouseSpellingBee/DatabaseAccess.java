/*
 * Wraps one SQLite connection for the app's user, question, level, status, word and history
 * tables, with every query reading or writing through the shared `database` field. Callers get the
 * single instance from `getInstance`, call `open` before any other method, and call `close` when
 * done. Readers walk a cursor and flatten each row's chosen columns into one list, so a caller
 * reads the result in fixed strides (three, six, two or four entries per row). Writers build SQL
 * directly or bind `?` arguments. `createAccount` seeds the user row and its first set in the
 * `level` table; `update` and `updateset` later change that row.
 */
package tk.alverio.wbhouseSpellingBee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the helper from the first `Context` passed in; later `getInstance` calls reuse it and
 * ignore their context.
 */
public class DatabaseAccess {
    private static DatabaseAccess instance;
    private SQLiteDatabase database;
    private SQLiteOpenHelper openHelper;
    /**
     * Column names that `createAccount` fills through `ContentValues`; the other methods write the
     * same names literally in their SQL.
     */
    private String col_1 = "field1";
    private String col_2 = "field2";
    private String col_3 = "field3";
    private String col_4 = "field4";
    private String col_5 = "field5";
    private String col_6 = "field6";

    private DatabaseAccess(Context context) {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Builds the instance only on the first call; every later call returns that same object.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Must run before any query, because each query dereferences `this.database`; calling it again
     * after `close` reopens the connection.
     */
    public void open() {
        this.database = this.openHelper.getWritableDatabase();
    }

    /**
     * Does nothing if `open` was never called, and keeps the instance so `open` can run again.
     */
    public void close() {
        SQLiteDatabase db = this.database;
        if (db != null) {
            db.close();
        }
    }

    /**
     * Collects column 3 of every row the caller's SQL returns; no rows gives an empty list.
     */
    public List<String> getQuery(String sql) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery(sql, null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Returns three strings per user row with `field1 = 1`, in the order column 2, column 3,
     * column 1.
     */
    public List<String> getLevel() {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_users WHERE field1 = 1", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(2));
            arrayList.add(rawQuery.getString(3));
            arrayList.add(rawQuery.getString(1));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Returns six strings per row (columns 3, 4, 6, 7, 8 and 9), so at most 60 entries because of
     * `LIMIT 10`; column 5 is skipped. Callers step through the list six at a time.
     */
    public List<String> getQuestion1(int set, int level) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s1_s WHERE field2 = " + level + " and field3 = " + set + " LIMIT 10", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3));
            arrayList.add(rawQuery.getString(4));
            arrayList.add(rawQuery.getString(6));
            arrayList.add(rawQuery.getString(7));
            arrayList.add(rawQuery.getString(8));
            arrayList.add(rawQuery.getString(9));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Like `getQuestion1` on the second table, but it takes the six consecutive columns 3 to 8.
     */
    public List<String> getQuestion2(int set, int level) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s2_s WHERE field2 = " + level + " and field3 = " + set + " LIMIT 10", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3));
            arrayList.add(rawQuery.getString(4));
            arrayList.add(rawQuery.getString(5));
            arrayList.add(rawQuery.getString(6));
            arrayList.add(rawQuery.getString(7));
            arrayList.add(rawQuery.getString(8));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Returns two strings per row (columns 3 and 4), at most 20 entries.
     */
    public List<String> getQuestion3(int set, int level) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s3_s WHERE field2 = " + level + " and field3 = " + set + " LIMIT 10", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3));
            arrayList.add(rawQuery.getString(4));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Reads column 0 of every `level` row as an int, since `WHERE 1` matches all rows; `newSet`
     * adds these rows.
     */
    public List<Integer> levels() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM level WHERE 1", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(Integer.valueOf(rawQuery.getInt(0)));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Creates the user row only when no row with `field1 = 1` exists, so calling it on every
     * launch is harmless after the first.
     */
    public void createAccount(Context context) {
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_users WHERE field1 = 1", null);
        if (!rawQuery.moveToFirst()) {
            String date = new Date().toString();
            // `Math.random()*4` lies in [0, 4), rounds to 0 through 4, and +1 gives a set from 1
            // to 5. For example 0.3 gives 1.2, which rounds to 1, so the set is 2. The end values
            // 1 and 5 each cover only half as much of the range as the others.
            int round = ((int) Math.round(Math.random() * 4.0d)) + 1;
            ContentValues contentValues = new ContentValues();
            contentValues.put(this.col_1, 1);
            contentValues.put(this.col_2, "SpellingBee");
            // The level starts at 1 and `field4` holds the randomly chosen set.
            contentValues.put(this.col_3, 1);
            contentValues.put(this.col_4, round);
            contentValues.put(this.col_5, date);
            contentValues.put(this.col_6, date);
            this.database.insert("spelling_bee_users", null, contentValues);
            // The first set is recorded as played, like each later one, so no new set repeats it.
            newSet(round);
            Toast.makeText(context, "User created as SpellingBee", Toast.LENGTH_LONG).show();
        }
        rawQuery.close();
    }

    /**
     * Changes only the user row's `field3` and leaves its set alone.
     */
    public void update(int level) {
        this.database.execSQL("UPDATE spelling_bee_users SET  field3 =" + level + " WHERE field1 = 1");
    }

    /**
     * Switching set also puts `field3` back to 1 in the same statement.
     */
    public void updateset(int set) {
        this.database.execSQL("UPDATE spelling_bee_users SET  field4 =" + set + ", field3 =1 WHERE field1 = 1");
    }

    public void newSet(int set) {
        this.database.execSQL("INSERT INTO level (sets) VALUES (" + set + ")");
    }

    /**
     * Keeps a single status row with id 1: it inserts that row the first time and updates it
     * afterwards. The cursor is closed before the write.
     */
    public void status(int level, int set, int score, int stage) {
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM status WHERE id = 1", null);
        boolean exists = rawQuery.moveToFirst();
        rawQuery.close();
        if (!exists) {
            this.database.execSQL("INSERT INTO status (id,level,sets,score,stage) VALUES (1," + level + "," + set + "," + score + "," + stage + ")");
            return;
        }
        this.database.execSQL("UPDATE status SET level =" + level + " ,sets = " + set + ",score = " + score + ",stage = " + stage + " WHERE id = 1");
    }

    /**
     * Returns level, set, score and stage (columns 1 to 4) as four ints, or an empty list after
     * `deleteStatus` or before the first `status` call.
     */
    public List<Integer> getStatus() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM status WHERE id = 1", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(Integer.valueOf(rawQuery.getInt(1)));
            arrayList.add(Integer.valueOf(rawQuery.getInt(2)));
            arrayList.add(Integer.valueOf(rawQuery.getInt(3)));
            arrayList.add(Integer.valueOf(rawQuery.getInt(4)));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * The name is bound as an argument; a null name is stored as the text "null" because
     * `String.valueOf` turns null into that string.
     */
    public void update(String name) {
        this.database.execSQL("UPDATE spelling_bee_users SET  field2 = ? WHERE field1 = 1", new Object[]{String.valueOf(name)});
    }

    public void deleteStatus() {
        this.database.execSQL("DELETE FROM status WHERE id = 1");
    }

    /**
     * `LIMIT 1` means the list has at most one entry, `field3` of the first matching row.
     */
    public List<String> getSound(String word) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT field3 FROM words WHERE field2 = ? LIMIT 1", new String[]{String.valueOf(word)});
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(0));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Upper-cases column 3 of every row using the default locale.
     */
    public List<String> words() {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s1_s WHERE 1", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3).toUpperCase());
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Two strings (columns 4 and 5) per row whose `field4` equals the word.
     */
    public List<String> definition(String word) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s1_s WHERE field4 = ?", new String[]{String.valueOf(word)});
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(4));
            arrayList.add(rawQuery.getString(5));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Stores the word with the current time as `Date.toString()` text, not as a sortable
     * timestamp.
     */
    public void insertHistory(String word) {
        this.database.execSQL("INSERT INTO history (field2,date) VALUES (?,?)", new Object[]{String.valueOf(word), new Date().toString()});
    }

    /**
     * Returns pairs of column 1 (the word) and column 2 (the date text), in the order SQLite
     * returns the rows.
     */
    public List<String> getHistory() {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM history WHERE 1", null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(1));
            arrayList.add(rawQuery.getString(2));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Removes every history row with that word, including duplicates.
     */
    public void deleteHistory(String word) {
        this.database.execSQL("DELETE FROM history WHERE field2 = ?", new Object[]{String.valueOf(word)});
    }

    /**
     * Returns `field5` for each row whose `field4` equals the word.
     */
    public List<String> getWord(String word) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT field5 FROM spelling_bee_s1_s WHERE field4 = ?", new String[]{String.valueOf(word)});
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(0));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Wraps the keyword in `%` so it matches anywhere in `field4`. SQLite's LIKE ignores ASCII
     * case, and an empty keyword matches every non-null value.
     */
    public List<String> selectedWords(String keyword) {
        ArrayList<String> arrayList = new ArrayList<>();
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM spelling_bee_s1_s WHERE field4 LIKE ?", new String[]{"%" + keyword + "%"});
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(rawQuery.getString(3).toUpperCase());
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }
}
