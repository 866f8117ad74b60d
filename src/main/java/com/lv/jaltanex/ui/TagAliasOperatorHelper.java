/*
 * Forwards one alias or tag request to the JPush API, choosing the call from a TagAliasBean's
 * isAliasAction flag and action code. The single instance is created lazily under the class lock.
 * handleAction uses its sequence parameter, which shadows the static field of the same name.
 */
package com.lv.jaltanex.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名/标签操作，action：1 添加，2 设置，3 删除
 */
public class TagAliasOperatorHelper {
    /**
     * Codes compared against TagAliasBean.action.
     */
    static final int ACTION_ADD = 1;
    static final int ACTION_SET = 2;
    static final int ACTION_DELETE = 3;
    // 每次请求前加一
    public static int sequence = 1;
    private static TagAliasOperatorHelper instance;

    /**
     * Describes one request: action is one of the three codes, tags is used for tag requests and
     * alias for alias requests, and isAliasAction selects which of the two applies.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) instance = new TagAliasOperatorHelper();
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean sends nothing.
        if (bean == null) return;
        // For an alias, delete ignores alias, and any other code, add included, sets the alias
        // only when it is non-empty. For tags, an empty or null set sends nothing, and a code
        // other than 1, 2 or 3 sends nothing.
        if (bean.isAliasAction) {
            // 别名只有设置和删除
            if (bean.action == ACTION_DELETE) JPushInterface.deleteAlias(context, sequence);
            else if (!TextUtils.isEmpty(bean.alias)) JPushInterface.setAlias(context, sequence, bean.alias);
        } else if (bean.tags != null && !bean.tags.isEmpty()) {
            // 标签不合法时调用方给 null，不发请求
            if (bean.action == ACTION_ADD) JPushInterface.addTags(context, sequence, bean.tags);
            else if (bean.action == ACTION_SET) JPushInterface.setTags(context, sequence, bean.tags);
            else if (bean.action == ACTION_DELETE) JPushInterface.deleteTags(context, sequence, bean.tags);
        }
    }
}
