// Stand-in for LitePal (org.litepal.crud.LitePalSupport): base class of stored models; save() inserts
// a new row or updates the saved one, delete() removes it (see org.litepal.LitePal for the mapping).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    private boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        String table = LitePal.tableName(getClass());
        if (isSaved()) {
            return LitePal.getDatabase().update(table, LitePal.toValues(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = LitePal.getDatabase().insert(table, null, LitePal.toValues(this));
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.getDatabase().delete(LitePal.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
