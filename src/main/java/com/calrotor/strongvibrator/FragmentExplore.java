/*
 * Shows the explore screen and turns six category panels into shortcuts that each open Discussions
 * for one category. The panels are looked up in onViewCreated, once the inflated layout exists,
 * and each gets a listener that builds a fresh intent. The "post_category" extra is the panel's
 * literal label, so tapping the comedy panel sends "Comedy".
 */
package com.calrotor.strongvibrator;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class FragmentExplore extends Fragment {

    /**
     * These references are filled in onViewCreated and are only used there to attach the click
     * listeners.
     */
    LinearLayout relationships_panel;
    LinearLayout love_stories_panel;
    LinearLayout family_panel;
    LinearLayout comedy_panel;
    LinearLayout romance_panel;
    LinearLayout entertainment_panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without the container as parent, and onViewCreated then receives
        // the returned view.
        return inflater.inflate(R.layout.fragment_explore, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // get fragment views
        relationships_panel = view.findViewById(R.id.relationships_panel);
        love_stories_panel = view.findViewById(R.id.love_stories_panel);
        family_panel = view.findViewById(R.id.family_panel);
        comedy_panel = view.findViewById(R.id.comedy_panel);
        romance_panel = view.findViewById(R.id.romance_panel);
        entertainment_panel = view.findViewById(R.id.entertainment_panel);

        // Each intent's "post_category" value is passed to Discussions exactly as written here,
        // including the space and lower-case s in "Love stories".
        relationships_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Relationships");
            startActivity(searchIntent);
        });
        love_stories_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Love stories");
            startActivity(searchIntent);
        });
        family_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Family");
            startActivity(searchIntent);
        });
        comedy_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Comedy");
            startActivity(searchIntent);
        });
        romance_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Romance");
            startActivity(searchIntent);
        });
        entertainment_panel.setOnClickListener(v -> {
            Intent searchIntent = new Intent(getContext(), Discussions.class);
            searchIntent.putExtra("post_category", "Entertainment");
            startActivity(searchIntent);
        });

    }
}
