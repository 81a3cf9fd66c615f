/*
 * Binds each DataModel story from a shared list into a recycled feed_item row, and wires up the
 * row's like, report, open and comment actions. getView reads a per-story like flag from the
 * "Strong vibrator" shared preferences, so the heart tint and the like toggle stay in step across
 * rebinds and app restarts. A like tap flips that flag, moves the likes_count of the story's
 * Firestore "posts" document by one, and changes the DataModel held in the list, so later binds
 * show the new count without refetching. Tapping the panel or the comment icon opens the Story
 * screen, and the more button opens a dialog that adds a document to "post_reports".
 */
package com.calrotor.strongvibrator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedListAdapter extends BaseAdapter {
    private static final String TAG = FeedListAdapter.class.getSimpleName();

    /**
     * Held by reference as passed to the constructor, so like-count changes made in getView land
     * in the caller's list as well.
     */
    ArrayList<DataModel> stories;
    private LayoutInflater inflater;
    Activity activity;
    SharedPreferences sharedpreferences;
    /**
     * Reassigned to the Firestore instance on each like tap, just before it is used.
     */
    FirebaseFirestore rootRef;
    /**
     * Replaced and initialised on every getView call; getView reads getShowTimeInFeed from it as
     * the last binding step.
     */
    FirebaseRemoteConfigRepository remoteConfigRepository;
    /**
     * Reassigned on every bind; the like and report callbacks read this field when they fire, so
     * they use whatever instance was set last.
     */
    FirebaseAnalytics  mFirebaseAnalytics;

    Boolean isPostStatus;

    public FeedListAdapter(Activity activity, ArrayList<DataModel> stories) {
        this.activity = activity;
        this.stories = stories;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the story, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // The inflater is fetched once from the activity and cached for all later rows.
        if (inflater == null)
            inflater = activity.getLayoutInflater();
        // A null convertView means there is no row to recycle, so a new feed_item is inflated;
        // otherwise the old row's views are re-bound below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.feed_item, null);

        InitializeRemoteConfigData();
        // The like flags live in this file under keys made of "like_" followed by the story id,
        // shared by the tint check and the like toggle.
        sharedpreferences = convertView.getContext().getSharedPreferences("Strong vibrator", Context.MODE_PRIVATE);
        DataModel story= stories.get(position);
        final TextView love_text = convertView.findViewById(R.id.love_text);
        final Button read_btn = convertView.findViewById(R.id.read_btn);
        final ImageView commentIcon = convertView.findViewById(R.id.comment);
        final ImageView imageAvatar = convertView.findViewById(R.id.image_avatar);

        final RelativeLayout feedPanel = convertView.findViewById(R.id.list_panel);

        final TextView postTopic = convertView.findViewById(R.id.post_topic);
        final TextView postLabel = convertView.findViewById(R.id.post_label);
        final TextView postTime = convertView.findViewById(R.id.timeAgoTextView);
        final ImageView postImage = convertView.findViewById(R.id.post_image);
        final ImageView moreBtn = convertView.findViewById(R.id.more_btn);
        final ImageView like = convertView.findViewById(R.id.like);
        final TextView like_count = convertView.findViewById(R.id.like_count);
        final TextView comment_count = convertView.findViewById(R.id.comment_count);
        final TextView seen_count = convertView.findViewById(R.id.seen_count);
        isPostStatus = false;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(convertView.getContext());

        // getImage resolves the drawable by name at runtime, and Glide scales it to 65 by 65 and
        // caches both the source and the resized image on disk.
        Glide.with(convertView.getContext()).load(getImage("list_ico_new")).override(65, 65).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageAvatar);

        // The heart follows this story's stored flag on every bind: red when liked, grey otherwise,
        // so a recycled row never keeps the previous story's tint.
        if(sharedpreferences.getBoolean("like_"+story.getStoryId(), false)){
            like.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.red));
        }else{
            like.setColorFilter(ContextCompat.getColor(convertView.getContext(), R.color.post_actions));
        }

        moreBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View v) {
                final Dialog dialog = new Dialog(v.getContext());
                dialog.setContentView(R.layout.report_post_dialog);
                dialog.setTitle("Report post");

                // sends a report for this post
                final Button reportBtn = dialog.findViewById(R.id.report_button);

                // The report carries the post id, subject, content and the device clock in
                // milliseconds at the moment of the tap.
                reportBtn.setOnClickListener(v1 -> {

                    Map<String, Object> data = new HashMap<>();
                    data.put("post_id", story.getStoryId());
                    data.put("post_subject", story.post_subject);
                    data.put("post_content", story.getPostContent());
                    data.put("post_time", System.currentTimeMillis());

                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    db.collection("post_reports")
                            .add(data)
                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    // The dialog is dismissed only on success; on failure it stays
                                    // open, so the report button can be pressed again.
                                    Toasty.success(v1.getContext(), "Report sent", Toast.LENGTH_SHORT, true).show();
                                    Bundle params = new Bundle();
                                    params.putString("post_id", story.getStoryId());
                                    mFirebaseAnalytics.logEvent("report_action", params);
                                    dialog.dismiss();
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    Toasty.error(v1.getContext(), "Couldn't send report at this time", Toast.LENGTH_SHORT, true).show();
                                }
                            });
                });

                dialog.show();
            }
        });

        // The stored flag, not the current tint, decides the direction. Each branch updates the
        // tint and flag first, then the server counter, then the in-memory DataModel and label, so
        // a rebind of this row shows the same count.
        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if(sharedpreferences.getBoolean("like_"+story.getStoryId(), false)){
                    like.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.post_actions));

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("like_"+story.getStoryId(), false);
                    editor.apply();

                    rootRef = FirebaseFirestore.getInstance();
                    DocumentReference likesRef = rootRef.collection("posts").document(story.getStoryId());
                    // FieldValue.increment is applied on the server, so likes from other devices
                    // arriving at the same time are added together rather than overwritten.
                    likesRef.update("likes_count", FieldValue.increment(-1));

                    // The tapped row's own count. When it reaches 0 the label falls back to "Like".
                    story.setLike_count(story.getLike_count() - 1);
                    if (story.getLike_count() == 0) {
                        like_count.setText("Like");
                    } else {
                        like_count.setText(story.getLike_count() + "");
                    }

                }else{
                    like.setColorFilter(ContextCompat.getColor(v.getContext(), R.color.red));

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putBoolean("like_"+story.getStoryId(), true);
                    editor.apply();

                    rootRef = FirebaseFirestore.getInstance();
                    DocumentReference likesRef = rootRef.collection("posts").document(story.getStoryId());
                    likesRef.update("likes_count", FieldValue.increment(1));

                    // For example, a count of 4 becomes 5 and the label shows "5"; the label is
                    // also made visible.
                    story.setLike_count(story.getLike_count() + 1);
                    like_count.setVisibility(View.VISIBLE);
                    like_count.setText(story.getLike_count() + "");

                    // The like_action event is logged only when liking; unliking logs nothing.
                    mFirebaseAnalytics.logEvent("like_action", null);
                }

            }
        });

        // The panel and the comment icon send identical extras; the "story" text is read from
        // love_text when tapped, and by then it holds this story's content, set further down in
        // getView.
        feedPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent i = new Intent(v.getContext(), Story.class);
                i.putExtra("story", love_text.getText().toString());
                i.putExtra("storyID", story.getStoryId());
                i.putExtra("post_subject", story.getPost_subject());
                i.putExtra("post_time", story.getPost_time());
                i.putExtra("post_topic", story.getPost_topic());
                v.getContext().startActivity(i);
            }
        });

        commentIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent i = new Intent(v.getContext(), Story.class);
                i.putExtra("story", love_text.getText().toString());
                i.putExtra("storyID", story.getStoryId());
                i.putExtra("post_subject", story.getPost_subject());
                i.putExtra("post_time", story.getPost_time());
                i.putExtra("post_topic", story.getPost_topic());
                v.getContext().startActivity(i);
            }
        });

        // Setting story values
        love_text.setText(story.getPostContent());
        postTopic.setText(story.getPost_topic());
        postLabel.setText(story.getPost_subject());
        postTime.setText(story.getPost_time());

        // A zero count shows a word instead of a number: 0 likes shows "Like", 3 likes shows "3",
        // and comments work the same way with "Comment".
        if (story.getLike_count() == 0) {
            like_count.setText("Like");
        } else {
            like_count.setText(story.getLike_count() + "");
        }
        if (story.getComment_count() == 0) {
            comment_count.setText("Comment");
        } else {
            comment_count.setText(story.getComment_count() + "");
        }

        // A zero seen count still shows "0" and additionally gets a 10-pixel right margin through
        // setMargins.
        if (story.getSeen_count() == 0) {
            seen_count.setText("0");
            setMargins(seen_count, 0, 0,  10, 0);
        } else {
            seen_count.setText(story.getSeen_count() + "");
        }

        if (!remoteConfigRepository.getShowTimeInFeed()) {
            postTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * getView calls this before the repository is read, so init has run on the new instance by the
     * time getShowTimeInFeed is used.
     */
    public void InitializeRemoteConfigData() {
        //getting reference to firebase remote config
        remoteConfigRepository = new FirebaseRemoteConfigRepository();
        remoteConfigRepository.init();
    }


    /**
     * getIdentifier looks the drawable up by name in this app's package and returns 0 when no
     * drawable has that name.
     */
    public int getImage(String imageName) {
        return activity.getResources().getIdentifier(imageName, "drawable", activity.getPackageName());
    }

    /**
     * Only views whose layout params support margins are changed; any other view is left as it is,
     * and requestLayout makes the new margins take effect.
     */
    private void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
