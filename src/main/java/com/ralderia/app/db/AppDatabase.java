package com.ralderia.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralderia.app.db.AppDatabase.ColumnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The app's SQLite database. Each part of the app creates its own tables (history, bookmarks,
 * tags, cloud servers and tasks, review sessions, tracking records ...) with createTable when it
 * first needs them; every table gets an _id key. Values always go in as parameters; table and
 * column names, which SQL cannot take as parameters, must be plain identifiers.
 */
public class AppDatabase {
    /**
     * A column name with a value: the column's SQL type when a table is created, or the value to
     * match when rows are selected or deleted.
     */
    public static class ColumnValue {
        private String mColumn;
        private String mValue;

        public ColumnValue() {
        }

        public ColumnValue(String column, String value) {
            mColumn = column;
            mValue = value;
        }

        public String getColumn() {
            return mColumn;
        }

        public void setColumn(String column) {
            mColumn = column;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }

    public static final String DB_NAME = "app_data.db";
    private static final int DB_VERSION = 1;
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final Pattern TYPE = Pattern.compile("[A-Za-z]+(\\(\\d+\\))?");

    private final SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDb;

    public AppDatabase(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on demand by their owners
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // version 1 is the only schema so far
            }
        };
    }

    public synchronized void open() {
        if (mDb == null || !mDb.isOpen()) {
            mDb = mHelper.getWritableDatabase();
        }
    }

    public synchronized boolean isOpen() {
        return mDb != null && mDb.isOpen();
    }

    public synchronized void close() {
        mHelper.close();
        mDb = null;
    }

    /** The open database, opened first when needed. */
    public synchronized SQLiteDatabase getSQLiteDatabase() {
        open();
        return mDb;
    }

    private static String name(String identifier) {
        if (identifier == null || !NAME.matcher(identifier).matches()) {
            throw new IllegalArgumentException("not a table or column name: " + identifier);
        }
        return identifier;
    }

    /** A where clause: a plain column name means "column = ?", anything else is used as given. */
    private static String where(String whereOrColumn) {
        if (whereOrColumn == null || whereOrColumn.length() == 0) {
            return null;
        }
        return NAME.matcher(whereOrColumn).matches() ? whereOrColumn + " = ?" : whereOrColumn;
    }

    // ---- tables ----

    public boolean isTableExist(String table) {
        Cursor c = getSQLiteDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public boolean isColumnExist(String table, String column) {
        Cursor c = getSQLiteDatabase().rawQuery("PRAGMA table_info(" + name(table) + ")", null);
        try {
            int ix = c.getColumnIndex("name");
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(ix))) {
                    return true;
                }
            }
            return false;
        } finally {
            c.close();
        }
    }

    /** Creates the table with an _id key and the columns (name and SQL type) when it is missing. */
    public void createTable(String table, List<ColumnValue> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(table))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnValue col : columns) {
            if ("_id".equals(col.getColumn())) continue;
            String type = col.getValue() == null ? "VARCHAR" : col.getValue().trim();
            if (!TYPE.matcher(type).matches()) {
                throw new IllegalArgumentException("not a column type: " + type);
            }
            sql.append(", ").append(name(col.getColumn())).append(' ').append(type);
        }
        getSQLiteDatabase().execSQL(sql.append(')').toString());
    }

    public void clearTable(String table) {
        getSQLiteDatabase().delete(name(table), null, null);
    }

    public void execSQL(String sql) {
        getSQLiteDatabase().execSQL(sql);
    }

    // ---- rows ----

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getSQLiteDatabase().query(name(table), columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public long insert(String table, ContentValues values) {
        return getSQLiteDatabase().insert(name(table), null, values);
    }

    /** Updates the rows matching where (a column name compared with args[0], or a clause). */
    public int update(String table, ContentValues values, String where, String[] args) {
        return getSQLiteDatabase().update(name(table), values, where(where), args);
    }

    /** Deletes the rows matching where (a column name compared with args[0], or a clause). */
    public int delete(String table, String where, String[] args) {
        return getSQLiteDatabase().delete(name(table), where(where), args);
    }

    /** Deletes the rows whose columns equal all the given values. */
    public int delete(String table, ContentValues match) {
        List<String> args = new ArrayList<String>();
        String clause = matchClause(match, args);
        return getSQLiteDatabase().delete(name(table), clause, args.toArray(new String[0]));
    }

    public boolean recordExists(String table, String column, String[] args) {
        Cursor c = getSQLiteDatabase().query(name(table), new String[]{"_id"}, where(column), args, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the record that matches all the given values: it is removed, so the caller can
     * insert the record that takes its place.
     */
    public int updateRecord(String table, ContentValues match) {
        return delete(table, match);
    }

    private static String matchClause(ContentValues match, List<String> args) {
        StringBuilder clause = new StringBuilder();
        for (String key : match.keySet()) {
            if (clause.length() > 0) clause.append(" AND ");
            clause.append(name(key)).append(" = ?");
            args.add(match.getAsString(key));
        }
        return clause.length() == 0 ? null : clause.toString();
    }
}
