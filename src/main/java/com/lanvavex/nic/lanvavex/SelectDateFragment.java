package com.lanvavex.nic.lanvavex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker opened on today's date; the chosen date is written as dd/MM/yyyy into the
 * fromdate field of the hosting screen.
 */
public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(requireActivity(), this, year, month, day);
    }

    /** The field that takes the chosen date. */
    protected int dateFieldId() {
        return R.id.fromdate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (getActivity() == null) {
            return;
        }
        TextView dateField = getActivity().findViewById(dateFieldId());
        if (dateField != null) {
            dateField.setText(String.format(Locale.US, "%02d/%02d/%04d", day, month + 1, year));
        }
    }
}
