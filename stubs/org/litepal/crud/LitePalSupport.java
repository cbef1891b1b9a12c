/*
 * Stand-in: part of the small LitePal replacement (see org/litepal/LitePal.java). One table per model
 * class (simple name, lower case) with an "id" primary key and one column per field; Date is stored as
 * milliseconds. Values are bound as parameters, never written into SQL text.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 数据表模型的基类：保存与按 id 更新
 */
public class LitePalSupport {

    private static final String ID = "id";

    /**
     * 插入一行，并把生成的 id 写入模型的 id 字段
     */
    public boolean save() {
        // Unlike LitePal, whose save() on a model that was already saved updates that row, this
        // stub always inserts a new row. An uninitialised database, or a failed CREATE TABLE in
        // table(), throws out of this method, where LitePal's save() catches the error and returns
        // false.
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, field.getName(), get(field, this));
        }
        long id = db.insert(table(db, getClass()), ID, values);
        if (id == -1) {
            return false;
        }
        Field idField = idField(getClass());
        if (idField != null) {
            set(idField, this, idField.getType() == int.class || idField.getType() == Integer.class ? (Object) (int) id : (Object) id);
        }
        return true;
    }

    /**
     * 按 id 更新：只写入与新建对象默认值不同的字段
     *
     * @return 更新的行数
     */
    public int update(long id) {
        SQLiteDatabase db = LitePal.getDatabase();
        Object defaults = newInstance(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = get(field, this);
            if (!Objects.equals(value, get(field, defaults))) {
                put(values, field.getName(), value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return db.update(table(db, getClass()), values, ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * FluentQuery 使用的查询
     */
    public static <T> List<T> query(Class<T> modelClass, String conditions, String[] args, String order, String limit) {
        SQLiteDatabase db = LitePal.getDatabase();
        List<T> list = new ArrayList<>();
        List<Field> columns = columns(modelClass);
        Field idField = idField(modelClass);
        try (Cursor cursor = db.query(table(db, modelClass), null, conditions, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                if (idField != null) {
                    set(idField, model, read(cursor, cursor.getColumnIndex(ID), idField.getType()));
                }
                for (Field field : columns) {
                    Object value = read(cursor, cursor.getColumnIndex(field.getName()), field.getType());
                    if (value != null || !field.getType().isPrimitive()) {
                        set(field, model, value);
                    }
                }
                list.add(model);
            }
        }
        return list;
    }

    /**
     * The table is created only when absent and is never altered, unlike LitePal, which adds new
     * columns when the version in its configuration goes up. A field added to a model after its
     * table exists therefore has no column here, and save() then gets -1 from insert and returns
     * false.
     */
    private static String table(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        return table;
    }

    /**
     * 模型类（到 LitePalSupport 为止）中可存储的字段，不含 id
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> cls = modelClass; cls != null && cls != LitePalSupport.class && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || ID.equalsIgnoreCase(field.getName()) || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> cls = modelClass; cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (ID.equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class || type == BigDecimal.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number && !(value instanceof BigDecimal)) {
            if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, ((Number) value).longValue());
            }
        } else {
            values.put(column, value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(cursor.getString(index));
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return new Date(cursor.getLong(index));
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("模型类需要无参构造：" + modelClass.getName(), e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
