/*
 * Stand-in for the date picker's callback (com.fastaccess.datetimepicker; the served one is built on the
 * pre-androidx support library): the host fragment or activity of a DatePickerFragmentDialog
 * implements it to get the picked date.
 */
package com.fastaccess.datetimepicker.callback;

public interface DatePickerCallback {

    /** @param date the picked day at the current time of day, in milliseconds since the epoch */
    void onDateSet(long date);
}
