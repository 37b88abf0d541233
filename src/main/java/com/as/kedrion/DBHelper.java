package com.as.kedrion;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's database, at the platform's database path for this app. It has no tables.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "app.db";
    private Context context;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Creates the database when it is missing.
     */
    public void createDataBase() throws IOException {
        if (!context.getDatabasePath(DB_NAME).exists()) {
            getWritableDatabase();
            close();
        }
    }

    public void openDataBase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
