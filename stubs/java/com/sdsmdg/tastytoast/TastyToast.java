// Replacement for TastyToast: makeText shows a toast coloured by its type and returns it.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_LONG = 1;
    public static final int SUCCESS = 1;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, String message, int length, int type) {
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setCornerRadius(24);
        // A rounded coloured text view replaces the library's animated icon layout, and every type
        // other than SUCCESS and ERROR gets grey.
        mDrawable.setColor(type == SUCCESS ? Color.rgb(46, 125, 50) : type == ERROR ? Color.rgb(198, 40, 40) : Color.rgb(66, 66, 66));
        TextView mTextView = new TextView(context);
        mTextView.setId(android.R.id.message);
        mTextView.setBackground(mDrawable);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setPadding(32, 16, 32, 16);
        mTextView.setText(message);
        Toast mToast = new ShownToast(context);
        mToast.setView(mTextView);
        mToast.setDuration(length);
        mToast.setText(message);
        mToast.show();
        return mToast;
    }

    private static class ShownToast extends Toast {
        private boolean isShown = false;

        ShownToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // The toast shows only once, so calling show() on the toast makeText returns does
            // nothing.
            if (!isShown) {
                isShown = true;
                super.show();
            }
        }
    }
}
