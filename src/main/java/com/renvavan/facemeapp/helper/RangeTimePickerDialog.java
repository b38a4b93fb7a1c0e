/*
 * Extends TimePickerDialog to refuse times before a set minimum and, optionally, show the chosen
 * time in its title. setMin stores the floor, and onTimeChanged compares both times as minutes
 * since midnight.
 */
package com.renvavan.facemeapp.helper;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Locale;

public class RangeTimePickerDialog extends TimePickerDialog {
    /**
     * The floor starts at 00:00, so no time is refused until setMin is called.
     */
    private int mMinHour = 0, mMinMinute = 0;
    private boolean mIsTitleUpdate = false;

    public RangeTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        mMinHour = hour;
        mMinMinute = minute;
    }

    public void isTitleUpdate(boolean isTitleUpdate) {
        mIsTitleUpdate = isTitleUpdate;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // With a minimum of 09:30 (570 minutes), picking 09:15 gives 555 < 570, so the picker
        // snaps back to 09:30 and the title is not updated.
        if (hourOfDay * 60 + minute < mMinHour * 60 + mMinMinute) {
            view.setHour(mMinHour);
            view.setMinute(mMinMinute);
            return;
        }
        if (mIsTitleUpdate) {
            // Locale.US keeps ASCII digits, so hour 7 and minute 5 become "07:05".
            setTitle(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
        }
    }
}
