// Replacement for BottomBar: its child views are the tabs; a tap selects one and reports its id.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener mOnTabSelectListener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    setDefaultTab(tab.getId());
                    if (mOnTabSelectListener != null) {
                        mOnTabSelectListener.onTabSelected(tab.getId());
                    }
                }
            });
        }
    }

    /**
     * Unlike BottomBar, setting the listener does not report the current tab at once, and tapping
     * the selected tab again reports it anew.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public void setDefaultTab(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
    }
}
