package com.lanvavex.nic.lanvavex;

/**
 * The status check: the search form of Main2Activity, whose results ResultActivity shows with each
 * record's status (RegSearchType "2") and without opening details.
 */
public class StatusActivity extends Main2Activity {
    @Override
    protected String regSearchType() {
        return "2";
    }
}
