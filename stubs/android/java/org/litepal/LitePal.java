// Stand-in for LitePal (org.litepal.LitePal): an object store over android.database.sqlite. The
// database name and the model classes come from assets/litepal.xml (<dbname value>, <mapping
// class>); each mapped class gets a table of its String fields (the only kind its models have).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sDatabase != null) sDatabase.close();
        sDatabase = null; // opened again in this context's database folder
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase != null) return sDatabase;
        if (sContext == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
        // A litepal.xml without a <dbname> tag falls back to litepal.db here, whereas LitePal
        // rejects such a file.
        String dbName = "litepal";
        List<String> mappings = new ArrayList<>();
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) dbName = parser.getAttributeValue(null, "value");
                if ("mapping".equals(parser.getName())) mappings.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        File file = sContext.getDatabasePath(dbName.endsWith(".db") ? dbName : dbName + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String className : mappings) {
            try {
                // Only CREATE TABLE IF NOT EXISTS runs and the <version> tag is never read, so a
                // field added to a model later gets no column. LitePal instead alters its tables
                // when the version in litepal.xml goes up.
                db.execSQL(createTableSql(Class.forName(className)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
            }
        }
        sDatabase = db;
        return db;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(null, null).find(modelClass);
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        String[] args = new String[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return new FluentQuery(conditions.length > 0 ? conditions[0] : null, args);
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model class and its superclasses below LitePalSupport. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Only String fields are stored here. LitePal also maps numeric, boolean, date and
                // other basic field types to columns.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || "id".equalsIgnoreCase(f.getName()) || f.getType() != String.class) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) sql.append(", ").append(f.getName()).append(" TEXT");
        return sql.append(')').toString();
    }

    public static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) values.put(f.getName(), (String) f.get(model));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Builds a model from the cursor's current row, setting its row id as well. */
    static <T> T fromCursor(Cursor cursor, Class<T> modelClass) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        for (Field f : columns(modelClass)) {
            int i = cursor.getColumnIndex(f.getName());
            if (i >= 0) f.set(model, cursor.getString(i));
        }
        long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        if (model instanceof LitePalSupport) {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.set(model, rowId);
        }
        return model;
    }
}
