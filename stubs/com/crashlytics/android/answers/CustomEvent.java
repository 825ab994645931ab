// Stand-in for Crashlytics Answers' CustomEvent (com.crashlytics.android.answers), which is not
// served on Maven Central: an event with its name.
package com.crashlytics.android.answers;

public class CustomEvent {

    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
