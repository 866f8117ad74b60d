/*
 * Drives the tag and alias helper through a login-then-settings sequence and checks what
 * JPushInterface reports after each step. Each step builds a request bean with alias() or tags().
 * handle() then bumps the helper's shared static sequence and passes the new value with the bean.
 * The assertions expect three things: SET replaces, ADD merges and DELETE removes; null tags or an
 * empty alias change nothing; and deleting the last tag leaves an empty set rather than null.
 */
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
        handle(context, alias(TagAliasOperatorHelper.ACTION_SET, "13800000000"));
        handle(context, tags(TagAliasOperatorHelper.ACTION_SET, "Notification"));
        handle(context, tags(TagAliasOperatorHelper.ACTION_ADD, "Recomment"));
        assertEquals("13800000000", JPushInterface.currentAlias());
        // Set equality ignores order, so the LinkedHashSet built by set() matches however the tags
        // are stored.
        assertEquals(set("Notification", "Recomment"), JPushInterface.currentTags());

        // a tag check that failed gives null tags, an empty phone no alias: nothing changes
        handle(context, tags(TagAliasOperatorHelper.ACTION_SET, null));
        handle(context, alias(TagAliasOperatorHelper.ACTION_SET, ""));
        assertEquals("13800000000", JPushInterface.currentAlias());
        assertEquals(set("Notification", "Recomment"), JPushInterface.currentTags());

        // message settings: ACTION_DELETE drops the day-message tag and the interactive alias
        handle(context, tags(TagAliasOperatorHelper.ACTION_DELETE, "Recomment"));
        // The alias delete passes a null alias and still clears the current alias to null.
        handle(context, alias(TagAliasOperatorHelper.ACTION_DELETE, null));
        assertNull(JPushInterface.currentAlias());
        assertEquals(set("Notification"), JPushInterface.currentTags());
        // SET replaces the whole tag set, so "Notification" is dropped here rather than kept
        // alongside "Recomment".
        handle(context, tags(TagAliasOperatorHelper.ACTION_SET, "Recomment"));
        assertEquals(set("Recomment"), JPushInterface.currentTags());
        handle(context, tags(TagAliasOperatorHelper.ACTION_DELETE, "Recomment"));
        // Removing the only tag is expected to give an empty set, not null.
        assertEquals(set(), JPushInterface.currentTags());
    }

    private static void handle(Context context, TagAliasOperatorHelper.TagAliasBean bean) {
        // The sequence counter is static and shared, so it is incremented before each call to give
        // every request a number not used before in this run.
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
        // A null tag gives null tags, not an empty set, which is the "failed check" input the test
        // feeds in.
        bean.tags = tag == null ? null : new LinkedHashSet<>(Collections.singleton(tag));
        bean.isAliasAction = false;
        return bean;
    }

    private static Set<String> set(String... tags) {
        return new LinkedHashSet<>(Arrays.asList(tags));
    }
}
