// Stand-in for Google+ Person: the account chosen on AccountPickerActivity.
package com.google.android.gms.plus.model.people;

public class Person {
    public static final class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;
    }

    private final String mStringId;
    private final String mStringDisplayName;
    private final int mIntGender;

    /**
     * In Google Play services Person is an interface, while this stub is a class built from three
     * values.
     */
    public Person(String id, String displayName, int gender) {
        mStringId = id;
        mStringDisplayName = displayName;
        mIntGender = gender;
    }

    public String getId() {
        return mStringId;
    }

    public String getDisplayName() {
        return mStringDisplayName;
    }

    public int getGender() {
        return mIntGender;
    }
}
