/*
 * Exercises the actions on a post row, which the feed and the discussions lists share. The heart
 * toggles a like, updating its tint, the row count, the store's likes_count and a per-post flag in
 * shared preferences. The more button opens a report dialog that writes to post_reports. Tapping
 * the row or its comment icon starts Story with the post's fields as extras.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The post rows of the feed and of discussions: like and unlike, report, and opening the story. */
@RunWith(RobolectricTestRunner.class)
public class FeedRowTest {

    @Before
    public void emptyStore() {
        // Runs before each test so that likes_count and post_reports hold only this test's writes.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    private static PorterDuffColorFilter tint(Context context, int color) {
        // Builds the filter a row is expected to carry; assertEquals can compare filters because
        // PorterDuffColorFilter compares color and mode.
        return new PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void likeThenUnlikeChangesTheRowAndTheStore() {
        // Mine starts at 4 likes and is newer than Other at 10 minutes, so it is row 0. One like
        // shows and stores 5.
        String id = Posts.add("Mine", "Relationships", 5, 4L);
        Posts.add("Other", "Family", 10, null);
        Community community = Posts.community();
        ListView list = Posts.list(community);
        View row = list.getChildAt(0);
        row.findViewById(R.id.like).performClick();
        Posts.idle();
        assertEquals(tint(community, R.color.red), ((ImageView) row.findViewById(R.id.like)).getColorFilter());
        assertEquals("5", Posts.text(row, R.id.like_count));
        assertEquals(5L, Posts.field(id, "likes_count"));
        SharedPreferences preferences = community.getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);
        // The like is kept per post under the key "like_" plus the post's id, in the "Strong
        // vibrator" preferences.
        assertTrue(preferences.getBoolean("like_" + id, false));

        // The liked row's view, reused for a post that was never liked, shows the grey heart.
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals("Other", Posts.text(reused, R.id.post_label));
        assertEquals(tint(community, R.color.post_actions), ((ImageView) reused.findViewById(R.id.like)).getColorFilter());

        // The kept flag: the same post in its discussion shows the like, and a tap there takes it back.
        Discussions discussions = Posts.open(community,
                community.findViewById(R.id.relationship_advice_panel), Discussions.class);
        // Mine is the only Relationships post, so it is row 0 here as well.
        row = Posts.list(discussions).getChildAt(0);
        ImageView like = row.findViewById(R.id.like);
        assertEquals(tint(community, R.color.red), like.getColorFilter());
        like.performClick();
        Posts.idle();
        assertEquals(tint(community, R.color.post_actions), like.getColorFilter());
        assertEquals("4", Posts.text(row, R.id.like_count));
        // Unliking takes the count back from 5 to 4, both in the row and in the store.
        assertEquals(4L, Posts.field(id, "likes_count"));
        assertFalse(preferences.getBoolean("like_" + id, true));
    }

    @Test
    public void reportDialogSendsThePostToPostReports() {
        String id = Posts.add("Spam", "Family", 5, null);
        Community community = Posts.community();
        Posts.list(community).getChildAt(0).findViewById(R.id.more_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.report_button).performClick();
        // Idles after the report click so the write to post_reports and the toast have both run.
        Posts.idle();

        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        List<DocumentSnapshot> reports = Posts.docs("post_reports");
        assertEquals(1, reports.size());
        Map<String, Object> report = reports.get(0).getData();
        assertEquals(id, report.get("post_id"));
        assertEquals("Spam", report.get("post_subject"));
        assertEquals("Text of Spam", report.get("post_content"));
    }

    @Test
    public void tappingTheRowOrItsCommentIconOpensTheStory() {
        String id = Posts.add("Advice", "Relationships", 5, null);
        Discussions discussions = Posts.relationships();
        View row = Posts.list(discussions).getChildAt(0);
        // Each view is clicked in turn. getNextStartedActivity takes each intent off Robolectric's
        // record, so the second pass checks the comment icon's own intent.
        for (View view : new View[] {row.findViewById(R.id.list_panel), row.findViewById(R.id.comment)}) {
            view.performClick();
            Intent intent = shadowOf(discussions).getNextStartedActivity();
            assertEquals(Story.class.getName(), intent.getComponent().getClassName());
            assertEquals(id, intent.getStringExtra("storyID"));
            assertEquals("Advice", intent.getStringExtra("post_subject"));
            assertEquals("Text of Advice", intent.getStringExtra("story"));
            assertEquals("Relationships", intent.getStringExtra("post_topic"));
            // The time extra is the relative text, not the stored number.
            assertEquals("5 minutes ago", intent.getStringExtra("post_time"));
        }
    }
}
