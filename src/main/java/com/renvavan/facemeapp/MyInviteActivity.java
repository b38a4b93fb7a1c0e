/*
 * Builds an invite screen for the current meeting from the stored meeting id and the launching
 * intent's extras. It shows URL, subject, id, passwords and a rebranded message in separate views.
 * It also assembles a share string from the id and the optional password. Tapping the invite text
 * hands that string to the system share chooser through shareData, and the back image acts like
 * the Back key.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavan.facemeapp.helper.Utility;

import us.zoom.androidlib.util.AndroidAppUtil;

public class MyInviteActivity extends Activity {

    TextView mTextViewShare;
    String mStringShare = "";
    ImageView mImageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);

        TextView txtUrl = (TextView) findViewById(R.id.txtUrl);
        TextView txtSubject = (TextView) findViewById(R.id.txtSubject);
        TextView txtMeetingId = (TextView) findViewById(R.id.txtMeetingId);
        TextView txtPassword = (TextView) findViewById(R.id.txtPassword);
        TextView txtRawPassword = (TextView) findViewById(R.id.txtRawPassword);
        TextView txtMailSubject = (TextView) findViewById(R.id.txtMailSubject);
        mTextViewShare = (TextView) findViewById(R.id.invite_activity_txt_invite);
        mImageViewBack = (ImageView) findViewById(R.id.invite_activity_img_back);

        // The id of the meeting the user is in, stored on every path into a meeting.
        String mStringFaceMeID = new Utility(this).getAppPrefString("mStringFaceMeID");
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The URL line only appears when the intent has a data URI, but its value is built from
        // the stored id, not from that URI.
        if (uri != null) {
            String url = "http://meetlink.example/j/" + mStringFaceMeID;
            txtUrl.setText("URL:" + url);
        }
        String subject = intent.getStringExtra(AndroidAppUtil.EXTRA_SUBJECT);
        if (subject != null) {
            // The subject extra only decides whether the line is shown; its own text is replaced
            // by a fixed sentence.
            txtSubject.setText("Subject: Please join FaceMe meeting in progress");
        }
        // An empty stored id leaves the id view as the layout defines it.
        if (!mStringFaceMeID.equalsIgnoreCase("")) {
            txtMeetingId.setText("Meeting ID: " + mStringFaceMeID);
        }
        String meetingPassword = intent.getStringExtra(AndroidAppUtil.EXTRA_MEETING_PSW);
        if (meetingPassword != null) {
            String formattedMeetingNoPassword = "Password: " + meetingPassword;
            txtPassword.setText(formattedMeetingNoPassword);
        }
        String meetingRawPassword = intent.getStringExtra(AndroidAppUtil.EXTRA_MEETING_RAW_PSW);
        if (meetingRawPassword != null) {
            String formattedRawPassword = "Raw Password: " + meetingRawPassword;
            txtRawPassword.setText(formattedRawPassword);
        }
        String text = intent.getStringExtra(AndroidAppUtil.EXTRA_TEXT);
        if (text != null) {
            // Both replacements are case-sensitive and swap every occurrence in the text.
            text = text.replace("Zoom meeting", "FaceMe meeting");
            text = text.replace("zoom.us", "meetlink.example");
            txtMailSubject.setText(text);
        }

        mStringShare = "Join from PC, Mac, iOS and Android : ";

        String url = "http://meetlink.example/j/" + mStringFaceMeID;
        mStringShare += url;
        // A null or empty password leaves the share string ending at the id.
        if (meetingPassword != null && !meetingPassword.equalsIgnoreCase("")) {
            mStringShare += "/" + meetingPassword;
        }
        mTextViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(mStringShare);
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //////////////////////////////// SHARING ///////////////////////////////////////////

    public void shareData(String shareBody) {
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that accepts
        // text. The subject is fixed and the body is the given string.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "You are invited to a FaceMe meeting now.");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Join FaceMe Meeting"));
    }



}
