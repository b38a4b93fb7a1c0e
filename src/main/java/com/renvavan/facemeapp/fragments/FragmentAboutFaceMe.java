/*
 * Shows the about screen and lets the user share an invitation to the app by email or SMS.
 * onCreate keeps the host MainActivity and builds a full-screen, title-less dialog with a
 * transparent background. onCreateView then sets up the activity's shared header (back arrow
 * shown, title set, Done and bottom bar hidden) and wires two rows. The feedback row swaps in a
 * FragmentFeedBack through the activity. The tell row opens the share dialog, whose email and SMS
 * choices close it and hand the fixed invitation text to an outside app. The click handlers use
 * mMainActivity and the dialog, so onCreate must run before them.
 */
package com.renvavan.facemeapp.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;

public class FragmentAboutFaceMe extends Fragment {

    /**
     * Host activity, cast in onCreate; this fragment drives its header widgets, bottom bar and
     * replacesFragment, so it must be attached to a MainActivity or the cast throws
     * ClassCastException.
     */
    MainActivity mMainActivity;
    View createView;

    RelativeLayout mRelativeLayoutPrivacyPolicy;
    RelativeLayout mRelativeLayoutVersion;
    RelativeLayout mRelativeLayoutSendFeedback;
    RelativeLayout mRelativeLayoutRateApp;

    TextView mTextViewVersionName;

    RelativeLayout mRelativeLayoutTellAboutFaceMe;

    public Dialog mDialogTellAboutFaceME;

    TextView mTextViewDialogCancel;
    TextView mTextViewDialogEmail;
    TextView mTextViewDialogSMS;

    /**
     * One invitation text serves as both the email body and the SMS body; only the email also gets
     * a subject.
     */
    String mStringEmailContain = "I use FaceMe for Mobile meetings. Get the free app at http://www.meetapp.example";
    String mStringEmailSubject = "Share FaceMe App";

    @Override public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mMainActivity = ( MainActivity ) getActivity();
        // The dialog is built once per fragment instance and reused; its content view is set again
        // on every open in showTellAboutFaceMeDialog.
        mDialogTellAboutFaceME = new Dialog( mMainActivity, android.R.style.Theme_NoTitleBar_Fullscreen );
        mDialogTellAboutFaceME.getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
        // requestWindowFeature must come before any content is set; the content view is only set
        // later, in showTellAboutFaceMeDialog, so calling it here keeps that order.
        mDialogTellAboutFaceME.requestWindowFeature( Window.FEATURE_NO_TITLE );
        mDialogTellAboutFaceME.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    @Nullable @Override public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        createView = inflater.inflate( R.layout.fragment_about_faceme, container, false );
        // The header and bottom bar belong to the activity and are shared by all screens, so each
        // fragment sets them again when its view is built.
        mMainActivity.mImageViewBack.setVisibility( View.VISIBLE );
        mMainActivity.mTextViewHeader.setText( "About FaceMe" );
        mMainActivity.mTextViewDone.setVisibility( View.GONE );
        mMainActivity.mBottomBar.setVisibility( View.GONE );

        mRelativeLayoutPrivacyPolicy = ( RelativeLayout ) createView.findViewById( R.id.fragment_about_faceme_relative_pricacy_policy );
        mRelativeLayoutVersion = ( RelativeLayout ) createView.findViewById( R.id.fragment_about_faceme_relative_version );
        mRelativeLayoutSendFeedback = ( RelativeLayout ) createView.findViewById( R.id.fragment_about_faceme_relative_send_feedback );
        mRelativeLayoutRateApp = ( RelativeLayout ) createView.findViewById( R.id.fragment_about_faceme_relative_rate_in_playstore );

        mRelativeLayoutTellAboutFaceMe = (RelativeLayout) createView.findViewById( R.id.fragment_about_faceme_relative_tell_about_faceme );

        mTextViewVersionName = ( TextView ) createView.findViewById( R.id.fragment_about_faceme_txt_version_name );
        // The version label shows a fixed string rather than a value read from the installed
        // package.
        mTextViewVersionName.setText( "1.0" );

        mRelativeLayoutSendFeedback.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                FragmentFeedBack mFragmentFeedBack = new FragmentFeedBack();
                // Navigation goes through the activity, which performs the fragment swap with the
                // flag and arguments given here.
                mMainActivity.replacesFragment( mFragmentFeedBack, true, null, 0 );
            }
        } );

        mRelativeLayoutTellAboutFaceMe.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                showTellAboutFaceMeDialog();
            }
        } );

        return createView;
    }


    public void showTellAboutFaceMeDialog() {
        // The layout is inflated again on each open, so the three buttons are looked up and their
        // listeners attached every time; the fields always hold the views of the latest open.
        mDialogTellAboutFaceME.setContentView( R.layout.dailog_share_app_with_others );

        mTextViewDialogCancel = ( TextView ) mDialogTellAboutFaceME.findViewById( R.id.dialog_share_app_with_other_txt_cancel );
        mTextViewDialogEmail = ( TextView ) mDialogTellAboutFaceME.findViewById( R.id.dialog_share_app_with_other_txt_email );
        mTextViewDialogSMS = ( TextView ) mDialogTellAboutFaceME.findViewById( R.id.dialog_share_app_with_other_txt_sms );

        mTextViewDialogCancel.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                mDialogTellAboutFaceME.dismiss();
            }
        } );

        mTextViewDialogEmail.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                // Each share choice closes the dialog before starting the outside app, so coming
                // back shows the about screen rather than the dialog.
                mDialogTellAboutFaceME.dismiss();
                sendEmail();
            }
        } );

        mTextViewDialogSMS.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick( View v ) {
                mDialogTellAboutFaceME.dismiss();
                sendSMS();
            }
        } );

        mDialogTellAboutFaceME.show();
    }

    public void sendEmail() {
        // ACTION_SENDTO with a bare mailto: URI matches only email apps, and no recipient is set,
        // so the user enters one; the chooser lets the user pick the app each time.
        Intent emailIntent = new Intent( Intent.ACTION_SENDTO );
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra( Intent.EXTRA_SUBJECT, mStringEmailSubject );
        emailIntent.putExtra( Intent.EXTRA_TEXT, mStringEmailContain );

        startActivity( Intent.createChooser( emailIntent, "Share FaceMe" ) );
    }

    public void sendSMS() {
        Intent sendIntent = new Intent( Intent.ACTION_VIEW );
        sendIntent.setData(Uri.parse("sms:"));
        // No number is in the sms: URI, so the messaging app opens with the text prefilled through
        // the sms_body extra and the user picks the recipient; no chooser is used here.
        sendIntent.putExtra( "sms_body", mStringEmailContain );
        startActivity( sendIntent );
    }

}
