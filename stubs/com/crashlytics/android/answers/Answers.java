// Stand-in for Crashlytics Answers (com.crashlytics.android.answers), which is not served on Maven
// Central: only the members the app calls. logCustom records the event and sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    /** The events logged in this process, oldest first. */
    public final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
