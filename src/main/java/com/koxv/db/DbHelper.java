/*
 * Stores plain objects in SQLite by reflection. Every public operation first calls table(), which
 * runs CREATE TABLE IF NOT EXISTS for the class before returning the writable database, so tables
 * appear on first use and the helper's own create and upgrade callbacks do nothing. fields() fixes
 * the column set for a class. values() turns an object into ContentValues for writing, and
 * findList builds objects back from a cursor. One shared instance is built from KApp.ctx.
 */
package com.koxv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ren.app.KApp;

/**
 * 本地数据库：每个实体类一张表（按需建表），列为类中声明的字段（Long 为 INTEGER，其余 TEXT），
 * id 为自增主键。where / orderBy 由调用方给出 SQL，写入的值走 ContentValues 参数。
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    /**
     * This is a lazy singleton, synchronized so that two threads cannot build two helpers.
     * KApp.ctx must be set before the first call.
     */
    public static synchronized DbHelper getInstance() {
        if (instance == null) {
            instance = new DbHelper(KApp.ctx);
        }
        return instance;
    }

    private DbHelper(Context context) {
        super(context, "app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(Object entity) {
        // An entity whose id is null gets no id column in the ContentValues (see values), so
        // SQLite assigns the next autoincrement value.
        table(entity.getClass()).insert(name(entity.getClass()), null, values(entity));
    }

    public void update(Object entity, String where) {
        // where is raw SQL with no bound arguments. Every other field is written, and a null field
        // is set to NULL in the column.
        table(entity.getClass()).update(name(entity.getClass()), values(entity), where, null);
    }

    public <T> List<T> findList(Class<T> clazz, String where, String orderBy) {
        List<T> list = new ArrayList<>();
        // Passing a null column list selects all columns; orderBy is also raw SQL, and null means
        // no ordering.
        Cursor c = table(clazz).query(name(clazz), null, where, null, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                // Each entity class needs a no-argument constructor. Reflection failures are
                // rethrown as RuntimeException.
                T t = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    // Only Long fields are read as numbers; every other field is set from
                    // getString, so only Long and String fields round-trip as written.
                    if (!c.isNull(i)) f.set(t, f.getType() == Long.class ? (Object) c.getLong(i) : c.getString(i));
                }
                list.add(t);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            // The cursor is closed on every path, including when reflection throws.
            c.close();
        }
        return list;
    }

    public void deleteAll(Class<?> clazz) {
        table(clazz).delete(name(clazz), null, null);
    }

    private SQLiteDatabase table(Class<?> clazz) {
        // For ren.model.Bank (Long id, String name) this builds "CREATE TABLE IF NOT EXISTS
        // ren_model_Bank (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT)". The class needs at
        // least one instance field, or the '(' itself becomes ')'.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(clazz) + " (");
        for (Field f : fields(clazz)) {
            // A field named id becomes the autoincrement key whatever its Java type.
            sql.append(f.getName()).append("id".equals(f.getName()) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                    : f.getType() == Long.class ? " INTEGER" : " TEXT").append(',');
        }
        // This replaces the trailing comma with the closing parenthesis.
        sql.setCharAt(sql.length() - 1, ')');
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql.toString());
        return db;
    }

    private static String name(Class<?> clazz) {
        // The full class name is used with dots turned into underscores, so classes with the same
        // simple name in different packages get separate tables.
        return clazz.getName().replace('.', '_');
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            // Only fields declared on the class itself count, not inherited ones. Static and
            // compiler-generated synthetic fields are skipped.
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            // This makes private fields readable and writable by reflection.
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    // 空的 id 不写，由数据库生成
    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (v == null) {
                    // A null non-id field is written as an explicit NULL, so update clears the
                    // column instead of leaving the old value.
                    if (!"id".equals(f.getName())) cv.putNull(f.getName());
                } else if (v instanceof Long) {
                    cv.put(f.getName(), (Long) v);
                } else {
                    // Any non-Long value is stored through toString() as TEXT.
                    cv.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }
}
