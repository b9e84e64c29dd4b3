// Stand-in for xUtils 3 (org.xutils), written for this project: maps @Table/@Column entities onto the
// platform's SQLite.
package org.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DbManager {

    private final SQLiteDatabase db;

    DbManager(Context context, DaoConfig config) {
        db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        if (db.getVersion() != config.getDbVersion()) {
            db.setVersion(config.getDbVersion());
        }
    }

    public void save(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            List<Field> fields = columns(type);
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + tableName(type) + "\" (");
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Field> inserted = new ArrayList<>();
            Field generatedId = null;
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Column c = f.getAnnotation(Column.class);
                if (i > 0) {
                    create.append(", ");
                }
                create.append('"').append(c.name()).append("\" ");
                if (isAutoId(f)) {
                    create.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                    generatedId = f;
                    continue;
                }
                create.append(sqlType(f.getType()));
                if (c.isId()) {
                    create.append(" PRIMARY KEY");
                }
                if (names.length() > 0) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append('"').append(c.name()).append('"');
                marks.append('?');
                inserted.add(f);
            }
            create.append(')');
            db.execSQL(create.toString());
            String sql = "INSERT INTO \"" + tableName(type) + "\" "
                    + (inserted.isEmpty() ? "DEFAULT VALUES" : "(" + names + ") VALUES (" + marks + ")");
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < inserted.size(); i++) {
                    bind(statement, i + 1, inserted.get(i).get(entity));
                }
                long rowId = statement.executeInsert();
                if (generatedId != null) {
                    Class<?> t = generatedId.getType();
                    if (t == int.class || t == Integer.class) {
                        generatedId.set(entity, (int) rowId);
                    } else {
                        generatedId.set(entity, rowId);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        try {
            String table = tableName(entityType);
            if (!tableExists(table)) {
                return null;
            }
            Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 1", null);
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T entity = entityType.getConstructor().newInstance();
                for (Field f : columns(entityType)) {
                    int index = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == int.class || t == Integer.class) {
                        f.set(entity, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        f.set(entity, cursor.getLong(index));
                    } else if (t == double.class || t == Double.class) {
                        f.set(entity, cursor.getDouble(index));
                    } else if (t == float.class || t == Float.class) {
                        f.set(entity, cursor.getFloat(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(entity, cursor.getInt(index) != 0);
                    } else {
                        f.set(entity, cursor.getString(index));
                    }
                }
                return entity;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            Class<?> type = entity.getClass();
            String table = tableName(type);
            if (!tableExists(table)) {
                return;
            }
            List<String> wanted = updateColumnNames == null ? null : Arrays.asList(updateColumnNames);
            Field id = null;
            List<Field> set = new ArrayList<>();
            StringBuilder sql = new StringBuilder("UPDATE \"" + table + "\" SET ");
            for (Field f : columns(type)) {
                Column c = f.getAnnotation(Column.class);
                if (c.isId()) {
                    id = f;
                } else if (wanted == null || wanted.isEmpty() || wanted.contains(c.name())) {
                    if (!set.isEmpty()) {
                        sql.append(", ");
                    }
                    sql.append('"').append(c.name()).append("\" = ?");
                    set.add(f);
                }
            }
            if (id == null) {
                throw new DbException("no id column in " + type.getName());
            }
            if (set.isEmpty()) {
                return;
            }
            sql.append(" WHERE \"").append(id.getAnnotation(Column.class).name()).append("\" = ?");
            SQLiteStatement statement = db.compileStatement(sql.toString());
            try {
                for (int i = 0; i < set.size(); i++) {
                    bind(statement, i + 1, set.get(i).get(entity));
                }
                bind(statement, set.size() + 1, id.get(entity));
                statement.executeUpdateDelete();
            } finally {
                statement.close();
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static boolean isAutoId(Field f) {
        Column c = f.getAnnotation(Column.class);
        Class<?> t = f.getType();
        return c.isId() && c.autoGen()
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
