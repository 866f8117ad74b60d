/*
 * Exercises the app's database helpers for users, search history, cache and draft images against a
 * real SQLite database under Robolectric. Before each test the shared static session is reset and
 * built again for the new application, so every test starts on empty tables. Each test creates its
 * own helper, writes rows through it and reads them back through the helper's queries. Small
 * static factories build the entities, and search repeats the look-up-then-insertOrReplace
 * sequence so that searching a word again updates its row instead of adding one.
 */
package com.lv.jaltanex.dao.helper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lv.jaltanex.dao.entity.Cache;
import com.lv.jaltanex.dao.entity.Images;
import com.lv.jaltanex.dao.entity.SearchHistory;
import com.lv.jaltanex.dao.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;

/**
 * The app's database helpers on Robolectric's real SQLite (jaltanex.db).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelpersTest {

    /**
     * 5 days × 86,400,000 ms per day = 432,000,000 ms. It serves as the cache expiry period and as
     * the offset from creation time to deadline.
     */
    private static final long FIVE_DAYS = 432000000L;

    @Before
    public void openDatabase() {
        // each test has a new app and database directory, so the shared session is opened again
        AbstractDatabaseHelper.sDaoSession = null;
        AbstractDatabaseHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userTableKeepsOnlyTheLastLogin() {
        DataHelperForUser helper = new DataHelperForUser();
        // Two different phones are inserted, yet selectAll finds one row, so insertOrReplace on
        // the user table replaces the earlier login instead of adding a second.
        helper.insertOrReplace(user("13800000001", "t1"));
        helper.insertOrReplace(user("13800000002", "t2"));

        assertEquals(1, helper.selectAll().size());
        assertEquals("t2", helper.getUser().getToken());
        assertNull(helper.getUserById("13800000001"));
        // deleteUser returns true when the row existed, and getUser then returns null on the empty
        // table.
        assertTrue(helper.deleteUser("13800000002"));
        assertNull(helper.getUser());
    }

    @Test
    public void searchHistoryShowsNewestTwentyWithoutRepeats() {
        DataHelperForSearchHistory helper = new DataHelperForSearchHistory();
        // Twenty-five type-1 words with times 1000 to 1024, so w24 is the newest until w3 is
        // searched again.
        for (int i = 0; i < 25; i++) {
            search(helper, "w" + i, 1, 1000 + i);
        }
        // This is a type-2 word with a later time, so the type-1 query must filter by type and
        // leave it out.
        search(helper, "company", 2, 5000);
        // searching an old word again moves it to the front instead of adding a row
        search(helper, "w3", 1, 9000);

        // Returns at most MAX_NUM rows of type 1, newest first: w3 at time 9000, then w24 at 1024,
        // and so on down the list.
        List<SearchHistory> shown = helper.getHistoryListBySearchTypeLimit(1);
        assertEquals(DataHelperForSearchHistory.MAX_NUM, shown.size());
        assertEquals("w3", shown.get(0).getSearchWord());
        assertEquals("w24", shown.get(1).getSearchWord());
        HashSet<String> words = new HashSet<>();
        for (SearchHistory h : shown) {
            // Set.add returns false for a word it already holds, so any repeated word fails the
            // test.
            assertTrue(words.add(h.getSearchWord()));
            assertEquals(1, h.getSearchType());
        }
        // older rows are only hidden, not deleted
        assertEquals(25, helper.getHistoryListBySearchType(1).size());
        // With 3 as its second argument this overload returns 3 of the 25 rows.
        assertEquals(3, helper.getHistoryListBySearchType(1, 3).size());
    }

    @Test
    public void cacheAnswersPerUserAndDropsEntriesOlderThanFiveDays() {
        DataHelperForCache helper = new DataHelperForCache();
        helper.insertOrUpdate("home", "anonymous", FIVE_DAYS, "0");
        helper.insertOrUpdate("home", "first", FIVE_DAYS, "13800000001");
        // A second write for the same key and user updates that entry, which is why selectAll
        // counts 2 and this user reads "second".
        helper.insertOrUpdate("home", "second", FIVE_DAYS, "13800000001");

        assertEquals("anonymous", helper.getByCacheKeyAndUserId("home", "0").getContent());
        assertEquals("second", helper.getByCacheKeyAndUserId("home", "13800000001").getContent());
        assertNull(helper.getByCacheKeyAndUserId("home", "13800000002"));
        assertEquals(2, helper.selectAll().size());

        // The deadline is created + 5 days, so the entry created 6 days ago expired a day ago,
        // while the one from 4 days ago has a day left.
        long now = System.currentTimeMillis();
        helper.insert(cache("old", now - 6 * 86400000L));
        helper.insert(cache("recent", now - 4 * 86400000L));
        assertNull(helper.getByCacheKeyAndUserId("old", "0"));
        assertNotNull(helper.getByCacheKeyAndUserId("recent", "0"));
        // Four rows were written but 3 remain, so the lookup that missed "old" also removed it
        // from the table.
        assertEquals(3, helper.selectAll().size());
    }

    @Test
    public void draftImagesAreKeptUntilRemoved() {
        DataHelperForImage helper = new DataHelperForImage();
        // stored the way the post screens' image adapters store a picked picture
        Images first = image("/sdcard/a.jpg", "front");
        Images second = image("/sdcard/b.jpg", null);
        helper.insert(first);
        helper.insert(second);

        // Neither image sets a posts id, yet both come back for (0, 0).
        List<Images> kept = helper.getImagesListByPostsId(0, 0);
        assertEquals(2, kept.size());
        // insert fills in the entity's generated id, which getImagesById takes as an int.
        Images found = helper.getImagesById(first.getId().intValue());
        assertEquals("/sdcard/a.jpg", found.getLocal_path());
        assertEquals("front", found.getDescription());

        helper.delete(kept);
        assertTrue(helper.getImagesListByPostsId(0, 0).isEmpty());
        // Deleting the list removes both rows, and looking up a deleted id returns null.
        assertNull(helper.getImagesById(second.getId().intValue()));
    }

    private static User user(String phone, String token) {
        User user = new User();
        user.setPhone(phone);
        user.setToken(token);
        user.setUserLevel(1);
        return user;
    }

    private static void search(DataHelperForSearchHistory helper, String word, int type, long time) {
        // as SearchActivity.insertOrReplaceSearchHistory
        SearchHistory history = helper.querySearchHistory(word, type);
        // A new entity has no id, so insertOrReplace adds a row. An existing one keeps its id, so
        // the row is overwritten with the new time, which moves it to the front.
        if (history == null) {
            history = new SearchHistory();
        }
        history.setCreateTime(time);
        history.setSearchWord(word);
        history.setSearchType(type);
        helper.insertOrReplace(history);
    }

    private static Cache cache(String key, long created) {
        Cache cache = new Cache();
        cache.setCacheKey(key);
        cache.setContent(key);
        cache.setCreatedtime(created);
        cache.setExpirytime(FIVE_DAYS);
        // The cache lookup compares this deadline with the current time to decide whether the
        // entry has expired.
        cache.setDeadline(created + FIVE_DAYS);
        cache.setUserid("0");
        return cache;
    }

    private static Images image(String path, String description) {
        Images images = new Images();
        images.setLocal_path(path);
        // The same path is stored as both the local path and the option path.
        images.setOption_path(path);
        images.setDescription(description);
        return images;
    }
}
