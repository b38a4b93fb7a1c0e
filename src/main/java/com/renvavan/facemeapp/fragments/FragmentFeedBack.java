/*
 * Shows a feedback text box and sets up the host MainActivity's shared header: back icon and Done
 * shown, title set, bottom bar hidden. Tapping Done hides the keyboard and rejects blank or
 * whitespace-only text with a dialog. Otherwise it hands the trimmed text to sendEmail, which
 * opens an app chooser for a mailto intent.
 */
package com.renvavan.facemeapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;

public class FragmentFeedBack extends Fragment {
    View createView;
    MainActivity mMainActivity;
    EditText mEditTextFeedback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, before onCreateView runs, because the header setup there
        // dereferences mMainActivity; the cast throws ClassCastException if the host is a
        // different activity.
        mMainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_feedback, container, false);
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText(getResources().getString(R.string.str_feedback_title));
        mMainActivity.mTextViewDone.setVisibility(View.VISIBLE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);

        mEditTextFeedback = (EditText) createView.findViewById(R.id.fragment_feedback_edittext_feedback);

        // The listener is set on the activity's shared Done view, so it replaces whatever listener
        // an earlier screen left there.
        mMainActivity.mTextViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.mUtility.hideKeyboard();
                // Trimming first means input of only spaces or newlines counts as empty and shows
                // the error instead of an email.
                if (mEditTextFeedback.getText().toString().trim().equals("")) {
                    mMainActivity.mUtility.errorDialog(getResources().getString(R.string.str_feedback_empty));
                } else {
                    sendEmail(mEditTextFeedback.getText().toString().trim());
                }
            }
        });
        return createView;
    }

    public void sendEmail(String mStringFeedback) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto: URI with ACTION_SENDTO limits the chooser to apps that handle mailto
        // links; no recipient address is filled in.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.str_feedback_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, mStringFeedback);
        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.str_feedback_title)));
    }
}
