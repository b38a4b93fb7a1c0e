// Stand-in for the Zoom meeting SDK's in-meeting service: keeps its listeners.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingService {
    private final List<InMeetingServiceListener> mListListeners = new ArrayList<>();

    public void addListener(InMeetingServiceListener listener) {
        if (!mListListeners.contains(listener)) {
            mListListeners.add(listener);
        }
    }

    public void removeListener(InMeetingServiceListener listener) {
        mListListeners.remove(listener);
    }
}
