/*
 * Maps model objects to SQLite tables by reflection. open must run first, since every other method
 * uses the static db. Each call to table runs "create table if not exists", so an existing table
 * keeps the columns it was created with. columns picks the public non-static String, int, long and
 * boolean fields, excluding keyid. updateOrInsert writes an object and sets its key. select
 * rebuilds objects from a caller's raw query, and delete removes a row by key.
 */
package com.velnotia.xpai.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: a table per saved model class, named after it, with a column per
 * public String, int, long or boolean field. The int field keyid is the row's key.
 */
public class SQLO2 {
    private static final String NAME = "xpai.db";
    private static final String KEY = "keyid";
    /**
     * Null until open or reCreateDatabase.
     */
    private static SQLiteDatabase db;

    public static void open(Context context) {
        db = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Drops the database named name (null: the app's) and opens it anew, empty.
     */
    public static void reCreateDatabase(Context context, String name) {
        if (db != null) {
            db.close();
        }
        context.deleteDatabase(name == null ? NAME : name);
        open(context);
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields()) {
            Class<?> t = f.getType();
            // keyid is excluded because table declares it separately as the autoincrement primary
            // key; fields of any other type are not stored.
            if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals(KEY)
                    && (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static String table(Class<?> type) {
        StringBuilder sql = new StringBuilder("create table if not exists " + type.getSimpleName()
                + " (" + KEY + " integer primary key autoincrement");
        for (Field f : columns(type)) {
            // long and boolean fields both become integer columns.
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " text" : " integer");
        }
        db.execSQL(sql.append(")").toString());
        return type.getSimpleName();
    }

    /**
     * Updates the row of o's keyid, or inserts o and sets its new keyid. Returns o, or null when
     * nothing was written.
     */
    public static Object updateOrInsert(Object o) {
        try {
            String table = table(o.getClass());
            // A model without a public keyid throws here; the catch below turns that into a null
            // result.
            Field key = o.getClass().getField(KEY);
            ContentValues values = new ContentValues();
            for (Field f : columns(o.getClass())) {
                Object v = f.get(o);
                // A boolean is stored as "1" or "0" and other values as their text, which the
                // integer columns convert back; for example true gives "1" and 42 gives "42".
                values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v == null ? null : String.valueOf(v));
            }
            int keyid = key.getInt(o);
            // A keyid of 0 or below, or one whose row is gone, falls through to insert; for
            // example keyid 5 with no row 5 inserts, and keyid becomes the new row id.
            if (keyid > 0 && db.update(table, values, KEY + "=?", new String[]{String.valueOf(keyid)}) > 0) {
                return o;
            }
            // values never holds keyid, so SQLite assigns the next id.
            long row = db.insert(table, null, values);
            // insert returns -1 on failure, which is reported as null.
            if (row < 0) {
                return null;
            }
            key.setInt(o, (int) row);
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> select(Class<T> type, String sql) {
        // Creating the table first lets a query on a model that was never saved return no rows
        // instead of failing on a missing table.
        table(type);
        List<T> list = new ArrayList<>();
        // sql is run as given; it must read from the model's table and include keyid, whose
        // missing column would fail the getInt below.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                // The model needs a public no-argument constructor.
                T item = type.newInstance();
                type.getField(KEY).setInt(item, cursor.getInt(cursor.getColumnIndex(KEY)));
                for (Field f : columns(type)) {
                    int i = cursor.getColumnIndex(f.getName());
                    // Columns absent from the result, and NULL values, leave the field at its
                    // default.
                    if (i < 0 || cursor.isNull(i)) continue;
                    if (f.getType() == String.class) f.set(item, cursor.getString(i));
                    else if (f.getType() == int.class) f.setInt(item, cursor.getInt(i));
                    else if (f.getType() == long.class) f.setLong(item, cursor.getLong(i));
                    else f.setBoolean(item, cursor.getInt(i) != 0);
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public static <T> T selectOne(Class<T> type, String sql) {
        List<T> list = select(type, sql);
        // Returns only the first row, or null when there are none.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes the row of o's keyid; true when there was one.
     */
    public static boolean delete(Object o) throws Exception {
        String table = table(o.getClass());
        // Matches on the object's current keyid; an object that was never inserted matches no row
        // and gives false.
        return db.delete(table, KEY + "=?", new String[]{String.valueOf(o.getClass().getField(KEY).getInt(o))}) > 0;
    }
}
