/*
 * Runs one of two actions against a XingliuLive instance, chosen by an integer code: 0 closes an
 * SDK session whose owner is no longer the current user, and any other value starts a config fetch
 * with no callback.
 */
package com.media.blued_app.live;

public final class LiveActionTask implements Runnable {
    public final int action;
    public final XingliuLive live;

    public LiveActionTask(XingliuLive live, int i) {
        action = i;
        this.live = live;
    }

    @Override
    public final void run() {
        // Code 1 is the activity tracker's first-start action, so config is fetched again each
        // time the app returns to the foreground.
        switch (action) {
            case 0: {
                // close the SDK session when it belongs to a user who is no longer signed in
                LiveSession session = live.session;
                // With no accepted config the current uid counts as null, so any owned session is
                // closed.
                String currentUid = live.remoteConfig == null ? null : XingliuLive.currentUserId();
                String ownerUid = session.ownerUid;
                if (ownerUid != null && !ownerUid.equals(currentUid)) {
                    session.ownerUid = null;
                    session.runtime.closeSdk();
                }
                return;
            }
            default:
                live.fetchConfig(null);
                return;
        }
    }
}
