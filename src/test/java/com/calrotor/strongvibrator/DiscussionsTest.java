/*
 * Drives a topic's discussions screen under Robolectric. The list holds only that topic's posts,
 * newest first, and loads six at a time until a page comes back short. The floating button opens a
 * dialog whose spinner topic is the one stored, and sending is refused when offline, for an
 * inappropriate word, or for a blank field. The banner is checked too, and so is the story screen,
 * which fills its fields and counts one view.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/** A topic's discussions and the story screen: topic list, paging, new post and its refusals, banner, story. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest {

    @Before
    public void emptyStore() {
        // Runs before every test so that lists and document counts see only that test's writes.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    /** Opens the new-post dialog and fills it in. */
    private static Dialog newPost(Discussions discussions, String subject, String text) {
        discussions.findViewById(R.id.fab).performClick();
        // Idles so the dialog opened by the click is showing before it is fetched as the latest
        // one.
        Posts.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, subject, text);
        return dialog;
    }

    private static void fill(Dialog dialog, String subject, String text) {
        ((TextInputLayout) dialog.findViewById(R.id.post_subject)).getEditText().setText(subject);
        ((TextInputLayout) dialog.findViewById(R.id.post_text)).getEditText().setText(text);
    }

    private static void send(Dialog dialog) {
        dialog.findViewById(R.id.dialog_share_post).performClick();
        // Idles after the click so the store write and the toast have both run before the asserts.
        Posts.idle();
    }

    @Test
    public void showsOnlyItsTopicNewestFirstAndUpGoesBack() {
        // The third value is the post's age in minutes as the rows show it. Newer at 10 sorts
        // ahead of Older at 20, and the Comedy and Family posts are left out.
        Posts.add("Older", "Relationships", 20, null);
        Posts.add("Joke", "Comedy", 5, null);
        Posts.add("Newer", "Relationships", 10, null);
        Posts.add("Kids", "Family", 1, null);
        Discussions discussions = Posts.relationships();

        Toolbar toolbar = discussions.findViewById(R.id.toolbar);
        assertEquals("Relationships discussions", toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Newer", "Older"), Posts.subjects(Posts.list(discussions)));

        // Clicks the toolbar's up button view, read by field name, to check that up finishes the
        // activity.
        ReflectionHelpers.<View>getField(toolbar, "mNavButtonView").performClick();
        assertTrue(discussions.isFinishing());
    }

    @Test
    public void pagesWithinTheTopicUntilAShortPageAndRefreshStartsOver() {
        for (int i = 1; i <= 8; i++) {
            Posts.add("R" + i, "Relationships", i * 10, null);
            Posts.add("C" + i, "Comedy", i * 10 + 5, null);
        }
        Discussions discussions = Posts.relationships();
        ListView list = Posts.list(discussions);
        // There are sixteen posts, eight per topic, and the first page holds six Relationships
        // posts, from R1 at 10 minutes to R6 at 60.
        assertEquals(Arrays.asList("R1", "R2", "R3", "R4", "R5", "R6"), Posts.subjects(list));

        Posts.scrollToEnd(list);
        assertEquals(Arrays.asList("R1", "R2", "R3", "R4", "R5", "R6", "R7", "R8"), Posts.subjects(list));
        // The second page held only R7 and R8, fewer than six, so loading has stopped and R9,
        // added afterwards, is never fetched. The count stays at 8.
        Posts.add("R9", "Relationships", 90, null);
        Posts.scrollToEnd(list);
        assertEquals(8, list.getAdapter().getCount());

        Posts.add("R0", "Relationships", 0, null);
        // Refresh reloads from the newest, so R0 at 0 minutes leads a page of six. The next scroll
        // adds R6 to R9, giving 10 rows with R9 last.
        Posts.pullToRefresh(discussions);
        assertEquals(Arrays.asList("R0", "R1", "R2", "R3", "R4", "R5"), Posts.subjects(list));
        Posts.scrollToEnd(list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("R9", Posts.subjects(list).get(9));
    }

    @Test
    public void newPostIsStoredUnderTheChosenTopic() {
        Discussions discussions = Posts.relationships();
        Dialog dialog = newPost(discussions, "First date", "Where to go?");
        Spinner spinner = dialog.findViewById(R.id.simpleSpinner);
        // The spinner opens on the screen's own topic. Index 3 is Love stories, and the stored
        // post takes the spinner's topic, not the screen's.
        assertEquals("Relationships", spinner.getSelectedItem());
        spinner.setSelection(3);
        // Idles so the spinner lays out the newly selected row before its view is read.
        Posts.idle();
        View chosen = spinner.getSelectedView();
        assertEquals("Love stories", Posts.text(chosen, R.id.topic_name));
        assertNotNull(((ImageView) chosen.findViewById(R.id.topic_icon)).getDrawable());
        send(dialog);

        assertEquals(1, Posts.docs("posts").size());
        Map<String, Object> post = Posts.docs("posts").get(0).getData();
        assertEquals("Love stories", post.get("post_topic"));
        assertEquals("First date", post.get("post_subject"));
        assertEquals("Where to go?", post.get("post_content"));
        // post_time is stored as a Long, not as display text.
        assertTrue(post.get("post_time") instanceof Long);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newPostIsRefusedOfflineForAnInappropriateWordAndForBlankFields() {
        Discussions discussions = Posts.relationships();
        ConnectivityManager connectivity = discussions.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is the offline case, so this send is refused with the connection
        // toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog dialog = newPost(discussions, "Hello", "Nice to meet you");
        send(dialog);
        assertEquals("You're not connected to the internet", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the same dialog is reused, and text containing a word the content check
        // rejects gets the inappropriate toast.
        fill(dialog, "Hello", "Look at this spamlink");
        send(dialog);
        assertEquals("Your post is inappropriate", ShadowToast.getTextOfLatestToast());

        TextInputLayout subject = dialog.findViewById(R.id.post_subject);
        TextInputLayout text = dialog.findViewById(R.id.post_text);
        // A subject of a single space counts as blank, so only the subject field gets an error and
        // the text field stays clear.
        fill(dialog, " ", "Nice to meet you");
        send(dialog);
        assertEquals("Please enter a subject.", subject.getError().toString());
        assertNull(text.getError());
        fill(dialog, "Hello", "");
        send(dialog);
        assertEquals("Please enter a post.", text.getError().toString());

        // After all four refusals the dialog is still open and nothing was written.
        assertTrue(dialog.isShowing());
        assertTrue(Posts.docs("posts").isEmpty());
    }

    @Test
    public void showsTheAudienceNetworkBanner() {
        Discussions discussions = Posts.relationships();
        LinearLayout ads = discussions.findViewById(R.id.ads_panel);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner is an Audience Network AdView placed as the panel's first child.
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void storyShowsThePostAndCountsTheView() {
        String id = Posts.add("Advice", "Relationships", 5, null);
        Discussions discussions = Posts.relationships();
        View row = Posts.list(discussions).getChildAt(0);
        // Opens the first row through its list_panel and builds Story from the intent that the
        // click started.
        Story story = Posts.open(discussions, row.findViewById(R.id.list_panel), Story.class);

        assertEquals("Relationships", ((Toolbar) story.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Advice", Posts.text(story, R.id.story_subject));
        assertEquals("Relationships", Posts.text(story, R.id.story_topic));
        assertEquals("5 minutes ago", Posts.text(story, R.id.story_time));
        assertEquals("Text of Advice", Posts.text(story, R.id.story_text));
        // A single opening leaves seen_count at 1.
        assertEquals(1L, Posts.field(id, "seen_count"));
    }
}
