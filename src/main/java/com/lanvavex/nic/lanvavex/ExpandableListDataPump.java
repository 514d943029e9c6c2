/*
 * Builds a new map on each call from three report titles to the application sources each one
 * covers: birth and death list three sources, and marriage lists two. A HashMap keeps no order, so
 * a caller wanting a fixed group order must order the titles itself.
 */
package com.lanvavex.nic.lanvavex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fixed data for the report list: each event's report maps to the kinds of application it covers.
 */
public class ExpandableListDataPump {

    public static HashMap<String, List<String>> getData() {
        HashMap<String, List<String>> expandableListDetail = new HashMap<String, List<String>>();

        List<String> birth = new ArrayList<String>();
        birth.add("Public");
        birth.add("E-Mitra");
        birth.add("Private Hospital Application");

        List<String> death = new ArrayList<String>();
        death.add("Public");
        death.add("E-Mitra");
        death.add("Private Hospital Application");

        List<String> marriage = new ArrayList<String>();
        marriage.add("Public");
        marriage.add("E-Mitra");

        expandableListDetail.put("Birth Report", birth);
        expandableListDetail.put("Death Report", death);
        expandableListDetail.put("Marriage Report", marriage);
        return expandableListDetail;
    }
}
