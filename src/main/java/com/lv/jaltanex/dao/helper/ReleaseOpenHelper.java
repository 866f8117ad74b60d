/*
 * Opens the greenDAO database for release builds; on a version upgrade it creates only tables that
 * do not exist yet.
 */
package com.lv.jaltanex.dao.helper;

import android.content.Context;

import com.lv.jaltanex.dao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 发布版升级：不删表，只补建新增的表，保留已有数据
 */
public class ReleaseOpenHelper extends DaoMaster.OpenHelper {

    public ReleaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // true means IF NOT EXISTS, so existing tables and their rows are left as they are.
        DaoMaster.createAllTables(db, true);
    }
}
