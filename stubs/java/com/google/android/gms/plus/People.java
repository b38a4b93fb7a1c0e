// Stand-in for Google+ People API: the signed-in person; no circles are known locally.
package com.google.android.gms.plus;

import com.google.android.gms.common.AccountPickerActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;

public class People {
    public static class LoadPeopleResult {
        private final Status mStatus;
        private final PersonBuffer mPersonBuffer;

        public LoadPeopleResult(Status status, PersonBuffer personBuffer) {
            mStatus = status;
            mPersonBuffer = personBuffer;
        }

        public Status getStatus() {
            return mStatus;
        }

        public PersonBuffer getPersonBuffer() {
            return mPersonBuffer;
        }
    }

    /**
     * The client and page token are ignored, and the result is always an empty buffer with a
     * success status.
     */
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        return new PendingResult<>(new LoadPeopleResult(new Status(CommonStatusCodes.SUCCESS),
                new PersonBuffer(new ArrayList<Person>())));
    }

    public Person getCurrentPerson(GoogleApiClient client) {
        return client.isConnected() ? AccountPickerActivity.sPerson : null;
    }
}
