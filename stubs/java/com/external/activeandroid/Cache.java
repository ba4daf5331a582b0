// Stand-in for ActiveAndroid's Cache: holds the app's SQLite database and maps @Table classes to rows.
package com.external.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Cache {
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "m_plus.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase openDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static String tableName(Class<?> type) {
        String table = type.getAnnotation(Table.class).name();
        // Runs CREATE TABLE IF NOT EXISTS on every call, so a table exists only once a query or
        // save names its class. ActiveAndroid instead creates all model tables when the database
        // is first created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : type.getFields()) {
            String sqlType = sqlType(field);
            if (sqlType != null) {
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType);
            }
        }
        openDatabase().execSQL(sql.append(')').toString());
        return table;
    }

    @SuppressWarnings("unchecked")
    public static <T extends DataBaseModel> List<T> rows(Class<?> type, Cursor cursor) {
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                DataBaseModel row = (DataBaseModel) type.newInstance();
                row.setId(cursor.getLong(cursor.getColumnIndex("id")));
                for (Field field : type.getFields()) {
                    int index = sqlType(field) == null ? -1 : cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0) {
                        continue;
                    }
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (field.getType() == double.class) {
                        field.setDouble(row, cursor.getDouble(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    static Long save(DataBaseModel model, Long id) {
        String table = tableName(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : model.getClass().getFields()) {
                if (sqlType(field) != null) {
                    Object value = field.get(model);
                    values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            return openDatabase().insert(table, null, values);
        }
        openDatabase().update(table, values, "id = ?", new String[] {String.valueOf(id)});
        return id;
    }

    private static String sqlType(Field field) {
        if (field.getAnnotation(Column.class) == null) {
            return null;
        }
        Class<?> type = field.getType();
        return type == int.class ? "INTEGER" : type == double.class ? "REAL" : type == String.class ? "TEXT" : null;
    }
}
