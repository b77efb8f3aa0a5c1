/*
 * Holds the uid the SDK session was opened for, null when there is none, and the runtime that
 * opens and closes the SDK. isNotBlank treats null and whitespace-only text as blank.
 */
package com.media.blued_app.live;

final class LiveSession {
    public interface Runtime {
        void initializeSdk(String ownerUid);

        void closeSdk();

        boolean hasActivities();
    }

    public final Runtime runtime;
    public String ownerUid;

    public LiveSession(Runtime runtime) {
        this.runtime = runtime;
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
