/*
 * Chooses the first screen at launch and refreshes translated UI labels along the way. A launch
 * that carries URI data skips all setup and passes the link text to the main or intro screen,
 * depending on whether a user id is stored. A plain launch prepares the local database and records
 * the device language and a Firebase token. When online it then fetches labels for that language
 * through Retrofit and upserts them, keyed by server id, before routing; offline it routes at
 * once. Routing always picks main if a user id is stored, intro if the first-time flag is false,
 * and login otherwise.
 */
package com.renvavan.facemeapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.renvavan.facemeapp.VO.VoLanguageValueList;
import com.renvavan.facemeapp.db.DBHelper;
import com.renvavan.facemeapp.db.DataHolder;
import com.renvavan.facemeapp.helper.Constant;
import com.renvavan.facemeapp.helper.Utility;
import com.renvavan.facemeapp.interfaces.API;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity{

    private Utility mUtility;
    DBHelper mDbHelper;
    private Retrofit mRetrofit;
    /**
     * Set only on the plain-launch path, before getLanguageLabel runs; that method dereferences
     * it, so it must be non-null by then.
     */
    private API mApiService;
    /**
     * Filled only when no token is stored yet; otherwise it stays empty and the stored preference
     * is what counts.
     */
    String mStringDeviceToken="";
    String mStringMeetingInvitationLink="";

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mUtility=new Utility(this);
        mDbHelper=new DBHelper(this);

        // Built on every launch, although only the plain-launch path creates an API service from
        // it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constant.API_URL)
                .client(mUtility.getSimpleClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        System.out.println("combine..."+getIntent().getData());
        // Link launch: no database setup, language fetch or token check happens on this path.
        if(getIntent().getData()!=null) {
            Uri data = getIntent().getData();
            String scheme = data.getScheme();
            String fullPath = data.getEncodedSchemeSpecificPart();
            System.out.println("combine scheme..." + scheme);
            System.out.println("combine fullPath..." + fullPath);
            // The encoded part keeps percent escapes as they arrived, so the link handed on
            // matches the incoming text rather than a decoded form.
            mStringMeetingInvitationLink=scheme+":"+fullPath;

            Intent mIntent;

            // Both targets get the same extra; a non-empty stored user id is the only thing that
            // decides which screen opens.
            if (mUtility.getAppPrefString(Constant.PREFS_USER_ID)!=null &&
                    !mUtility.getAppPrefString(Constant.PREFS_USER_ID).equalsIgnoreCase("")) {
                mIntent = new Intent(this, MainActivity.class);
                mIntent.putExtra("mStringMeetingInvitationLink",mStringMeetingInvitationLink);
            } else {
                mIntent = new Intent(this, IntroActivity.class);
                mIntent.putExtra("mStringMeetingInvitationLink",mStringMeetingInvitationLink);
            }
            // finishAffinity closes this activity and the ones below it in the task, so pressing
            // Back on the next screen does not return to the splash.
            finishAffinity();
            startActivity(mIntent);
        }else {

            mApiService =  mRetrofit.create(API.class);


            // Failures are only printed, so the language fetch and routing still run afterwards.
            try {
                mDbHelper.createDataBase();
                mDbHelper.openDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stores the language code such as en, not the display name; the terms screen selects
            // its label rows by this preference.
            mUtility.writeSharedPreferencesString(Constant.PREFS_CURRENT_LANGUAGE, Locale.getDefault().getLanguage().toString());

            //Check Device Token before Go further
            if (mUtility.getAppPrefString(Constant.PREFS_DEVICE_TOKEN).equalsIgnoreCase("")) {
                // getToken can return null before registration finishes, and that value is still
                // passed on to be stored.
                mStringDeviceToken = FirebaseInstanceId.getInstance().getToken();
                mUtility.writeSharedPreferencesString(Constant.PREFS_DEVICE_TOKEN, mStringDeviceToken);
            }

            //Fetch language labels when online, otherwise go straight to the next screen
            if (mUtility.haveInternet()) {
                // If the language code is empty, no request is made and nothing on this path
                // starts another screen.
                if (Locale.getDefault().getLanguage().toString() != null &&
                        !Locale.getDefault().getLanguage().toString().equals("")) {
                    getLanguageLabel(Locale.getDefault().getLanguage().toString(),
                            Locale.getDefault().getDisplayLanguage().toString());
                }

            } else {

                // Offline routing repeats the two callbacks in getLanguageLabel; keep all three
                // copies in step when changing the order of checks.
                if (mUtility.getAppPrefString(Constant.PREFS_USER_ID) != null &&
                        !mUtility.getAppPrefString(Constant.PREFS_USER_ID).equalsIgnoreCase("")) {
                    Intent mIntent = new Intent(this, MainActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else if (!mUtility.getAppPrefBool(Constant.PREFS_ID_FIRSTTIME_USER)) {
                    Intent mIntent = new Intent(this, IntroActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(this, LoginActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                }
            }
        }
        System.out.println("combine..."+mStringMeetingInvitationLink);
        // Runs on both paths after the next screen has been started; the returned hash is ignored
        // here and is only logged.
        printKeyHash(SplashActivity.this);
    }

    /**
     * Logs and returns the Base64 of a SHA digest of each signing certificate. With several
     * signatures only the last hash is returned, and any failure is logged and yields null.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retriving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the output with a newline, so any
                // comparison against this string has to allow for it.
                key = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }

        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    /**
     * Requests labels for one language, sending the code as initial, and routes to the next screen
     * whatever the outcome. Each label whose server id is already stored is updated in place; all
     * others are inserted. Needs mApiService, so it is called only from the plain-launch path.
     */
    public void getLanguageLabel(String mStringLangCode,String mStringLangName){

        Map<String, String> mHashMap=new HashMap<String, String>();
        mHashMap.put("initial",mStringLangCode);

        System.out.println("LanguageLabel hashmap"+  mHashMap.toString());
        Call<VoLanguageValueList> mVoLanguageValueCall = mApiService.getLanguageLabel(mHashMap);
        System.out.println("LanguageLabel URL-"+   mVoLanguageValueCall.request().url().toString());
        mVoLanguageValueCall.enqueue(new Callback<VoLanguageValueList>() {
            @Override
            public void onResponse(Call<VoLanguageValueList> call, Response<VoLanguageValueList> response) {
                mUtility.HideProgress();
                VoLanguageValueList mVoLanguageValueList = response.body();
                System.out.println("LanguageLabel Response : "+ new Gson().toJson(response.body()));
                // The success field must equal the string 1. An unsuccessful, empty or body-less
                // response skips the database step but still routes, so labels stored by an
                // earlier run stay in use.
                if(mVoLanguageValueList!=null&&mVoLanguageValueList.getSuccess()!=null&&
                        mVoLanguageValueList.getSuccess().equalsIgnoreCase("1")&&
                        mVoLanguageValueList.getData()!=null&&
                        mVoLanguageValueList.getData().size()>0){
                    for(int i=0;i<mVoLanguageValueList.getData().size();i++){
                        ContentValues mContentValues = new ContentValues();
                        mContentValues.put(mDbHelper.mFieldLanguageID, mVoLanguageValueList.getData().get(i).getFk_language_id());
                        // Name and code come from the locale passed in, not from the response, so
                        // every row is tagged with the language that was requested.
                        mContentValues.put(mDbHelper.mFieldLanguageName,mStringLangName );
                        mContentValues.put(mDbHelper.mFieldLanguageCode, mStringLangCode);
                        mContentValues.put(mDbHelper.mFieldLabelKeyID, mVoLanguageValueList.getData().get(i).getFk_label_id());
                        mContentValues.put(mDbHelper.mFieldLabelKey, mVoLanguageValueList.getData().get(i).getLabel_code());
                        mContentValues.put(mDbHelper.mFieldLabelValue, mVoLanguageValueList.getData().get(i).getLabel_value());
                        mContentValues.put(mDbHelper.mFieldServerLabelID, mVoLanguageValueList.getData().get(i).getId());

                        // The upsert key is the server's label id; the local row id returned here
                        // becomes the where argument for the update.
                        String isExistInDB = CheckLableExistInDB(mVoLanguageValueList.getData().get(i).getId());
                        if (isExistInDB.equalsIgnoreCase("-1")) {
                            // A result of -1 means the insert failed; this is only printed, and
                            // the loop moves on to the next label.
                            long res = mDbHelper.insertRecord(mDbHelper.mTableLanguageLabel, mContentValues);
                            if (res != -1) {
                                System.out.println("Succeess");
                            } else {
                                System.out.println("Failed Adding In Local DB");
                            }
                        } else {
                            String[] mArray = {isExistInDB};
                            mDbHelper.updateRecord(mDbHelper.mTableLanguageLabel, mContentValues, mDbHelper.mFieldLabelID + "=?", mArray);
                        }                    }
                }
                // Reached on every response, including HTTP errors where the body is null, so a
                // bad reply never leaves the user on the splash.
                if (mUtility.getAppPrefString(Constant.PREFS_USER_ID) != null &&
                        !mUtility.getAppPrefString(Constant.PREFS_USER_ID).equalsIgnoreCase("")) {
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else if (!mUtility.getAppPrefBool(Constant.PREFS_ID_FIRSTTIME_USER)) {
                    Intent mIntent = new Intent(SplashActivity.this, IntroActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                }

            }

            // A network or conversion failure leads to the same routing as a response.
            @Override
            public void onFailure(Call<VoLanguageValueList> call, Throwable t) {
                mUtility.HideProgress();
                t.printStackTrace();
                if (mUtility.getAppPrefString(Constant.PREFS_USER_ID) != null &&
                        !mUtility.getAppPrefString(Constant.PREFS_USER_ID).equalsIgnoreCase("")) {
                    Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else if (!mUtility.getAppPrefBool(Constant.PREFS_ID_FIRSTTIME_USER)) {
                    Intent mIntent = new Intent(SplashActivity.this, IntroActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    finishAffinity();
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Returns the local label id of the first row whose server id matches, or -1 when no row
     * matches or the read yields null. A null argument becomes the text null inside the quotes, so
     * it matches only a stored null string.
     */
    public String CheckLableExistInDB(String server_label_id){
        String mStringLabelID="-1";

        DataHolder mDataHolder=new DataHolder();
        //Escape quotes so server data cannot break out of the SQL literal
        String mStringSafeLabelID = server_label_id == null ? null : server_label_id.replace("'", "''");
        String selectQuery = "select * from "+mDbHelper.mTableLanguageLabel+" where "+mDbHelper.mFieldServerLabelID+"= '"+mStringSafeLabelID+"'";
        mDataHolder= mDbHelper.read(selectQuery);
        if (mDataHolder != null) {
            System.out.println(" LabelList : " +selectQuery+" : "+ mDataHolder.get_Listholder().size());
            if (mDataHolder != null && mDataHolder.get_Listholder().size() != 0) {
                // Rows come back as maps from column name to value.
                LinkedHashMap<String, String> value = mDataHolder.get_Listholder().get(0);
                mStringLabelID=value.get(mDbHelper.mFieldLabelID);
            }
        }
        return mStringLabelID;
    }
}
