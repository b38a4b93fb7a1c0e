// Stand-in for Google+ PersonBuffer: the people a load returned.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    private final List<Person> mListPeople;

    public PersonBuffer(List<Person> people) {
        mListPeople = new ArrayList<>(people);
    }

    public int getCount() {
        return mListPeople.size();
    }

    public void release() {
        mListPeople.clear();
    }
}
