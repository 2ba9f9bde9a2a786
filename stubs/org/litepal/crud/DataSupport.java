// Stand-in for LitePal's DataSupport: the model base class of a small ORM over Android's SQLite.
// A model's table is its simple class name; its "id" field is the autoincrement key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /**
     * Inserts the object, or updates its row when it already has an id. The new row id is written
     * back into the object's id field.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = getClass().getSimpleName();
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : Connector.columns(getClass())) {
                if (field.getName().equalsIgnoreCase("id")) {
                    idField = field;
                } else {
                    putValue(values, field.getName(), field.get(this));
                }
            }
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(this, (int) id);
                } else {
                    idField.set(this, id);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            // LitePal's save returns false on any failure, but this one throws here.
            throw new RuntimeException(e);
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery select(String... columns) {
        ClusterQuery query = new ClusterQuery();
        query.columns = columns;
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> found = where("id = ?", String.valueOf(id)).find(modelClass);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().order("id").find(modelClass);
    }

    /** Returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** conditions: a where clause followed by its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(modelClass.getSimpleName(), values, clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Integer) values.put(key, (Integer) value);
        else if (value instanceof Long) values.put(key, (Long) value);
        else if (value instanceof Short) values.put(key, (Short) value);
        else if (value instanceof Boolean) values.put(key, (Boolean) value);
        else if (value instanceof Float) values.put(key, (Float) value);
        else if (value instanceof Double) values.put(key, (Double) value);
    }

    /** Reads rows of the model's table; columns null reads every column, else those plus id. */
    static <T> List<T> query(Class<T> modelClass, String[] columns, String[] conditions, String orderBy) {
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            selected = Arrays.copyOf(columns, columns.length + 1);
            selected[columns.length] = "id";
        }
        List<T> result = new ArrayList<>();
        List<Field> fields = Connector.columns(modelClass);
        Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), selected,
                clause(conditions), args(conditions), null, null, orderBy);
        try {
            // A model here needs a no-argument constructor, while LitePal can also build one
            // through a constructor with parameters, passing default values.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T object = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index == -1 || cursor.isNull(index)) continue;
                    Class<?> type = field.getType();
                    if (type == String.class) field.set(object, cursor.getString(index));
                    else if (type == int.class || type == Integer.class) field.set(object, cursor.getInt(index));
                    else if (type == long.class || type == Long.class) field.set(object, cursor.getLong(index));
                    else if (type == short.class || type == Short.class) field.set(object, cursor.getShort(index));
                    else if (type == boolean.class || type == Boolean.class) field.set(object, cursor.getInt(index) != 0);
                    else if (type == float.class || type == Float.class) field.set(object, cursor.getFloat(index));
                    else if (type == double.class || type == Double.class) field.set(object, cursor.getDouble(index));
                }
                result.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
