/*
 * Declares the backend calls as a Retrofit interface. Each method posts the given map as
 * form-encoded fields to its relative path and returns a Call that sends nothing until execute()
 * or enqueue() is run. The JSON answer is turned into the named VO type by whatever converter the
 * Retrofit instance was built with; the tests use Gson. A Call runs only once, so a retry needs
 * clone() or a fresh call. Callers choose every key and value, since the interface fixes none of
 * them.
 */
package com.renvavan.facemeapp.interfaces;

import com.renvavan.facemeapp.VO.VoChangeEmail;
import com.renvavan.facemeapp.VO.VoCreateMeeting;
import com.renvavan.facemeapp.VO.VoEndMeeting;
import com.renvavan.facemeapp.VO.VoGetUserByEmail;
import com.renvavan.facemeapp.VO.VoHostedMeetingList;
import com.renvavan.facemeapp.VO.VoJoinedMeetingList;
import com.renvavan.facemeapp.VO.VoJoinMeeting;
import com.renvavan.facemeapp.VO.VoLanguageValueList;
import com.renvavan.facemeapp.VO.VoLeaveMeeting;
import com.renvavan.facemeapp.VO.VoReleaseAPI;
import com.renvavan.facemeapp.VO.VOResponseForgotPassword;
import com.renvavan.facemeapp.VO.VOResponseLogin;
import com.renvavan.facemeapp.VO.VOResponseSignup;
import com.renvavan.facemeapp.VO.VoRetriveAPI;
import com.renvavan.facemeapp.VO.VoRetriveID;
import com.renvavan.facemeapp.VO.VoScheduleMeeting;
import com.renvavan.facemeapp.VO.VoScheduleMeetingList;
import com.renvavan.facemeapp.VO.VoStartMeeting;
import com.renvavan.facemeapp.VO.VoStartZoomMeeting;
import com.renvavan.facemeapp.VO.VoUserProfileData;
import com.renvavan.facemeapp.VO.VoUserUpdateByID;
import com.renvavan.facemeapp.VO.VoZoomMeetingCreate;
import com.renvavan.facemeapp.VO.VoZoomMeetingDetail;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Backend calls (relative to Constant.API_URL); the last four go to the meeting service's user and meeting base URLs. */
public interface API {
    @FormUrlEncoded
    @POST("getLanguageLabel")
    Call<VoLanguageValueList> getLanguageLabel(@FieldMap Map<String, String> map);

    /**
     * The tests send only email here and the password then appears in the mail the backend writes;
     * login takes email, password, device_type and device_token.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<VOResponseSignup> signupUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("login")
    Call<VOResponseLogin> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("socialLogin")
    Call<VOResponseLogin> socialLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("changeEmail")
    Call<VoChangeEmail> changeEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("forgotPassword")
    Call<VOResponseForgotPassword> forgotPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("logout")
    Call<VoLanguageValueList> logOut(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getUserProfileData")
    Call<VoUserProfileData> getUserProfileData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("updateUserProfile")
    Call<VOResponseLogin> updateUserProfile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("listSchedulMeeting")
    Call<VoScheduleMeetingList> listSchedulMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("createSchedulMeeting")
    Call<VoScheduleMeeting> createSchedulMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("editSchedulMeeting")
    Call<VoScheduleMeeting> editSchedulMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("deleteScheduleMeeting")
    Call<VoEndMeeting> deleteScheduleMeeting(@FieldMap Map<String, String> map);

    /**
     * The tests send user_id, access_token, topic and meeting_type here and read the new meeting's
     * id from data. That id goes back as meeting_id to startMeeting, and as faceme_id, with
     * minutes and participant, to releaseAPI.
     */
    @FormUrlEncoded
    @POST("startZoomMeeting")
    Call<VoStartZoomMeeting> startZoomMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("retriveID")
    Call<VoRetriveID> retriveID(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("startMeeting")
    Call<VoStartMeeting> startMeeting(@FieldMap Map<String, String> map);

    /**
     * joinMeeting takes id and participant_id and answers with a token; leaveMeeting takes that
     * token together with the time spent.
     */
    @FormUrlEncoded
    @POST("joinMeeting")
    Call<VoJoinMeeting> joinMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("leaveMeeting")
    Call<VoLeaveMeeting> leaveMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("releaseAPI")
    Call<VoReleaseAPI> releaseAPI(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("hostMeeting")
    Call<VoHostedMeetingList> hostMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("joinedMeeting")
    Call<VoJoinedMeetingList> joinedMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("endMeeting")
    Call<VoEndMeeting> endMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("retriveAPI")
    Call<VoRetriveAPI> retriveAPI(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("createMeeting")
    Call<VoCreateMeeting> createMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getbyemail")
    Call<VoGetUserByEmail> getUserByEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("update")
    Call<VoUserUpdateByID> updateUserByID(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("create")
    Call<VoZoomMeetingCreate> createZoomMeeting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get")
    Call<VoZoomMeetingDetail> getMeetingDetail(@FieldMap Map<String, String> map);
}
