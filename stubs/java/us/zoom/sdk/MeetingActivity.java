// Stand-in for the Zoom meeting SDK's meeting screen: shows the subclass layout plus an Invite button.
package us.zoom.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import us.zoom.androidlib.util.AndroidAppUtil;

public abstract class MeetingActivity extends Activity {

    protected abstract int getLayout();

    protected void onMeetingConnected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        Button mButtonInvite = new Button(this);
        mButtonInvite.setText("Invite");
        mButtonInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInvite();
            }
        });
        addContentView(mButtonInvite, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Event 2 goes out only on a fresh create, not after a restore, and it fires as soon as
        // the screen is up, with no connection made.
        if (savedInstanceState == null) {
            onMeetingConnected();
            ZoomSDK.getInstance().getMeetingService().sendEvent(2);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        ZoomSDK.getInstance().getMeetingService().sendEvent(0);
    }

    private void openInvite() {
        MeetingService mMeetingService = ZoomSDK.getInstance().getMeetingService();
        String mStringLink = "http://meetlink.example/j/" + mMeetingService.getCurrentMeetingID();
        Intent intent = new Intent();
        // The invite screen is the first activity in the manifest whose name ends in
        // .MyInviteActivity.
        intent.setClassName(this, MeetingService.findActivity(this, Activity.class, ".MyInviteActivity"));
        intent.setData(Uri.parse(mStringLink));
        intent.putExtra(AndroidAppUtil.EXTRA_SUBJECT, "Please join Zoom meeting in progress");
        intent.putExtra(AndroidAppUtil.EXTRA_TEXT, "Please join Zoom meeting in progress: " + mStringLink);
        intent.putExtra(AndroidAppUtil.EXTRA_MEETING_PSW, mMeetingService.getPassword());
        intent.putExtra(AndroidAppUtil.EXTRA_MEETING_RAW_PSW, mMeetingService.getPassword());
        startActivity(intent);
    }
}
