/*
 * Feeds a spinner from two parallel arrays, where flags holds an icon resource and topics holds a
 * label, matched by index.
 */
package com.calrotor.strongvibrator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Topic spinner of the new-post dialog: each row shows flags[i] beside topics[i].
 */
public class SpinnerAdapter extends BaseAdapter {
    Context context;
    int[] flags;
    String[] topics;

    public SpinnerAdapter(Context context, int[] flags, String[] topics) {
        this.context = context;
        this.flags = flags;
        this.topics = topics;
    }

    @Override
    public int getCount() {
        // The count comes from topics alone, so flags needs at least as many entries, or getView
        // throws for the extra rows.
        return topics.length;
    }

    @Override
    public Object getItem(int position) {
        // The topic label is what the spinner's getSelectedItem returns.
        return topics[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, but its icon and label are both set again below, so nothing
        // from an earlier row remains. BaseAdapter also draws the drop-down list through this
        // method.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
        ((ImageView) convertView.findViewById(R.id.topic_icon)).setImageResource(flags[position]);
        ((TextView) convertView.findViewById(R.id.topic_name)).setText(topics[position]);
        return convertView;
    }
}
