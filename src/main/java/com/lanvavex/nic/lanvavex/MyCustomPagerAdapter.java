/*
 * Turns four parallel string arrays into list rows, one row per entry of refnum, each using the
 * editrequestadapter layout.
 */
package com.lanvavex.nic.lanvavex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MyCustomPagerAdapter extends ArrayAdapter<String> {
    Context context;
    private final String[] refnum;
    private final String[] regNames;
    private final String[] date;
    private final String[] number;
    LayoutInflater layoutInflater;

    public MyCustomPagerAdapter(Context context, String[] refnum, String[] regNames, String[] date, String[] number)
    {
        // The row count comes from refnum, so the other three arrays must be at least as long, or
        // getView throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.editrequestadapter, refnum);
        this.context = context;
        this.refnum = refnum;
        this.regNames = regNames;
        this.date = date;
        this.number = number;
    }

    public View getView(int position, View view, ViewGroup parent) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row and ignores the recycled view argument. Because the
        // parent is null, the root layout parameters from the XML are not applied.
        View listViewItem = layoutInflater.inflate(R.layout.editrequestadapter, null, true);
        TextView refnumtext = listViewItem.findViewById(R.id.regnum);
        TextView regNameText = listViewItem.findViewById(R.id.event);
        TextView datetext = listViewItem.findViewById(R.id.date);
        TextView numbertext = listViewItem.findViewById(R.id.serialno);
        refnumtext.setText(refnum[position]);
        regNameText.setText(regNames[position]);
        datetext.setText(date[position]);
        numbertext.setText(number[position]);
        return listViewItem;
    }
}
