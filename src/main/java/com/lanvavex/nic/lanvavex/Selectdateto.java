package com.lanvavex.nic.lanvavex;

/**
 * Date picker opened on today's date; the chosen date is written as dd/MM/yyyy into the
 * todate field of the hosting screen.
 */
public class Selectdateto extends SelectDateFragment {

    @Override
    protected int dateFieldId() {
        return R.id.todate;
    }
}
