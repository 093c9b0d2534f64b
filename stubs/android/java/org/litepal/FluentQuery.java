// Stand-in for LitePal (org.litepal.FluentQuery): a query on one model table with an optional WHERE
// clause whose values go to SQLite as parameters.
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        List<T> result = new ArrayList<>();
        // Rows always come back sorted by id here. LitePal itself adds an ORDER BY only when
        // order() was set on the query.
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableName(modelClass), null, where,
                args == null || args.length == 0 ? null : args, null, null, "id", limit)) {
            while (cursor.moveToNext()) result.add(LitePal.fromCursor(cursor, modelClass));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return result;
    }
}
