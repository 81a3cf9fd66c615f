/*
 * Shows a feed of posts from the Firestore "posts" collection, newest first, six at a time, with a
 * banner area, a header strip and topic buttons driven by remote config values. onViewCreated
 * builds the remote config repository first, because the banner and strip checks read it. It then
 * wires the topic buttons to open Discussions with a category extra and calls LoadStories for the
 * first page. LoadStories and LoadMoreStories share list, lastVisible and isLastItemReached: each
 * page's last document is the cursor for the next, and a page shorter than six stops further
 * loading. Reaching the list's end loads the next page, a pull-to-refresh starts over, and taps on
 * the header strip open a dialog that adds a feedback document.
 */
package com.calrotor.strongvibrator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentFeed extends Fragment {


    /**
     * Facebook banner, created only in the appswitch 4 branch of onViewCreated.
     */
    private AdView mFaceBookadView;
    /**
     * Paging cursor: the last document of the most recent page. LoadMoreStories starts after it,
     * and it is only replaced when a page returns at least one document.
     */
    private DocumentSnapshot lastVisible;
    Button love_stories_panel, relationship_advice_panel, Contraception_panel,
            Pregnancy_panel, romance_panel, entertainment_panel, Sextips_panel;

    /**
     * Reassigned to the "posts" collection on every load.
     */
    CollectionReference postsRef;
    ProgressBar main_progress;
    LinearLayout header_onBoardingLayout;
    View footerView;
    SwipeRefreshLayout pullToRefresh;
    ConstraintLayout constraintLayout2;
    /**
     * Device identifier sent with feedback. It is read from preferences or filled in later by the
     * instance-id callback in openFeedDialog.
     */
    String user_id;


    /**
     * Backing list shared with customListAdapter: loads append to it and refresh clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    ArrayList<DataModel> list;
    FeedListAdapter customListAdapter;

    ListView lvPosts;
    private boolean isScrolling = false;
    /**
     * Set once a page returns fewer than six documents. It blocks further LoadMoreStories calls
     * until a refresh resets it.
     */
    private boolean isLastItemReached = false;
    Context ctx;
    Query query;
    SharedPreferences sharedpreferences;
    /**
     * Guards the feedback write in openFeedDialog so that only one write is in flight.
     */
    Boolean isPostStatus;

    FirebaseAnalytics mFirebaseAnalytics;

    public Context getCtx() {
        return ctx;
    }

    /**
     * Assigned in LoadStories and read by LoadMoreStories, so a first-page load must run before
     * any load-more.
     */
    FirebaseFirestore rootRef;

    /**
     * Built in InitializeRemoteConfigData, which must run before any banner or strip check reads
     * it.
     */
    FirebaseRemoteConfigRepository remoteConfigRepository;

    /**
     * Inflates without a parent view; the fragment machinery attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feed, null);
    }

    /**
     * Chooses the banner source in onViewCreated: 1 is an AdMob banner, 2 a remote image with a
     * link, 3 hides the area and 4 a Facebook banner. With the value 4, the Facebook branch is the
     * one that runs.
     */
    int appswitch = 4;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Reset on every view creation so the feedback dialog can send.
        isPostStatus = false;
        // The view's context is kept for dialogs, preferences, toasts and the Facebook ad.
        // openFeedDialog also casts it to Activity.
        ctx = view.getContext();

        constraintLayout2 = view.findViewById(R.id.constraintLayout2);

        header_onBoardingLayout = view.findViewById(R.id.header_onBoardingLayout);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Logged each time the view is created, including on return from the back stack.
        mFirebaseAnalytics.logEvent("feed_page_view", null);

        // initialize remote config repository
        InitializeRemoteConfigData();

        // The remote config repository was initialized just above, which the checks below depend
        // on.
        ImageView customImageView = view.findViewById(R.id.custom_image);
        LinearLayout adsPanel = view.findViewById(R.id.ads_panel);
        TextView appStripTextView = view.findViewById(R.id.app_strip_text);

        // With the feed banner flag off, the image and its container are hidden. Branches 1, 2 and
        // 4 also require that flag, so no banner appears at all in that case.
        if (!remoteConfigRepository.getFeedBannerEnabled()) {
            customImageView.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);
        }

        // AdMob path: the ad view is built in code and added to the panel, and its size and unit
        // id are set before loadAd.
        if (appswitch == 1 && !Config.DEVELOPER_APP_TEST_MODE && remoteConfigRepository.getFeedBannerEnabled()) {

            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ctx);
            adsPanel.addView(adView);
            adView.setVisibility(View.VISIBLE);
            customImageView.setVisibility(View.GONE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(remoteConfigRepository.getFeedBanner());
            adView.loadAd(adRequest);

        } else if (appswitch == 2 && !Config.DEVELOPER_APP_TEST_MODE && remoteConfigRepository.getFeedBannerEnabled()) {
            // Custom banner path: the image is loaded from a remote config URL, and a tap opens a
            // second remote config URL.
            customImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(remoteConfigRepository.getCustomAdsImageUrl()).into(customImageView);
            customImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFirebaseAnalytics.logEvent("shopify_store_click", null);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with a parsed URI lets the system choose the app that handles
                    // the link.
                    i.setData(Uri.parse(remoteConfigRepository.getCustomAdsUrl()));
                    startActivity(i);

                }
            });

        } else if (appswitch == 3 && !Config.DEVELOPER_APP_TEST_MODE) {
            // Branch 3 hides the banner area whatever the feed banner flag says.
            customImageView.setVisibility(View.GONE);
            constraintLayout2.setVisibility(View.GONE);

        } else if (appswitch == 4 && !Config.DEVELOPER_APP_TEST_MODE && remoteConfigRepository.getFeedBannerEnabled()) {
            // Facebook path: the unit id comes from a string resource and the banner is a fixed 90
            // dp height. Developer test mode excludes every branch, so no ad loads in that mode.
            customImageView.setVisibility(View.GONE);
            adsPanel.setVisibility(View.VISIBLE);

            // instantiate facebook ads
            mFaceBookadView = new AdView(getCtx(),
                    getResources().getString(R.string.facebook_feed_banner),
                    com.facebook.ads.AdSize.BANNER_HEIGHT_90);

            adsPanel.addView(mFaceBookadView);
            mFaceBookadView.loadAd();
            mFirebaseAnalytics.logEvent("facebook_ads_active", null);


        }

        // The header strip is shown only when its remote flag is on, with text also from remote
        // config.
        if (remoteConfigRepository.getAppStripEnabled()) {

            header_onBoardingLayout.setVisibility(View.VISIBLE);
            appStripTextView.setText(remoteConfigRepository.GetAppStripText());
        }



        // Both click handlers recheck the enabled and clickable flags, so a visible strip that is
        // not marked clickable ignores taps.
        header_onBoardingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remoteConfigRepository.getAppStripEnabled() && remoteConfigRepository.getAppStripClickable()) {

                    openFeedDialog();
                }
            }
        });

        // The text view gets the same handler, so a tap on the text also opens the dialog.
        appStripTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (remoteConfigRepository.getAppStripEnabled() && remoteConfigRepository.getAppStripClickable()) {

                    openFeedDialog();
                }

            }
        });


        // The footer acts as the load-more indicator and as a busy flag for the scroll trigger.
        footerView = view.findViewById(R.id.list_item_footer);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);

        love_stories_panel = view.findViewById(R.id.love_stories_panel);
        relationship_advice_panel = view.findViewById(R.id.relationship_advice_panel);
        Contraception_panel = view.findViewById(R.id.Contraception_panel);
        Pregnancy_panel = view.findViewById(R.id.Pregnancy_panel);
        romance_panel = view.findViewById(R.id.romance_panel);
        entertainment_panel = view.findViewById(R.id.entertainment_panel);
        Sextips_panel = view.findViewById(R.id.Sextips_panel);
        //---------------topic panels------------------
        Sextips_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each topic button opens Discussions with a fixed category string in the
                // "post_category" extra. Only the string differs between the seven handlers.
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Sex tips");
                startActivity(intent);

            }
        });

        love_stories_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Sex story");
                startActivity(intent);

            }
        });
        relationship_advice_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Relationships");
                startActivity(intent);

            }
        });
        Contraception_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Contraception");
                startActivity(intent);

            }
        });
        Pregnancy_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Pregnancy");
                startActivity(intent);

            }
        });
        romance_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Romance");
                startActivity(intent);

            }
        });
        entertainment_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Discussions.class);
                intent.putExtra("post_category", "Entertainment");
                startActivity(intent);

            }
        });
        //---------------------------------------------------

        main_progress = view.findViewById(R.id.main_progress);
        // Hidden until a load-more starts.
        footerView.setVisibility(View.GONE);

        list = new ArrayList<>();
        // The adapter wraps the still-empty list. It is attached to the ListView only in
        // LoadStories, after a non-empty first page.
        customListAdapter = new FeedListAdapter(getActivity(), list);
        lvPosts = view.findViewById(R.id.videoList);
        // Starts the first page; the progress bar stays until that query completes.
        LoadStories();

        //-----------set onscroller-------------------
        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The listener caches the latest onScroll values so that onScrollStateChanged can test
            // them when scrolling stops.
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int currentFirstVisibleItem;
            private int totalItem;
            private LinearLayout lBelow;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                this.currentScrollState = scrollState;
                this.isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                this.currentFirstVisibleItem = firstVisibleItem;
                this.currentVisibleItemCount = visibleItemCount;
                this.totalItem = totalItemCount;
            }


            private void isScrollCompleted() {
                // This condition means the last row is on screen. For example, with 10 rows, the
                // first visible at 6 and 4 visible, 10 - 6 = 4 matches. Requiring
                // SCROLL_STATE_IDLE makes it fire once, when the scroll comes to rest at the end.
                if (((this.totalItem - this.currentFirstVisibleItem) == this.currentVisibleItemCount)
                        && this.currentScrollState == SCROLL_STATE_IDLE) {
                    /*** In this way I detect if there's been a scroll which has completed ***/
                    // The footer is visible while a page loads, so a second scroll before it
                    // comes back starts no second query from the same cursor.
                    if (!isLastItemReached && footerView.getVisibility() != View.VISIBLE) {
                        footerView.setVisibility(View.VISIBLE);
                        LoadMoreStories();

                    }
                }
            }

        });
        //-----------------------------------------------------------------

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int Refreshcounter = 1;

            @Override
            public void onRefresh() {

                // Runs after a 1500 ms delay: it stops the refresh spinner, hides the footer, empties
                // the adapter's list and reloads the first page, with paging starting over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Stops the spinner before the reload, so it does not wait for the query.
                        pullToRefresh.setRefreshing(false);

                        footerView.setVisibility(View.GONE);
                        list.clear();
                        customListAdapter.notifyDataSetChanged();
                        // Cleared so paging can continue past a short page seen before the
                        // refresh.
                        isLastItemReached = false;
                        // LoadStories replaces lastVisible with the new first page's last
                        // document, so the next load-more continues from there.
                        LoadStories();
                    }
                }, 1500);

            }
        });

    }


    /**
     * Builds a new dialog on every call, so earlier input is not kept.
     */
    private void openFeedDialog() {

        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.feedback_campaign);
        dialog.setTitle("Share");

        Button dialogButton = dialog.findViewById(R.id.dialog_share_post);
        final TextInputLayout post_text = dialog.findViewById(R.id.post_text);
        TextView label = dialog.findViewById(R.id.label_post);
        // set label
        label.setText(remoteConfigRepository.GetAppStripText());
        // if button is clicked, send the feedback
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get user_id
                sharedpreferences = ctx.getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);
                // The identifier is cached in preferences under "deviceIdentifier". When it is
                // absent it is fetched asynchronously, stored and then assigned to user_id.
                if (sharedpreferences.contains("deviceIdentifier")) {
                    user_id = sharedpreferences.getString("deviceIdentifier", null);
                } else {
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener((Activity) ctx, new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {

                                    String deviceIdentifier = instanceIdResult.getToken();
                                    sharedpreferences = ctx.getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("deviceIdentifier", deviceIdentifier);
                                    editor.apply();
                                    user_id = deviceIdentifier;

                                }
                            });
                }

                // Trimmed, so input made only of whitespace counts as empty.
                final String content = post_text.getEditText().getText().toString().trim();

                // In developer test mode nothing is written and the else branch runs, so even
                // non-empty text shows the empty-post message.
                if (!content.isEmpty() && !Config.DEVELOPER_APP_TEST_MODE) {
                    if (!isPostStatus) {
                        // Set while the write is in flight, so a second tap sends no second
                        // entry. Both outcomes clear it.
                        isPostStatus = true;
                        //-----------------------------------
                        Map<String, Object> data = new HashMap<>();
                        // The same text is stored under two keys. post_time is epoch milliseconds
                        // taken on the device.
                        data.put("feedback", content);
                        data.put("post_content", content);
                        data.put("device_identifier", user_id);
                        data.put("post_time", System.currentTimeMillis());
                        // add creates a document with an automatically generated id in
                        // "feedback_campaign".
                        FirebaseFirestore.getInstance().collection("feedback_campaign")
                                .add(data)
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference) {
                                        // Cleared on success so a later dialog can send again.
                                        isPostStatus = false;
                                        Bundle params = new Bundle();
                                        params.putString("device_identifier", user_id);
                                        mFirebaseAnalytics.logEvent("feeback_post", params);

                                        Toasty.success(ctx, "Thank you", Toast.LENGTH_SHORT, true).show();
                                        // The dialog closes on both success and failure, so a new
                                        // one is built on the next tap.
                                        dialog.dismiss();
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        isPostStatus = false;
                                        Toasty.error(ctx, "Try again. We couldn't send your feedback right now", Toast.LENGTH_LONG, true).show();
                                        dialog.dismiss();
                                    }
                                });

                    }

                } else {


                    // Marks the input field and also shows a toast.
                    post_text.setError("Please enter a post.");
                    Toasty.info(ctx, "Oops you haven't entered a post..", Toast.LENGTH_LONG, true).show();
                }


            }
        });

        // Shown immediately; the listeners above run later on taps.
        dialog.show();
    }

    /**
     * Loads the six posts that follow lastVisible. It uses rootRef from LoadStories and is called
     * only from the scroll listener after the footer is shown.
     */
    public void LoadMoreStories() {
        // Posts collection

        postsRef = rootRef.collection("posts");

        // Firestore applies the ordering before the limit regardless of the builder order, so this
        // returns the next six newest posts after the cursor's post_time.
        postsRef.limit(6).orderBy("post_time", Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {

                        // Hidden on every outcome. This re-enables the scroll trigger, since it
                        // checks the footer's visibility.
                        footerView.setVisibility(View.GONE);

                        // On a failed query nothing else changes, so the next scroll to the end
                        // tries the same cursor again.
                        if (task.isSuccessful() && task.getResult() != null) {

                            if (task.getResult().size() > 0) {

                                mFirebaseAnalytics.logEvent("loading_more_content_main_feed", null);

                                for (DocumentSnapshot doc : task.getResult()) {
                                    // Documents without post_content are skipped, but they still
                                    // count toward the six and can still become the cursor.
                                    if (doc.getData() != null) {
                                        if (doc.getData().get("post_content") != null) {
                                            DataModel data = new DataModel();
                                            data.setPostContent((String) doc.getData().get("post_content"));
                                            data.setStoryId(doc.getId());
                                            data.setPost_subject((String) doc.getData().get("post_subject"));
                                            // post_time is read through toString and parseLong, so
                                            // any numeric type is accepted. The field must be
                                            // present, since a null value would fail at toString.
                                            data.setPost_time(TimeAgo.getTimeAgo(Long.parseLong(doc.getData().get("post_time").toString())));
                                            data.setPost_topic((String) doc.getData().get("post_topic"));
                                            if (doc.getData().get("likes_count") != null) {
                                                // Firestore returns integer fields as Long, which
                                                // the cast expects; a missing count becomes 0.
                                                data.setLike_count((Long) doc.getData().get("likes_count"));
                                            } else {
                                                data.setLike_count(0L);
                                            }
                                            if (doc.getData().get("comment_count") != null) {
                                                data.setComment_count((Long) doc.getData().get("comment_count"));
                                            } else {
                                                data.setComment_count(0L);
                                            }
                                            if (doc.getData().get("seen_count") != null) {
                                                data.setSeen_count((Long) doc.getData().get("seen_count"));
                                            } else {
                                                data.setSeen_count(0L);
                                            }
                                            list.add(data);
                                        }
                                    }
                                }

                                customListAdapter.notifyDataSetChanged();
                                // The cursor is the last returned document, whether or not it was
                                // added to the list.
                                lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);

                            }
                            // A page of 4 sets the flag at once. A full page of 6 leaves it clear,
                            // so one more query runs, and if that returns 0 the flag is set then.
                            if (task.getResult().size() < 6) {
                                isLastItemReached = true;
                            }
                        }
                    }
                });
    }

    /**
     * Loads the newest six posts and sets up the rootRef, the adapter binding and the cursor used
     * by later pages. It is called on view creation and after each refresh.
     */
    public void LoadStories() {

        // The shared Firestore instance, kept for LoadMoreStories.
        rootRef = FirebaseFirestore.getInstance();

        // Posts collection
        postsRef = rootRef.collection("posts");


        // Same ordering and page size as LoadMoreStories, but without a cursor.
        query = postsRef.limit(6).orderBy("post_time", Query.Direction.DESCENDING);


        //-------------------------------------------------Load feed-------------------------

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {

                // The progress bar is hidden and the list shown on any outcome, including failure.
                main_progress.setVisibility(View.GONE);
                lvPosts.setVisibility(View.VISIBLE);

                if (task.isSuccessful() && task.getResult() != null) {

                    if (task.getResult().size() > 0) {


                        for (DocumentSnapshot doc : task.getResult()) {
                            if (doc.getData() != null) {
                                if (doc.getData().get("post_content") != null) {
                                    DataModel data = new DataModel();
                                    data.setPostContent((String) doc.getData().get("post_content"));
                                    data.setStoryId(doc.getId());
                                    data.setPost_subject((String) doc.getData().get("post_subject"));
                                    data.setPost_time(TimeAgo.getTimeAgo(Long.parseLong(doc.getData().get("post_time").toString())));
                                    data.setPost_topic((String) doc.getData().get("post_topic"));
                                    if (doc.getData().get("likes_count") != null) {
                                        data.setLike_count((Long) doc.getData().get("likes_count"));
                                    } else {
                                        data.setLike_count(0L);
                                    }
                                    if (doc.getData().get("comment_count") != null) {
                                        data.setComment_count((Long) doc.getData().get("comment_count"));
                                    } else {
                                        data.setComment_count(0L);
                                    }
                                    if (doc.getData().get("seen_count") != null) {
                                        data.setSeen_count((Long) doc.getData().get("seen_count"));
                                    } else {
                                        data.setSeen_count(0L);
                                    }

                                    list.add(data);
                                }
                            }
                        }

                        // Binds the adapter on the first non-empty page; a refresh binds the same
                        // adapter again.
                        lvPosts.setAdapter(customListAdapter);
                        customListAdapter.notifyDataSetChanged();
                        // The last document of this page becomes the cursor for the first
                        // load-more.
                        lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);


                    }
                    // An empty or short first page sets the flag, so scrolling never triggers a
                    // load-more until a refresh.
                    if (task.getResult().size() < 6) {
                        isLastItemReached = true;
                    }

                }


            }
        });
    }

    /**
     * Opens the app's private preferences and builds the remote config repository. init() is
     * called before any getter reads values.
     */
    public void InitializeRemoteConfigData() {

        // The same preferences file name is used again in openFeedDialog for the device
        // identifier.
        sharedpreferences = getCtx().getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);

        remoteConfigRepository = new FirebaseRemoteConfigRepository();
        remoteConfigRepository.init();

    }


}
