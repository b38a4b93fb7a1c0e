/*
 * Lists the entries of a time-zone string array, sorted case-insensitively, with each entry split
 * at "@@" into a name and a zone shown on separate text fields. Tapping an entry moves the name
 * part of the previous MainActivity.mStringSelectedTimeZone into mStringLastSelectedTimeZone. It
 * then stores the whole tapped entry as the new selection and goes back.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FragmentSelectTimeZone extends Fragment {
    View createView;
    MainActivity mMainActivity;
    ListView mListViewTimeZone;
    List<String> mArrayListTimeZone;
    TimeZoneAdpter mTimeZoneAdpter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
        // Arrays.asList gives a fixed-size list that can still be sorted in place, which is all
        // onCreateView needs.
        mArrayListTimeZone = Arrays.asList(getResources().getStringArray(R.array.time_zome));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_select_time_zone, container, false);
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText("Time Zone");
        mMainActivity.mTextViewDone.setVisibility(View.GONE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);

        mListViewTimeZone = (ListView) createView.findViewById(R.id.fragment_select_time_zone_listview);

        // Sorting happens before the adapter is attached, so list positions and click positions
        // refer to the same order.
        Collections.sort(mArrayListTimeZone, String.CASE_INSENSITIVE_ORDER);

        mTimeZoneAdpter = new TimeZoneAdpter();
        mListViewTimeZone.setAdapter(mTimeZoneAdpter);

        mListViewTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-empty previous selection is split. An empty one leaves
                // mStringLastSelectedTimeZone untouched. The check requires
                // mStringSelectedTimeZone to be non-null.
                if (!mMainActivity.mStringSelectedTimeZone.equalsIgnoreCase("")) {
                    String mStringData[] = mMainActivity.mStringSelectedTimeZone.split("@@");
                    mMainActivity.mStringLastSelectedTimeZone = mStringData[0];
                }
                // The whole entry, including "@@" and the zone part, is stored, and callers split
                // it themselves.
                mMainActivity.mStringSelectedTimeZone = mArrayListTimeZone.get(position);
                mMainActivity.onBackPressed();
            }
        });
        return createView;
    }

    public class TimeZoneAdpter extends BaseAdapter {
        /**
         * A single holder field is reassigned on each getView call, so it is valid only within
         * that call.
         */
        DataHolder mHolder;

        @Override
        public int getCount() {
            return mArrayListTimeZone.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayListTimeZone.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows carry their holder in the view tag, which saves the findViewById
            // lookups.
            if (convertView == null) {
                mHolder = new DataHolder();
                LayoutInflater mLayoutInflater = mMainActivity.getLayoutInflater();
                convertView = mLayoutInflater.inflate(R.layout.row_time_zone, parent, false);
                mHolder.mTextViewName = (TextView) convertView.findViewById(R.id.row_time_zone_txt_name);
                mHolder.mTextViewTimeZone = (TextView) convertView.findViewById(R.id.row_time_zone_txt_time_zone);
                convertView.setTag(mHolder);
            } else {
                mHolder = (DataHolder) convertView.getTag();
            }

            // Each entry must contain "@@" with text after it, otherwise index 1 is out of bounds.
            // For example, "Name@@Zone" shows "Name" and "Zone".
            String mStringData[] = mArrayListTimeZone.get(position).split("@@");
            mHolder.mTextViewName.setText(mStringData[0]);
            mHolder.mTextViewTimeZone.setText(mStringData[1]);
            return convertView;
        }

        class DataHolder {
            TextView mTextViewName, mTextViewTimeZone;
        }
    }
}
