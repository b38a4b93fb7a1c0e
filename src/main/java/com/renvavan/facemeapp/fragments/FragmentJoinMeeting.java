/*
 * Takes a meeting id and a display name, resolves the id through the API and passes the result to
 * MainActivity.joinMeeting with the user's audio and video choices. onCreateView sets the activity
 * header for this screen, restores the two switches from fields that outlive the view, and adds a
 * watcher that inserts dashes into the id as digits are typed. Tapping join reads both fields. An
 * empty id opens an error dialog; otherwise retriveID strips the dashes, stores the bare id in
 * preferences and queries the server.
 */
package com.renvavan.facemeapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvavan.facemeapp.MainActivity;
import com.renvavan.facemeapp.R;
import com.renvavan.facemeapp.VO.VoRetriveID;
import com.renvavan.facemeapp.helper.Constant;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentJoinMeeting extends Fragment {

    MainActivity mActivity;

    View createView;

    TextView mTextViewJoinMeeting;

    SwitchCompat mSwitchDontConnectAudio, mSwitchTurnOffVideo;

    EditText mEditTextMeetingID, mEditTextUserName;

    /**
     * Held on the fragment rather than the view, so the switch choices survive a rebuilt view and
     * are read when the lookup succeeds.
     */
    boolean isDisConnectAudio = false, isTurnOffVideo = false;

    /**
     * Filled from the inputs when join is tapped; the name is read again inside the lookup
     * callback.
     */
    String mStringMeetingId = "", mStringUserName = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = ((MainActivity) getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createView = inflater.inflate(R.layout.fragment_join_meeting, container, false);
        // Sets the shared activity chrome for this screen: back arrow shown, header text set, done
        // button and bottom bar hidden.
        mActivity.mImageViewBack.setVisibility(View.VISIBLE);
        mActivity.mTextViewHeader.setText(getResources().getString(R.string.btn_join_meeting));
        mActivity.mTextViewDone.setVisibility(View.GONE);
        mActivity.mBottomBar.setVisibility(View.GONE);

        mEditTextMeetingID = (EditText) createView.findViewById(R.id.fragment_join_meeting_edit_meeting_id);
        mEditTextUserName = (EditText) createView.findViewById(R.id.fragment_join_meeting_edit_user_name);
        // The name field starts with the stored first name, and the user can edit it.
        mEditTextUserName.setText(mActivity.mUtility.getAppPrefString(Constant.PREFS_USER_FIRSTNAME));
        mSwitchDontConnectAudio = (SwitchCompat) createView.findViewById(R.id.fragment_join_meeting_switch_connect_audio);

        mSwitchTurnOffVideo = (SwitchCompat) createView.findViewById(R.id.fragment_join_meeting_switch_off_video);

        mTextViewJoinMeeting = (TextView) createView.findViewById(R.id.fragment_join_meeting_txt_join_meeting);


        // Restores the switches from the fields before the listeners are attached, so the view
        // matches choices made before it was rebuilt.
        if (isTurnOffVideo) {
            mSwitchTurnOffVideo.setChecked(true);
        } else {
            mSwitchTurnOffVideo.setChecked(false);
        }

        if (isDisConnectAudio) {
            mSwitchDontConnectAudio.setChecked(true);
        } else {
            mSwitchDontConnectAudio.setChecked(false);
        }

        mSwitchTurnOffVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTurnOffVideo = isChecked;
            }
        });

        mSwitchDontConnectAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDisConnectAudio = isChecked;
            }
        });

        mTextViewJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStringMeetingId = mEditTextMeetingID.getText().toString().trim();
                mStringUserName = mEditTextUserName.getText().toString().trim();

                // Only the meeting id is checked; an empty name is passed on unchanged.
                if (mStringMeetingId.equalsIgnoreCase("")) {
                    mActivity.mUtility.errorDialog("Please enter meeting id");
                } else {
                    retriveID(mStringMeetingId);
                }
            }
        });

        // Formats the meeting id as XXX-XXX-XXXX while typing
        mEditTextMeetingID.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            // State shared between the three watcher callbacks of a single edit.
            private boolean backspacingFlag = false;
            private boolean editedFlag = false;
            private int cursorComplement;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Counts the characters after the cursor before the edit, so after reformatting
                // the cursor can be put back the same distance from the end.
                cursorComplement = s.length() - mEditTextMeetingID.getSelectionStart();
                // Fewer characters added than removed means a deletion. No dashes are added then,
                // so the user can delete a dash without it reappearing.
                if (count > after) {
                    backspacingFlag = true;
                } else {
                    backspacingFlag = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works on digits only, so the dashes already in the field do not affect the
                // grouping.
                String phone = s.toString().replaceAll("[^\\d]", "");

                // The setText calls below re-enter afterTextChanged. editedFlag makes that inner
                // pass only clear the flag; without it, each setText would start another reformat
                // with no end.
                if (!editedFlag) {
                    // Six or more digits: "1234567" becomes "123-456-7", exactly six gives
                    // "123-456-", and digits past ten all stay after the second dash.
                    if (phone.length() >= 6 && !backspacingFlag) {

                        editedFlag = true;
                        String ans = phone.substring(0, 3) + "-" + phone.substring(3, 6)
                                + "-" + phone.substring(6);
                        mEditTextMeetingID.setText(ans);
                        mEditTextMeetingID.setSelection(mEditTextMeetingID.getText().length()
                                - cursorComplement);
                    } else if (phone.length() >= 3 && !backspacingFlag) {
                        // Three to five digits get one dash: "123" becomes "123-" and "1234"
                        // becomes "123-4".
                        editedFlag = true;
                        String ans = phone.substring(0, 3) + "-" + phone.substring(3);
                        mEditTextMeetingID.setText(ans);
                        mEditTextMeetingID.setSelection(mEditTextMeetingID.getText().length()
                                - cursorComplement);
                    }
                } else {
                    editedFlag = false;
                }
            }
        });

        return createView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the soft keyboard that either text field may have opened before this view goes
        // away.
        mActivity.mUtility.hideKeyboard();
    }


    public void retriveID(String mStringID) {
        mActivity.mUtility.ShowProgress();
        // "123-456-7890" becomes "1234567890". This bare id is both sent and stored under
        // mStringFaceMeID, and it is stored before the request, whatever the result.
        String mStringBareID = mStringID.replace("-", "");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", mStringBareID);
        mActivity.mUtility.writeSharedPreferencesString("mStringFaceMeID", mStringBareID);
        Call<VoRetriveID> mCallRetriveID = mActivity.mApiService.retriveID(hashMap);
        mCallRetriveID.enqueue(new Callback<VoRetriveID>() {
            @Override
            public void onResponse(Call<VoRetriveID> call, Response<VoRetriveID> response) {
                mActivity.mUtility.HideProgress();

                VoRetriveID mVoRetriveID = response.body();
                // Prints the whole parsed body as JSON to standard output.
                System.out.println("mVoRetriveID..." + new Gson().toJson(mVoRetriveID));
                // On success, joins with the returned zoomid. The name and the switch fields are
                // read now, at response time, so a switch flipped while waiting is included.
                if (mVoRetriveID != null && mVoRetriveID.getMeeting_data() != null &&
                        mVoRetriveID.getMeeting_data().getSuccess() == 1) {

                    mActivity.joinMeeting(mVoRetriveID.getMeeting_data().getZoomid(),
                            "", mStringUserName, isDisConnectAudio, isTurnOffVideo);

                } else if (mVoRetriveID != null && mVoRetriveID.getMeeting_data() != null) {
                    // A non-success reply shows its message as a toast. A null body or null
                    // meeting data shows nothing beyond hiding the progress.
                    TastyToast.makeText(mActivity, mVoRetriveID.getMeeting_data().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
                }
            }

            @Override
            public void onFailure(Call<VoRetriveID> call, Throwable t) {
                mActivity.mUtility.HideProgress();
                // Any transport failure gets the same fixed toast; the entered id stays in the
                // field for another try.
                TastyToast.makeText(mActivity, "Network connection issues.", TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
            }
        });

    }
}
