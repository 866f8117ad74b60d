/*
 * Shared base for the circle tests. Before each test, it starts the stub server and deletes stored
 * users so every test begins signed out. Screens opened through keep() or open() are recorded and
 * destroyed after the test, newest first. The static read helpers send CircleApi or MyDetailsApi
 * calls through JobTestSupport.call and decode the JSON envelope's data field with Gson. The view
 * helpers lay out a view tree and search it for shown text, a list row or a started intent.
 */
package com.lv.jaltanex.ui;

import static com.lv.jaltanex.JobTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.jaltanex.api.CircleApi;
import com.lv.jaltanex.api.MyDetailsApi;
import com.lv.jaltanex.dao.helper.impl.DataHelperForUser;
import com.lv.jaltanex.entity.CircleEntity;
import com.lv.jaltanex.entity.CommentDetailEntity;
import com.lv.jaltanex.entity.IndustryCircleEntity;
import com.lv.jaltanex.entity.IndustrySelectEntity;
import com.lv.jaltanex.entity.JsonResponseEntity;
import com.lv.jaltanex.entity.PersonalCenterEntity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** Screens and server reads the circle job tests share; screens they open are closed after each test. */
public abstract class CircleTestSupport {

    /**
     * Controllers in the order they were opened; closeScreens() walks this list backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signedOut() throws Exception {
        StubServer.start();
        // Removing all stored users is what leaves each test signed out until it calls signIn.
        new DataHelperForUser().deleteAll();
    }

    // screens left open would keep answering the bus events of later tests
    @After
    public void closeScreens() {
        // Pending main-looper work runs first, so no queued task reaches a screen after it is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first, so a screen started from a host goes before its host.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Pairs alternate key and value: map("page", 1, "pageSize", 20) gives {page=1, pageSize=20}.
     * An odd count throws on kv[i + 1], and a non-String key throws a ClassCastException.
     */
    static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static <T> T data(String body, TypeToken<JsonResponseEntity<T>> type) {
        // The TypeToken keeps the full generic type, so Gson can build T inside the envelope; the
        // result is null if the body has no data.
        return new Gson().<JsonResponseEntity<T>>fromJson(body, type.getType()).data;
    }

    static CircleEntity details(String id) {
        // A page size of 100 fetches the post and its comments in one page.
        return data(call(l -> CircleApi.findCircleDetails(l, map("publishId", id, "page", 1, "pageSize", 100))),
                new TypeToken<JsonResponseEntity<CircleEntity>>() { });
    }

    static CommentDetailEntity threadOf(String commentId) {
        // Reads the comment and its replies, up to 100 on one page.
        return data(call(l -> CircleApi.commentDetails(l, map("commentId", commentId, "page", 1, "pageSize", 100))),
                new TypeToken<JsonResponseEntity<CommentDetailEntity>>() { });
    }

    static List<IndustryCircleEntity> posts(int caid, String tags) {
        // Lists a circle's posts for one tag value; the tests pass "0".
        return data(call(l -> CircleApi.findCircleList(l, map("caid", caid, "tags", tags, "page", 1, "pageSize", 100))),
                new TypeToken<JsonResponseEntity<ArrayList<IndustryCircleEntity>>>() { });
    }

    static List<String> followedBy(String phone) {
        // Gives the ids of the posts this phone follows, in the order the server sends them.
        return data(call(l -> MyDetailsApi.findMyFocusPublish(l, map("phone", phone, "page", 1, "pageSize", 100))),
                new TypeToken<JsonResponseEntity<PersonalCenterEntity>>() { }).getMovementsList().stream()
                .map(IndustryCircleEntity::getId).collect(Collectors.toList());
    }

    static List<IndustrySelectEntity> categories(String cname) {
        return data(call(l -> CircleApi.findCategoryList(l, map("cname", cname))),
                new TypeToken<JsonResponseEntity<ArrayList<IndustrySelectEntity>>>() { });
    }

    /** Saves a comment as the signed-in user (on a post, or a reply under a comment) and gives its id. */
    static String comment(String publishId, String words, String parentId) {
        // The reply is placed by passing a comment id as publishId; every caller here passes " "
        // as parentId.
        return data(call(l -> CircleApi.saveComment(l, map("context", words, "publishId", publishId, "parentId", parentId))),
                new TypeToken<JsonResponseEntity<CircleEntity.CommentListBean>>() { }).getId();
    }

    <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        // A kept controller is destroyed in closeScreens(), so its screen stops answering later
        // tests' bus events.
        opened.add(controller);
        return controller;
    }

    /** Runs the UiHelp call from a host screen and opens what it started. */
    <T extends Activity> T open(Class<T> screen, UiTestSupport.Show call) {
        // A bare host activity runs the UiHelp call; it is kept as well, so it is torn down with
        // the screen it started.
        Activity host = keep(Robolectric.buildActivity(Activity.class).setup()).get();
        call.show(host);
        Intent intent = started(host);
        // Fails at once if the UiHelp call started a different screen from the one asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return keep(Robolectric.buildActivity(screen, intent).setup()).get();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Only fragments added directly to the activity's support manager are searched, and the
        // first one of the type is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static Intent started(Activity activity) {
        // Starts posted on the looper are recorded only once it runs, so it is idled before the
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the intent removes it, so the next call returns the next started screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Taps the view and lets the main looper run, as between two taps of a user. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started for a result that is of the given class. */
    static ShadowActivity.IntentForResult forResult(Activity activity, Class<?> screen) {
        // Starts aimed at other screens are consumed and skipped; the assert fails once none is
        // left.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("not started: " + screen.getSimpleName(), next);
        } while (!next.intent.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** The list row holding the view. */
    static View row(View view) {
        // Climbs parents until the one above is a RecyclerView; for a view outside any
        // RecyclerView the climb leaves the tree and fails with an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView (not an input) under root whose text is text, root laid out on a tall screen. */
    static TextView text(View root, String text) {
        // A RecyclerView creates rows only for its laid-out area, so a 480 by 8000 layout lets
        // rows far down the list exist to be searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 8000);
        return find(root, text);
    }

    private static TextView find(View view, String text) {
        // Inputs are skipped so typed text never matches, and views that are not shown are skipped
        // as well.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search goes depth-first in child order and returns the first match, so of two
            // equal texts the one earlier in the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
