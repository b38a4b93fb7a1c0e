// Stand-in for Google Play services' account screen: the person types the account (an empty name is a profile without a display name); it is kept for the process.
package com.google.android.gms.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.plus.model.people.Person;

public class AccountPickerActivity extends Activity {
    public static Person sPerson;
    public static String sStringAccountName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        final EditText mEditTextName = new EditText(this);
        mEditTextName.setHint("Display name");
        final EditText mEditTextEmail = new EditText(this);
        mEditTextEmail.setHint("E-mail");
        mEditTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        RadioGroup mRadioGroupGender = new RadioGroup(this);
        final RadioButton mRadioButtonMale = new RadioButton(this);
        mRadioButtonMale.setText("Male");
        final RadioButton mRadioButtonFemale = new RadioButton(this);
        mRadioButtonFemale.setText("Female");
        mRadioGroupGender.addView(mRadioButtonMale);
        mRadioGroupGender.addView(mRadioButtonFemale);
        Button mButtonSignIn = new Button(this);
        mButtonSignIn.setText("Sign in");
        mButtonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mStringEmail = mEditTextEmail.getText().toString().trim();
                int mIntGender = mRadioButtonMale.isChecked() ? Person.Gender.MALE
                        : mRadioButtonFemale.isChecked() ? Person.Gender.FEMALE : Person.Gender.OTHER;
                String mStringName = mEditTextName.getText().toString().trim();
                // Unlike Google Play services, the profile id is a hash of the lowercased e-mail
                // rather than an account ID, and the e-mail is not checked, so an empty one still
                // signs in.
                sPerson = new Person(String.valueOf(mStringEmail.toLowerCase().hashCode() & 0xffffffffL),
                        mStringName.isEmpty() ? null : mStringName, mIntGender);
                sStringAccountName = mStringEmail;
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.addView(mEditTextName);
        mLinearLayout.addView(mEditTextEmail);
        mLinearLayout.addView(mRadioGroupGender);
        mLinearLayout.addView(mButtonSignIn);
        setContentView(mLinearLayout);
    }
}
