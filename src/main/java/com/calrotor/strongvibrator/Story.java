package com.calrotor.strongvibrator;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * One post, opened from a feed or discussion row with the extras story, storyID, post_subject,
 * post_time and post_topic. Each opening counts as a view of the post.
 */
public class Story extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("post_topic"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.story_subject)).setText(getIntent().getStringExtra("post_subject"));
        ((TextView) findViewById(R.id.story_topic)).setText(getIntent().getStringExtra("post_topic"));
        ((TextView) findViewById(R.id.story_time)).setText(getIntent().getStringExtra("post_time"));
        ((TextView) findViewById(R.id.story_text)).setText(getIntent().getStringExtra("story"));

        // Counted in the store the way likes are, so views from all devices add up.
        FirebaseFirestore.getInstance().collection("posts").document(getIntent().getStringExtra("storyID"))
                .update("seen_count", FieldValue.increment(1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
