/*
 * Helpers that the community tests use to seed and read the Firestore "posts" collection, run the
 * main looper, and open and use the feed and discussion screens. Each step that starts store or
 * screen work ends with idle(), which runs the main looper's queued messages, so a test reads
 * results only after they have been applied. open() checks the intent a click fired and then
 * starts the target activity from that same intent, so any extras it carries reach the next
 * screen. scrollToEnd and pullToRefresh reach private listener fields by reflection and fire the
 * callbacks a user's gesture would fire.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shared steps of the community tests: posts in the store, the looper, opening and using the screens. */
final class Posts {

    /** Stores a post as the app does, written minutesAgo minutes ago, and returns its id. */
    static String add(String subject, String topic, long minutesAgo, Long likes) {
        Map<String, Object> post = new HashMap<>();
        post.put("post_subject", subject);
        post.put("post_content", "Text of " + subject);
        post.put("post_topic", topic);
        // post_time is epoch milliseconds moved back by the given minutes; for example, minutesAgo
        // 90 stores the current time minus 5,400,000.
        post.put("post_time", System.currentTimeMillis() - minutesAgo * 60_000);
        // When likes is null the post has no likes_count field at all, and the store's Query
        // leaves out any document that lacks a field it orders by.
        if (likes != null) {
            post.put("likes_count", likes);
        }
        Task<DocumentReference> added = FirebaseFirestore.getInstance().collection("posts").add(post);
        idle();
        // getResult() would throw on a task that had not completed; the id returned is the one the
        // store generated.
        return added.getResult().getId();
    }

    static List<DocumentSnapshot> docs(String collection) {
        Task<QuerySnapshot> query = FirebaseFirestore.getInstance().collection(collection).get();
        idle();
        return query.getResult().getDocuments();
    }

    static Object field(String postId, String name) {
        for (DocumentSnapshot doc : docs("posts")) {
            if (doc.getId().equals(postId)) {
                // Every call reads the whole collection again; a field the post lacks gives null,
                // and an unknown id fails the test.
                return doc.getData().get(name);
            }
        }
        throw new AssertionError("no post " + postId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Community community() {
        Community community = Robolectric.buildActivity(Community.class).setup().get();
        idle();
        return community;
    }

    /** Clicks the view, checks that it started the given screen and starts that screen from the intent. */
    static <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        view.performClick();
        // getNextStartedActivity removes and returns the oldest intent not yet checked, or null if
        // the click started nothing, which then fails here with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return next;
    }

    /** The Relationships discussions, opened from the feed's topic button. */
    static Discussions relationships() {
        Community community = community();
        return open(community, community.findViewById(R.id.relationship_advice_panel), Discussions.class);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.videoList);
    }

    static List<String> subjects(ListView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item must be a DataModel, or the cast fails.
            subjects.add(((DataModel) list.getAdapter().getItem(i)).getPost_subject());
        }
        return subjects;
    }

    /**
     * Ends a scroll with the last row on screen, as the framework reports it, and nudges the list
     * there once more before the next page comes back.
     */
    static void scrollToEnd(ListView list) {
        // mOnScrollListener is the private AbsListView field that setOnScrollListener fills;
        // calling it directly needs no real scroll.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        // With total 10 this reports first visible row 8 and 2 visible rows, so 8 + 2 reaches row
        // 10, the end of the list; it must come before the idle state change.
        listener.onScroll(list, total - 2, 2, total);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.pullToRefresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        // idleFor moves the main looper's clock 1.5 s ahead and runs messages posted with delays
        // up to that; the idle() after it runs what those messages queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
    }
}
