/*
 * Builds the meeting settings screen. It sets the host MainActivity's shared header to show the
 * back arrow and the "Meeting Settings" title, hides the done button and bottom bar, and inflates
 * four switches for auto-connecting audio, muting the microphone, turning off video and showing
 * connected time.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;

public class FragmentMeetingSettings extends Fragment {

    View createView;
    MainActivity mMainActivity;
    /**
     * References to the four switches, looked up each time the view is built.
     */
    SwitchCompat mSwitchCompatAutoConnectAudio, mSwitchCompatMuteMicroPhone, mSwitchCompatTurnOffVideo, mSwitchCompatAutoConnectedTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_meeting_settings, container, false);

        // Header views are shared by every screen in MainActivity, so this screen resets them when
        // its view is created.
        mMainActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mMainActivity.mTextViewHeader.setText("Meeting Settings");
        mMainActivity.mTextViewDone.setVisibility(View.GONE);
        mMainActivity.mBottomBar.setVisibility(View.GONE);

        mSwitchCompatAutoConnectAudio = (SwitchCompat) createView.findViewById(R.id.fragment_meeting_settings_switch_auto_connect_audio);
        mSwitchCompatMuteMicroPhone = (SwitchCompat) createView.findViewById(R.id.fragment_meeting_settings_switch_mute_microphone);
        mSwitchCompatTurnOffVideo = (SwitchCompat) createView.findViewById(R.id.fragment_meeting_settings_switch_turn_off_video);
        mSwitchCompatAutoConnectedTimer = (SwitchCompat) createView.findViewById(R.id.fragment_meeting_settings_switch_show_connected_time);

        return createView;
    }
}
