/*
 * Shows a paged feed of posts for one topic from the Firestore "posts" collection, lets the user
 * write a new post in a dialog, and fills a banner slot chosen by appswitch. onCreate reads the
 * topic from the "post_category" extra, sets up the toolbar, analytics, remote config, the post
 * dialog and the banner, then calls LoadStories for the first page of 6 newest posts. The scroll
 * listener calls LoadMoreStories, which continues from the lastVisible cursor that the previous
 * page stored, until isLastItemReached is set by a short page. Pull-to-refresh clears the shared
 * list, resets that flag and starts again with LoadStories, which must run before LoadMoreStories
 * because it creates rootRef and the first cursor.
 */
package com.calrotor.strongvibrator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is also the item listener for the dialog's topic spinner, so each selection lands
 * in mPosition through onItemSelected.
 */
public class Discussions extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    ListView lvPosts;

    /**
     * Shared with customListAdapter: both loaders append to it and refresh clears it, and the
     * adapter shows changes after notifyDataSetChanged.
     */
    ArrayList<DataModel> list;
    FeedListAdapter customListAdapter;
    private boolean isScrolling = false;
    /**
     * Set when a page returns fewer than 6 documents; it stops paging until pull-to-refresh sets
     * it back to false.
     */
    private boolean isLastItemReached = false;
    /**
     * Last document of the most recent non-empty page, passed to startAfter; it stays null until a
     * page with results arrives.
     */
    private DocumentSnapshot lastVisible;
    Query query;
    SwipeRefreshLayout pullToRefresh;
    ConstraintLayout constraintLayout2;
    /**
     * Read once in onCreate to pick the banner: 1 a Google Mobile Ads banner, 2 an image link from
     * remote config, 3 no ad area, 4 a com.facebook.ads banner.
     */
    int appswitch =4;

    /**
     * Created in LoadStories and reused by LoadMoreStories.
     */
    FirebaseFirestore rootRef;
    CollectionReference postsRef;
    private HashMap<String, Object> firebaseDefaultMap;
    String user_id;

    //shared Prefs
    SharedPreferences sharedpreferences;

      /**
       * Supplies the inappropriate-word list, the banner unit id and the custom ad image and link;
       * InitializeRemoteConfigData creates it before onCreate reads any of these.
       */
      FirebaseRemoteConfigRepository remoteConfigRepository;

    private AdView mFaceBookadView;

    ProgressBar main_progress;
    /**
     * True while a post write is pending; both write listeners set it back to false.
     */
    Boolean isPostStatus;
    String post_topic;

    /**
     * Index of post_topic in topics, or -1 when the extra is not one of them, e.g. "Sports" gives
     * -1.
     */
    int indexPosition;

    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Parallel to flags: topic i is shown with icon i in the spinner, so both arrays must keep the
     * same length and order.
     */
    final String[] topics = {"Comedy", "Relationships", "Entertainment", "Love stories", "Family", "Romance"};

    /**
     * Topic index chosen in the post dialog; reset to indexPosition each time the dialog opens.
     */
    int mPosition;
    final int[] flags = {R.drawable.happy_ico, R.drawable.ico2, R.drawable.entertainment,
            R.drawable.stories, R.drawable.loveico, R.drawable.romance};

    /**
     * Loading row for paging; its visibility also tells isScrollCompleted that a page query is
     * still running.
     */
    View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussions);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The topic from the launching intent drives the title, analytics event names, the query
        // filter and the messaging topic.
        post_topic = getIntent().getExtras().getString("post_category");
        //bind the selected string with the index positions
        indexPosition = Arrays.asList(topics).indexOf(post_topic);
        toolbar.setTitle(post_topic+" discussions");
        setSupportActionBar(toolbar);

        isPostStatus = false;

        //initialize firebase analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The event name includes the topic text as it stands, e.g. "page_view_Comedy".
        mFirebaseAnalytics.logEvent("page_view_"+post_topic, null);

        sharedpreferences = getSharedPreferences("Strong vibrator",
                Context.MODE_PRIVATE);

        // Must run before the ad branches and the post button, which both read
        // remoteConfigRepository.
        InitializeRemoteConfigData();

        // When no identifier is stored, user_id stays null and posts carry a null
        // device_identifier.
        if (sharedpreferences.contains("deviceIdentifier")) {
            user_id = sharedpreferences.getString("deviceIdentifier", null);
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap; the post listener below captures it and its
                // two input fields.
                final  Dialog dialog = new Dialog(Discussions.this);

                dialog.setContentView(R.layout.custom_dialog);

                dialog.setTitle("Share a post...");

                Button btnPost = dialog.findViewById(R.id.dialog_share_post);
                final com.google.android.material.textfield.TextInputLayout post_subject = dialog.findViewById(R.id.post_subject);
                final com.google.android.material.textfield.TextInputLayout post_text = dialog.findViewById(R.id.post_text);

                Spinner spinner = dialog.findViewById(R.id.simpleSpinner);

                spinner.setOnItemSelectedListener(Discussions.this);

                // Starts the chosen topic at the page's own topic, so a post whose spinner is left
                // untouched goes to the topic being viewed.
                mPosition = indexPosition;

                spinner.setAdapter(new SpinnerAdapter(getApplicationContext(), flags, topics));

                spinner.setSelection(indexPosition);

                btnPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Offline users only get a notice; nothing is checked or written.
                        int status = NetworkUtil.getConnectivityStatus(Discussions.this);

                        if(status == NetworkUtil.TYPE_NOT_CONNECTED){
                            //user not connected
                            Toasty.info(Discussions.this, "You're not connected to the " +
                                    "internet", Toast.LENGTH_LONG, true).show();
                        }else{
                            //user connected... yay!

                            String subject = post_subject.getEditText().getText().toString().trim();
                            String content = post_text.getEditText().getText().toString().trim();
                            // The topic comes from the spinner, so a post can go to a topic other
                            // than the one this page lists.
                            String mpost_topic = topics[mPosition];

                            // Subject and body are joined with a space so one containsAny call
                            // checks both.
                            String allText = subject+" "+content;

                            //bad word filter
                            if(containsAny(allText,
                                    remoteConfigRepository.getInappropriateWords().split(","))){
                                Toasty.error(Discussions.this, "Your post is inappropriate", Toast.
                                        LENGTH_LONG,true).show();
                            }else if(
                                    !subject.isEmpty() &&
                                            !content.isEmpty()
                                            && !Config.DEVELOPER_APP_TEST_MODE
                                            && !isPostStatus
                            ){

                                // Set while the write is in flight, so a second tap sends no
                                // second post.
                                isPostStatus = true;

                                // post_time is epoch milliseconds; both loaders order by it and
                                // parse it back with Long.parseLong on its string form.
                                Map<String, Object> data = new HashMap<>();
                                data.put("post_subject", subject);
                                data.put("post_content", content);
                                data.put("post_topic", mpost_topic);
                                data.put("device_identifier",user_id);
                                data.put("post_time", System.currentTimeMillis());

                                FirebaseFirestore db = FirebaseFirestore.getInstance();

                                // add() gives the document a generated id; the listeners run once
                                // the write succeeds or fails.
                                db.collection("posts").add(data)
                                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                            @Override
                                            public void onSuccess(DocumentReference documentReference) {

                                                isPostStatus = false;

                                                // Same conversion as LoadMoreStories, e.g. "Love
                                                // stories" becomes "love_stories", so the poster
                                                // subscribes to the messaging topic for the topic
                                                // posted to.
                                                String topicName = mpost_topic.replaceAll(" ","_").toLowerCase();

                                                FirebaseMessaging.getInstance().
                                                        subscribeToTopic(topicName);

                                                mFirebaseAnalytics.logEvent("post_content_from_" + mpost_topic, null);

                                                Toasty.success(Discussions.this, "Success", Toast.LENGTH_SHORT, true).show();

                                                // The dialog closes only on success; on failure it
                                                // stays open with the text kept, and the cleared
                                                // flag lets another tap send again.
                                                dialog.dismiss();

                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {

                                        // Clearing the flag here lets the same dialog send again
                                        // after a failed write.
                                        isPostStatus = false;
                                        Toasty.error(Discussions.this, "Your post wasn't sent. We're" +
                                                " fixing the issue", Toast.LENGTH_SHORT, true).show();

                                    }
                                });

                            } else{
                                if(subject.isEmpty()){
                                    post_subject.setError("Please enter a subject.");
                                }
                                if(content.isEmpty()){
                                    post_text.setError("Please enter a post.");
                                }

                                Toasty.info(Discussions.this, "Oops you haven't entered a " +
                                        "post..", Toast.LENGTH_SHORT, true).show();
                            }

                        }

                    }
                });

                dialog.show();

            }
        });

        // Non-null here because setSupportActionBar was called above; the up arrow is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        footerView = findViewById(R.id.list_item_footer);

        pullToRefresh = findViewById(R.id.pullToRefresh);

        ImageView mCustomAd = findViewById(R.id.custom_image);//custom ad
        constraintLayout2 = findViewById(R.id.constraintLayout2);//custom ad section


        LinearLayout admob_adview_container = findViewById(R.id.ads_panel);


        main_progress = findViewById(R.id.main_progress);


        // The footer starts hidden; isScrollCompleted only pages while it is hidden.
        footerView.setVisibility(View.GONE);

        list = new ArrayList<>();

        // The adapter keeps this same list, so later clear and add calls on list are what it
        // displays.
        customListAdapter = new FeedListAdapter(this, list);

        lvPosts = findViewById(R.id.videoList);
        // Every branch also requires test mode off; in test mode none runs and the layout's own
        // visibility stays.
        if(appswitch == 1 && !Config.DEVELOPER_APP_TEST_MODE){
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
            admob_adview_container.addView(adView);
            adView.setVisibility(View.VISIBLE);
            mCustomAd.setVisibility(View.GONE);
            // Size and unit id are set before loadAd, as the Mobile Ads SDK requires them before a
            // request.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(remoteConfigRepository.getDiscussionBanner());
            adView.loadAd(adRequest);
        }else if(appswitch==2 && !Config.DEVELOPER_APP_TEST_MODE){
            mCustomAd.setVisibility(View.VISIBLE);
            // Glide loads the banner image from the remote URL into the image view.
            Glide.with(Discussions.this).load(remoteConfigRepository.getCustomAdsImageUrl()).into(mCustomAd);
            mCustomAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mFirebaseAnalytics.logEvent("shopify_store_click", null);

                    // The click opens the remote-config URL in whatever app handles ACTION_VIEW.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteConfigRepository.getCustomAdsUrl()));
                    startActivity(browserIntent);

                }
            });
        }else if(appswitch == 3 && !Config.DEVELOPER_APP_TEST_MODE){
            mCustomAd.setVisibility(View.GONE);
            // Hides the whole ad section, not just the image.
            constraintLayout2.setVisibility(View.GONE);
        }else if(appswitch==4 && !Config.DEVELOPER_APP_TEST_MODE){
            //facebook ads go here...
            mCustomAd.setVisibility(View.GONE);//hide custom ad
            admob_adview_container.setVisibility(View.VISIBLE);

            // Placement id comes from a string resource; the banner is the 90dp-high size.
            mFaceBookadView = new AdView(this, getResources().getString(R.string.facebook_discussion_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

            // Add the ad to the container
            admob_adview_container.addView(mFaceBookadView);

            // Request an ad
            mFaceBookadView.loadAd();

            mFirebaseAnalytics.logEvent("facebook_ads_active", null);
        }

        // Loads the first page; this also creates rootRef and the first cursor that
        // LoadMoreStories needs.
        LoadStories();




        lvPosts.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Only scroll-state changes run the paging check; onScroll just records positions
                // for it.
                currentScrollState = scrollState;
                isScrollCompleted();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
                totalItem = totalItemCount;

            }
            private LinearLayout lBelow;

            private int currentFirstVisibleItem;
            private int currentVisibleItemCount;
            private int currentScrollState;
            private int totalItem;
            private void isScrollCompleted() {
                // Paging fires only when scrolling has stopped and the last row is on screen:
                // totalItem - first visible == visible count, e.g. 12 rows, first visible 8 and 4
                // visible gives 12 - 8 == 4. Once a short page has set isLastItemReached, no
                // further queries are made. The footer stays visible while a page loads, so a
                // second scroll before it comes back starts no second query from the same cursor.
                if (totalItem - currentFirstVisibleItem == currentVisibleItemCount && currentScrollState == SCROLL_STATE_IDLE && !isLastItemReached
                        && footerView.getVisibility() != View.VISIBLE){

                    // Shown before the query starts; LoadMoreStories hides it again when the query
                    // finishes, whether it succeeds or fails.
                    footerView.setVisibility(View.VISIBLE);
                    LoadMoreStories();     //To load your datas

                }
            }

        });

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            int Refreshcounter = 1;
            @Override
            public void onRefresh() {
                // The 1.5 s delay keeps the refresh indicator up before the reload. The adapter's
                // list is emptied before LoadStories adds the first page, and paging starts over.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is cleared when the delayed reload starts, not when the
                        // data arrives.
                        pullToRefresh.setRefreshing(false);

                        footerView.setVisibility(View.GONE);
                        list.clear();
                        customListAdapter.notifyDataSetChanged();
                        isLastItemReached = false;
                        LoadStories();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back; other items return false for default handling.
        int id = item.getItemId();
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return false;
    }




    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes topics because the spinner adapter was built from that array.
        mPosition = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches the next 6 posts after lastVisible and appends them; it needs LoadStories to have
     * run first for rootRef and the cursor.
     */
    public void LoadMoreStories(){

        mFirebaseAnalytics.logEvent("loading_more_content_"+post_topic, null);

        // Each page load subscribes again to the messaging topic, e.g. "Love stories" becomes
        // "love_stories".
        String topicName = post_topic.replaceAll(" ","_").toLowerCase();

        FirebaseMessaging.getInstance().
                subscribeToTopic(topicName);

        postsRef = rootRef.collection("posts");

        // Same filter, order and limit as LoadStories, with startAfter added, so pages continue
        // the same newest-first order without overlap.
        postsRef.limit(6)
                .whereEqualTo("post_topic", post_topic)
                .orderBy("post_time", Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // Hidden on every outcome, which lets isScrollCompleted start the next
                        // page.
                        footerView.setVisibility(View.GONE);

                        // On failure nothing is added and the flag is unchanged, so the next
                        // scroll to the end retries from the same cursor.
                        if (task.isSuccessful() && task.getResult() != null) {

                                if(task.getResult().size() > 0){
                                    for (DocumentSnapshot document : task.getResult()) {

                                        // Documents lacking post_content are skipped but still
                                        // count toward the page size and can become the cursor.
                                        if(document.getData() != null) {
                                            if (document.getData().get("post_content") != null) {
                                                DataModel model = new DataModel();
                                                model.setPostContent((String) document.getData().get("post_content"));
                                                model.setStoryId(document.getId());
                                                model.setPost_subject((String) document.getData().get("post_subject"));
                                                // Converting through toString and parseLong accepts
                                                // any stored value whose text is a whole number;
                                                // TimeAgo turns it into relative text.
                                                model.setPost_time(TimeAgo.getTimeAgo(Long.parseLong(document.getData().get("post_time").toString())));
                                                model.setPost_topic((String) document.getData().get("post_topic"));
                                                if(document.getData().get("likes_count") != null) {
                                                    // Missing counts become 0; present ones are cast to
                                                    // Long, which is how Firestore returns integer
                                                    // fields.
                                                    model.setLike_count((Long) document.getData().get("likes_count"));
                                                }else{
                                                    model.setLike_count(0L);
                                                }
                                                if(document.getData().get("comment_count") != null ) {
                                                    model.setComment_count((Long) document.getData().get("comment_count"));
                                                }else{
                                                    model.setComment_count(0L);
                                                }
                                                if(document.getData().get("seen_count") != null){
                                                    model.setSeen_count((Long) document.getData().get("seen_count"));
                                                }else{
                                                    model.setSeen_count(0L);
                                                }

                                                list.add(model);
                                            }
                                        }
                                    }

                                    customListAdapter.notifyDataSetChanged();

                                    // The cursor is the last returned document, even when it was
                                    // skipped above.
                                    lastVisible = task.getResult().getDocuments().get(task.getResult().size()-1);

                                }

                                // A short page ends paging: 14 posts load as 6, 6 and 2, the 2
                                // setting the flag; 12 posts need a third query that returns 0.
                                if(task.getResult().size() < 6){
                                    isLastItemReached = true;
                                }


                            }


                    }
                });


    }

    /**
     * Loads the first page of 6 newest posts for post_topic into list; used at start and after
     * pull-to-refresh.
     */
    public void LoadStories(){

        // rootRef and postsRef are created here each time, which LoadMoreStories relies on.
        rootRef = FirebaseFirestore.getInstance();
        postsRef = rootRef.collection("posts");

        Log.d("Discussions", "CURRENT TOPIC: "+post_topic);

        // The query is kept in the query field; its limit, topic filter and newest-first order
        // match LoadMoreStories.
        query = postsRef
                .limit(6)
                .whereEqualTo("post_topic", post_topic)
                .orderBy("post_time", Query.Direction.DESCENDING);

        query.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // The spinner is hidden and the list shown on every outcome, including a
                        // failed query.
                        main_progress.setVisibility(View.GONE);

                        //data loaded, show the list
                        lvPosts.setVisibility(View.VISIBLE);

                        if (task.isSuccessful() && task.getResult() != null) {


                            if(task.getResult().size() > 0){
                                for (DocumentSnapshot document : task.getResult()) {

                                    if(document.getData() != null) {
                                        if (document.getData().get("post_content") != null) {
                                            DataModel model = new DataModel();
                                            model.setPostContent((String) document.getData().get("post_content"));
                                            model.setStoryId(document.getId());
                                            model.setPost_subject((String) document.getData().get("post_subject"));
                                            model.setPost_time(TimeAgo.getTimeAgo(Long.parseLong(document.getData().get("post_time").toString())));
                                            model.setPost_topic((String) document.getData().get("post_topic"));
                                            if(document.getData().get("likes_count") != null) {
                                                model.setLike_count((Long) document.getData().get("likes_count"));
                                            }else{
                                                model.setLike_count(0L);
                                            }
                                            if(document.getData().get("comment_count") != null ) {
                                                model.setComment_count((Long) document.getData().get("comment_count"));
                                            }else{
                                                model.setComment_count(0L);
                                            }
                                            if(document.getData().get("seen_count") != null){
                                                model.setSeen_count((Long) document.getData().get("seen_count"));
                                            }else{
                                                model.setSeen_count(0L);
                                            }

                                            list.add(model);
                                        }
                                    }
                                }

                                // The adapter is attached only once a non-empty page arrives;
                                // after a refresh the same adapter is attached again.
                                lvPosts.setAdapter(customListAdapter);
                                customListAdapter.notifyDataSetChanged();

                                // Stores the cursor LoadMoreStories continues from.
                                lastVisible = task.getResult().getDocuments().get(task.getResult().size()-1);

                            }

                            // Fewer than 6 results, including none, mean there is nothing more to
                            // page.
                            if(task.getResult().size() < 6){
                                isLastItemReached = true;
                            }


                        }

                    }
                });

    }

    /**
     * Opens the same preferences file as onCreate, then creates the remote config repository and
     * calls init before any getter is used.
     */
    public void InitializeRemoteConfigData() {


        sharedpreferences = getSharedPreferences("Strong vibrator",
                Context.MODE_PRIVATE);

        remoteConfigRepository = new FirebaseRemoteConfigRepository();

        remoteConfigRepository.init();
    }

    /**
     * Returns true when any item occurs as a substring of source; the match is case-sensitive and
     * items are not trimmed, so "a, b" yields " b" with its leading space.
     */
    public static boolean containsAny(String source, String[] items) {
        return Arrays.asList(items).stream().anyMatch(source::contains);
    }




}
