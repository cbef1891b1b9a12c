/*
 * Stand-in: a small replacement of LitePal (org.litepal, not served from Maven) over Android's SQLite.
 * Only what the SDK calls: initialize, where(...).order(...).find/findFirst, LitePalSupport.save/update.
 * Values are always bound as parameters, never written into SQL text.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * LitePal 入口：打开数据库，按条件查询
 */
public class LitePal {
    private static final String DATABASE_NAME = "litepal.db";

    private static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        File path = context.getDatabasePath(DATABASE_NAME);
        if (database != null && database.isOpen() && database.getPath().equals(path.getPath())) {
            return;
        }
        File dir = path.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        database = SQLiteDatabase.openOrCreateDatabase(path, null);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LitePal 未初始化");
        }
        return database;
    }

    /**
     * @param conditions 查询条件，值用 ? 占位
     * @param args       按顺序绑定到 ? 的值
     */
    public static FluentQuery where(String conditions, String... args) {
        return new FluentQuery(conditions, args);
    }
}
