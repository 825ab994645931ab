/* Stand-in for Crashlytics Answers (com.crashlytics.sdk.android:answers), which Maven Central does not serve: logCustom records the event and does nothing else. */
package com.crashlytics.android.answers;

public class CustomEvent {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
