/*
 * Stand-in for the date picker dialog (com.fastaccess.datetimepicker; the served one is built on the
 * pre-androidx support library): Android's date picker in an androidx DialogFragment, starting at
 * today. The picked date goes to the parent fragment when it is a DatePickerCallback, else to the
 * activity when it is one.
 */
package com.fastaccess.datetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.fastaccess.datetimepicker.callback.DatePickerCallback;

import java.util.Calendar;

public class DatePickerFragmentDialog extends DialogFragment {

    public static DatePickerFragmentDialog newInstance() {
        return new DatePickerFragmentDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            DatePickerCallback callback = getParentFragment() instanceof DatePickerCallback
                    ? (DatePickerCallback) getParentFragment()
                    : getActivity() instanceof DatePickerCallback ? (DatePickerCallback) getActivity() : null;
            if (callback != null) {
                callback.onDateSet(picked.getTimeInMillis());
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
