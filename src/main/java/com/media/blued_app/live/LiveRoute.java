package com.media.blued_app.live;

/**
 * Has no state or behaviour beyond its empty constructor.
 */
final class LiveRoute {
    public LiveRoute() {
    }
}
