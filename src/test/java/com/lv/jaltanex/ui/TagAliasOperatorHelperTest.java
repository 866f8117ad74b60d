package com.lv.jaltanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagAliasOperatorHelperTest {

    // the login order: alias = phone (2), tag Notification set (2), Recomment added (1) or deleted (3)
    @Test
    public void loginThenSettingsChangeAliasAndTags() {
        Context context = RuntimeEnvironment.getApplication();
        handle(context, alias(2, "13800000000"));
        handle(context, tags(2, "Notification"));
        handle(context, tags(1, "Recomment"));
        assertEquals("13800000000", JPushInterface.currentAlias());
        assertEquals(set("Notification", "Recomment"), JPushInterface.currentTags());

        // a tag check that failed gives null tags, an empty phone no alias: nothing changes
        handle(context, tags(2, null));
        handle(context, alias(2, ""));
        assertEquals("13800000000", JPushInterface.currentAlias());
        assertEquals(set("Notification", "Recomment"), JPushInterface.currentTags());

        // message settings: 3 deletes the day-message tag and the interactive alias
        handle(context, tags(3, "Recomment"));
        handle(context, alias(3, null));
        assertNull(JPushInterface.currentAlias());
        assertEquals(set("Notification"), JPushInterface.currentTags());
        handle(context, tags(2, "Recomment"));
        assertEquals(set("Recomment"), JPushInterface.currentTags());
        handle(context, tags(3, "Recomment"));
        assertEquals(set(), JPushInterface.currentTags());
    }

    private static void handle(Context context, TagAliasOperatorHelper.TagAliasBean bean) {
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(context, TagAliasOperatorHelper.sequence, bean);
    }

    private static TagAliasOperatorHelper.TagAliasBean alias(int action, String alias) {
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = action;
        bean.alias = alias;
        bean.isAliasAction = true;
        return bean;
    }

    private static TagAliasOperatorHelper.TagAliasBean tags(int action, String tag) {
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = action;
        bean.tags = tag == null ? null : new LinkedHashSet<>(Collections.singleton(tag));
        bean.isAliasAction = false;
        return bean;
    }

    private static Set<String> set(String... tags) {
        return new LinkedHashSet<>(Arrays.asList(tags));
    }
}
