/*
 * Checks the community host under Robolectric. The feed lists posts of every topic newest first,
 * six per page, until a page comes back short, and pull to refresh reloads from the top. Remote
 * config can hide the banner, the app strip and the row times. Topic buttons and explore panels
 * open Discussions titled with their category, and the app strip's feedback dialog stores only
 * non-blank text.
 */
package com.calrotor.strongvibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The community host's feed and explore tabs: feed rows, paging, refresh, topic buttons, app strip, banner, explore panels. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void emptyStore() {
        // Runs before each test so that lists and document counts see only that test's posts.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    @After
    public void resetRemoteConfig() {
        // Resets remote config after each test so values published in one test do not hide views
        // in the next.
        FirebaseRemoteConfig.getInstance().reset();
    }

    private static void addPosts(int count) {
        // The topic is picked by i % 3, so Post 1 is Family, Post 2 Romance and Post 3 Comedy.
        // Post i is i*10 minutes old, and only Post 1 gets a like count, 3.
        String[] topics = {"Comedy", "Family", "Romance"};
        for (int i = 1; i <= count; i++) {
            Posts.add("Post " + i, topics[i % 3], i * 10, i == 1 ? 3L : null);
        }
    }

    private static List<String> postsNumbered(int... numbers) {
        // Turns numbers into expected subjects; for example, 0 and 1 become "Post 0" and "Post 1".
        return Arrays.stream(numbers).mapToObj(n -> "Post " + n).collect(Collectors.toList());
    }

    @Test
    public void feedShowsTheSixNewestPostsOfAllTopicsNewestFirst() {
        addPosts(7);
        ListView list = Posts.list(Posts.community());

        // Of seven posts the first page holds six, from Post 1 at 10 minutes to Post 6 at 60, and
        // Post 7 waits for a scroll.
        assertEquals(postsNumbered(1, 2, 3, 4, 5, 6), Posts.subjects(list));
        View row = list.getChildAt(0);
        assertEquals("Family", Posts.text(row, R.id.post_topic));
        assertEquals("Post 1", Posts.text(row, R.id.post_label));
        assertEquals("Text of Post 1", Posts.text(row, R.id.love_text));
        TextView time = row.findViewById(R.id.timeAgoTextView);
        assertEquals("10 minutes ago", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("3", Posts.text(row, R.id.like_count));
        // With no comments, the comment count reads the word Comment, while seen_count shows 0.
        assertEquals("Comment", Posts.text(row, R.id.comment_count));
        assertEquals("0", Posts.text(row, R.id.seen_count));
    }

    @Test
    public void scrollingPagesUntilAShortPageAndRefreshStartsOver() {
        addPosts(8);
        Community community = Posts.community();
        ListView list = Posts.list(community);

        Posts.scrollToEnd(list);
        // The second page brings only Post 7 and Post 8, fewer than six, which ends paging.
        assertEquals(postsNumbered(1, 2, 3, 4, 5, 6, 7, 8), Posts.subjects(list));

        Posts.add("Post 9", "Comedy", 90, null);
        Posts.scrollToEnd(list);
        // Paging has stopped, so scrolling again fetches nothing, not even Post 9, and the count
        // stays at 8.
        assertEquals(8, list.getAdapter().getCount());

        Posts.add("Post 0", "Comedy", 0, null);
        Posts.pullToRefresh(community);
        // Refresh starts again from the newest, so Post 0 at 0 minutes leads the first six. One
        // scroll then brings Post 6 to Post 9, four rows, which again ends paging.
        assertEquals(postsNumbered(0, 1, 2, 3, 4, 5), Posts.subjects(list));
        Posts.scrollToEnd(list);
        assertEquals(postsNumbered(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), Posts.subjects(list));
    }

    @Test
    public void remoteConfigCanHideTheBannerTheAppStripAndTheTime() {
        FirebaseRemoteConfig.publish("feed_banner_enabled", false);
        FirebaseRemoteConfig.publish("app_strip_enabled", false);
        FirebaseRemoteConfig.publish("show_time_in_feed", false);
        // The values are published, activated and the looper idled before the host is built, so
        // the screen sees them as it starts.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        Posts.idle();
        addPosts(1);
        Community community = Posts.community();

        assertEquals(View.GONE, community.findViewById(R.id.constraintLayout2).getVisibility());
        View strip = community.findViewById(R.id.header_onBoardingLayout);
        assertEquals(View.GONE, strip.getVisibility());
        strip.performClick();
        // The hidden strip still accepts a click but opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        View time = Posts.list(community).getChildAt(0).findViewById(R.id.timeAgoTextView);
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void topicButtonsOpenDiscussionsForTheirCategory() {
        Community community = Posts.community();
        int[] buttons = {R.id.love_stories_panel, R.id.relationship_advice_panel, R.id.Contraception_panel,
                R.id.Pregnancy_panel, R.id.romance_panel, R.id.entertainment_panel, R.id.Sextips_panel};
        // Each button's index in buttons matches its category in categories, and here
        // love_stories_panel opens Sex story.
        String[] categories = {"Sex story", "Relationships", "Contraception", "Pregnancy", "Romance",
                "Entertainment", "Sex tips"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = community.findViewById(buttons[i]);
            Discussions discussions = Posts.open(community, button, Discussions.class);
            assertEquals(categories[i] + " discussions",
                    ((Toolbar) discussions.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }

    @Test
    public void appStripOpensFeedbackDialogThatStoresOnlyNonBlankText() {
        Community community = Posts.community();
        View strip = community.findViewById(R.id.header_onBoardingLayout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        String text = "Tell us how we can make the app better";
        assertEquals(text, Posts.text(community, R.id.app_strip_text));

        strip.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, Posts.text(dialog.getWindow().getDecorView(), R.id.label_post));
        TextInputLayout field = dialog.findViewById(R.id.post_text);
        Button send = dialog.findViewById(R.id.dialog_share_post);
        // Whitespace alone counts as blank, so the field shows an error and feedback_campaign
        // stays empty.
        field.getEditText().setText("   ");
        send.performClick();
        Posts.idle();
        assertEquals("Please enter a post.", field.getError().toString());
        assertTrue(Posts.docs("feedback_campaign").isEmpty());

        field.getEditText().setText("More patterns please");
        send.performClick();
        Posts.idle();
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        List<DocumentSnapshot> stored = Posts.docs("feedback_campaign");
        assertEquals(1, stored.size());
        // A valid send stores one document whose feedback field holds the text, shows Thank you
        // and closes the dialog.
        assertEquals("More patterns please", stored.get(0).getData().get("feedback"));
    }

    @Test
    public void feedShowsTheAudienceNetworkBanner() {
        Community community = Posts.community();
        // constraintLayout2 is the view that remote config hides for the banner, and with nothing
        // published both it and the ads panel show.
        assertEquals(View.VISIBLE, community.findViewById(R.id.constraintLayout2).getVisibility());
        LinearLayout ads = community.findViewById(R.id.ads_panel);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void explorePanelsOpenDiscussionsForTheirCategory() {
        Community community = Posts.community();
        ((TabLayout) community.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling after Explore is selected lets the pager create FragmentExplore and its view
        // before it is looked up among the manager's fragments.
        Posts.idle();
        View explore = null;
        for (Fragment fragment : community.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentExplore) {
                explore = fragment.getView();
            }
        }
        int[] panels = {R.id.relationships_panel, R.id.love_stories_panel, R.id.family_panel,
                R.id.comedy_panel, R.id.romance_panel, R.id.entertainment_panel};
        // On the explore layout, love_stories_panel opens Love stories rather than Sex story as on
        // the feed.
        String[] categories = {"Relationships", "Love stories", "Family", "Comedy", "Romance", "Entertainment"};
        for (int i = 0; i < panels.length; i++) {
            Discussions discussions = Posts.open(community, explore.findViewById(panels[i]), Discussions.class);
            assertEquals(categories[i] + " discussions",
                    ((Toolbar) discussions.findViewById(R.id.toolbar)).getTitle().toString());
        }
    }
}
