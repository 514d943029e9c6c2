package com.lanvavex.nic.lanvavex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List rows of an image and a text, one per entry of the two parallel arrays. The item id of a
 * row is its position.
 */
public class Customlist extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] names;
    private final Integer[] images;

    public Customlist(Activity context, String[] names, Integer[] images) {
        super(context, R.layout.customlist, names);
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.customlist, parent, false);
        TextView txtTitle = rowView.findViewById(R.id.txt);
        ImageView imageView = rowView.findViewById(R.id.img);
        txtTitle.setText(names[position]);
        imageView.setImageResource(images[position]);
        return rowView;
    }
}
