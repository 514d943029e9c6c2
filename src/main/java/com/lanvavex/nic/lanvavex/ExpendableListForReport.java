/*
 * Shows a two-level report list. The data pump supplies a map from group titles to child lists,
 * the map's keys become the group list, and both go to CustomExpandableListAdapter. The expand,
 * collapse and child-click listeners read the same groupList and childData by position, and each
 * shows a short toast naming the group, or the group and the child.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpendableListForReport extends AppCompatActivity {

    ExpandableListView expandableListView;
    android.widget.ExpandableListAdapter adapter;
    List groupList;
    HashMap childData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expendable_list_for_report);

        expandableListView = findViewById(R.id.expandableListView);

        childData = ExpandableListDataPump.getData();
        // Group order is the key iteration order of the returned map, which a HashMap does not
        // fix, so the listeners must index this same list rather than read the keys again.
        groupList = new ArrayList(childData.keySet());
        adapter = new CustomExpandableListAdapter(this,groupList,childData);
        expandableListView.setAdapter(adapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                Toast.makeText(getApplicationContext(),
                        groupList.get(groupPosition) + " List Expanded.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                Toast.makeText(getApplicationContext(),
                        groupList.get(groupPosition) + " List Collapsed.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Because the types are raw, the child list is cast after it is found by the
                // group's key, and then it is indexed by childPosition.
                Toast.makeText(
                        getApplicationContext(),
                        groupList.get(groupPosition)
                                + " -> "
                                + ((List) childData.get(groupList.get(groupPosition)))
                                .get(childPosition), Toast.LENGTH_SHORT
                ).show();
                // Returning false leaves the click unhandled, so the list view's default
                // child-click handling still runs.
                return false;
            }
        });
    }
}
