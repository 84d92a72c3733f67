/*
 * Builds the Scholars table by running, one after another, each statement read from the
 * scholars.sql asset. onUpgrade drops the table and runs the same load again, so any version
 * change rebuilds the data from the asset alone.
 */
package app.scholar.helper;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Creates the Scholars table and fills it from the SQL file shipped in the assets.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Labels for the rank column, set by subclasses.
     */
    public String[] rankLabels;

    /**
     * Kept so that onCreate, which runs after construction, can open the asset through it.
     */
    public final Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement in the file ends with ";" at the end of its line.
        try (InputStream in = context.getAssets().open("scholars.sql");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n")) {
            while (scanner.hasNext()) {
                // Trimming removes whitespace left around a statement, such as indentation on its
                // next line.
                String statement = scanner.next().trim();
                // An empty token, such as trailing spaces after the last delimiter, is skipped
                // rather than passed to execSQL.
                if (!statement.isEmpty())
                    db.execSQL(statement);
            }
        } catch (IOException e) {
            // android.database.SQLException is unchecked, so onCreate can pass the failure on
            // without declaring IOException.
            throw new SQLException("scholars.sql is missing", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions are never compared: whatever the old and new numbers are, rows not in
        // scholars.sql are lost here.
        db.execSQL("DROP TABLE IF EXISTS Scholars");
        onCreate(db);
    }
}
