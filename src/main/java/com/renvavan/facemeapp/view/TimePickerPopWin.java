/*
 * Builds a popup anchored at the bottom of the screen, with Cancel and Confirm buttons above two
 * number wheels: hours 0 to 23 and minutes 0 to 59. The Builder collects labels, sizes, colours
 * and a listener, and build() hands itself to the private constructor, which assembles every view
 * once. Confirm reads both wheels and reports them to the listener as numbers, an AM/PM tag and
 * zero-padded text, then dismisses the popup; Cancel only dismisses it. showPopWin shows the popup
 * at the bottom of an activity's window.
 */
package com.renvavan.facemeapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Locale;

public class TimePickerPopWin extends PopupWindow {

    public interface OnTimePickListener {
        void onTimePickCompleted(int hour, int minute, String amPm, String time);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimePickListener mListener;
        /**
         * These defaults hold when the matching setter is never called; both text sizes are in sp.
         */
        private String mStringConfirm = "Confirm", mStringCancel = "Cancel";
        private int mBtnTextSize = 16, mViewTextSize = 25;
        private int mColorCancel = Color.GRAY, mColorConfirm = Color.BLUE;

        /**
         * Confirm calls the listener without a null check, so it must not be null.
         */
        public Builder(Context context, OnTimePickListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder textConfirm(String text) {
            mStringConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            mStringCancel = text;
            return this;
        }

        public Builder btnTextSize(int size) {
            mBtnTextSize = size;
            return this;
        }

        public Builder viewTextSize(int size) {
            mViewTextSize = size;
            return this;
        }

        public Builder colorCancel(int color) {
            mColorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            mColorConfirm = color;
            return this;
        }

        public TimePickerPopWin build() {
            return new TimePickerPopWin(this);
        }
    }

    /**
     * Kept as fields because the confirm click reads their values after construction.
     */
    private final NumberPicker mNumberPickerHour, mNumberPickerMinute;

    private TimePickerPopWin(final Builder builder) {
        super(builder.mContext);
        Context context = builder.mContext;
        LinearLayout mLinearLayoutRoot = new LinearLayout(context);
        mLinearLayoutRoot.setOrientation(LinearLayout.VERTICAL);
        mLinearLayoutRoot.setBackgroundColor(Color.WHITE);

        LinearLayout mLinearLayoutButtons = new LinearLayout(context);
        TextView mTextViewCancel = makeButton(context, builder.mStringCancel, builder.mBtnTextSize, builder.mColorCancel);
        TextView mTextViewConfirm = makeButton(context, builder.mStringConfirm, builder.mBtnTextSize, builder.mColorConfirm);
        // Zero width with weight 1 gives each button half of the row.
        mLinearLayoutButtons.addView(mTextViewCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mLinearLayoutButtons.addView(mTextViewConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Puts the confirm label at the trailing edge, so in left-to-right layouts it sits
        // opposite cancel.
        mTextViewConfirm.setGravity(Gravity.END);
        mLinearLayoutRoot.addView(mLinearLayoutButtons);

        LinearLayout mLinearLayoutWheels = new LinearLayout(context);
        mLinearLayoutWheels.setGravity(Gravity.CENTER);
        // Hours run on a 24-hour range, so the AM/PM tag is derived from the hour rather than
        // picked.
        mNumberPickerHour = makeWheel(context, 23, builder.mViewTextSize);
        mNumberPickerMinute = makeWheel(context, 59, builder.mViewTextSize);
        mLinearLayoutWheels.addView(mNumberPickerHour);
        mLinearLayoutWheels.addView(mNumberPickerMinute);
        mLinearLayoutRoot.addView(mLinearLayoutWheels);

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = mNumberPickerHour.getValue();
                int minute = mNumberPickerMinute.getValue();
                // For 14 and 5 this passes 14, 5, "PM" and "14:05"; for 0 and 0 it passes "AM" and
                // "00:00". Locale.US keeps the digits ASCII whatever the device locale.
                builder.mListener.onTimePickCompleted(hour, minute, hour < 12 ? "AM" : "PM",
                        String.format(Locale.US, "%02d:%02d", hour, minute));
                dismiss();
            }
        });

        setContentView(mLinearLayoutRoot);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable so the popup receives key events and the back key can dismiss it.
        setFocusable(true);
    }

    private static TextView makeButton(Context context, String text, int textSize, int color) {
        TextView mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTextView.setTextColor(color);
        // Converts 16 dp to pixels: at density 2.0 this is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        return mTextView;
    }

    private static NumberPicker makeWheel(Context context, int max, int textSize) {
        NumberPicker mNumberPicker = new NumberPicker(context);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(max);
        mNumberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows 7 as "07", so both wheels always show two digits.
                return String.format(Locale.US, "%02d", value);
            }
        });
        // setTextSize takes pixels, so the sp size is converted first; with a scaled density of 2,
        // 25 sp becomes 50 px.
        mNumberPicker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        return mNumberPicker;
    }

    public void showPopWin(Activity activity) {
        // Anchored to the decor view at the bottom with no offset, so the activity's window must
        // already be attached.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
