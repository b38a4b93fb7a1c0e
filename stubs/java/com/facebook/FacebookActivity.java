// Stand-in for the Facebook SDK's sign-in screen: the person types the account's name and e-mail.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Unlike the SDK's FacebookActivity, no real login runs here: any typed text is accepted, empty
 * included, and both fields come back trimmed with RESULT_OK.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Log in with Facebook");
        final EditText mEditTextName = new EditText(this);
        mEditTextName.setHint("Name");
        final EditText mEditTextEmail = new EditText(this);
        mEditTextEmail.setHint("E-mail");
        mEditTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button mButtonContinue = new Button(this);
        mButtonContinue.setText("Continue");
        mButtonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_NAME, mEditTextName.getText().toString().trim());
                data.putExtra(EXTRA_EMAIL, mEditTextEmail.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mEditTextName);
        mLinearLayout.addView(mEditTextEmail);
        mLinearLayout.addView(mButtonContinue);
        setContentView(mLinearLayout);
    }
}
