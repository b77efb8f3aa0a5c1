/*
 * Tracks the live-container and payment activities and closes them when their signed-in owner no
 * longer matches. Each tracked activity is stamped with an owner uid. The uid comes from saved
 * state, then from the intent, then from the session, and it is written back into the intent and
 * the saved state so it survives recreation. On create, start and resume, finishIfStale closes the
 * session if its owner changed. It then finishes the activity if its owner differs from the
 * current user or the session owner. A started-activity count runs firstStartAction when the app
 * goes from no started activities to one.
 */
package com.media.blued_app.live;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zb.live.sdk.LiveContainerActivity;
import com.zb.live.sdk.PayH5Activity;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.function.Supplier;

final class LiveActivities implements Application.ActivityLifecycleCallbacks {
    public final LiveSession session;
    public final Supplier<String> uidSupplier;
    public final Runnable firstStartAction;
    /**
     * Keyed by identity, so each activity instance is its own entry; entries exist from creation
     * until destruction.
     */
    public final IdentityHashMap<Activity, String> ownerByActivity = new IdentityHashMap<>();
    public int activeCount;

    public LiveActivities(
            LiveSession session,
            OwnerUidSupplier uidSupplier,
            LiveActionTask firstStartAction) {
        this.session = session;
        this.uidSupplier = uidSupplier;
        this.firstStartAction = firstStartAction;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle state) {
        // Only these three types are stamped, and finishIfStale and the save-state hook both check
        // membership, so every other activity is ignored.
        if (!(activity instanceof LiveHostActivity)
                && !(activity instanceof LiveContainerActivity)
                && !(activity instanceof PayH5Activity)) {
            return;
        }
        String ownerUid;
        if (state != null && state.containsKey(XingliuLive.KEY_OWNER_UID)) {
            ownerUid = state.getString(XingliuLive.KEY_OWNER_UID);
        } else if (activity.getIntent().hasExtra(XingliuLive.KEY_OWNER_UID)) {
            ownerUid = activity.getIntent().getStringExtra(XingliuLive.KEY_OWNER_UID);
        } else {
            ownerUid = session.ownerUid;
        }
        ownerByActivity.put(activity, ownerUid);
        // Writing the uid into the intent lets a recreation without saved state keep the same
        // owner.
        activity.getIntent().putExtra(XingliuLive.KEY_OWNER_UID, ownerUid);
        finishIfStale(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Example: a count of 0 becomes 1 and runs the action once; later starts only increment.
        if (activeCount++ == 0) {
            firstStartAction.run();
        }
        finishIfStale(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        finishIfStale(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Clamped at zero so a stop with no counted start cannot make the count negative.
        activeCount = Math.max(0, activeCount - 1);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle state) {
        if (ownerByActivity.containsKey(activity)) {
            state.putString(XingliuLive.KEY_OWNER_UID, ownerByActivity.get(activity));
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ownerByActivity.remove(activity);
    }

    public final void finishIfStale(Activity activity) {
        if (!ownerByActivity.containsKey(activity) || activity.isFinishing()) {
            return;
        }
        String currentUid = uidSupplier.get();
        String sessionOwner = session.ownerUid;
        // Closing through the runtime finishes every tracked activity, possibly this one, hence
        // the second isFinishing check below.
        if (sessionOwner != null && !sessionOwner.equals(currentUid)) {
            session.ownerUid = null;
            session.runtime.closeSdk();
        }
        if (activity.isFinishing()) {
            return;
        }
        String ownerUid = ownerByActivity.get(activity);
        // Example: owner "a", current user "a", but the session owner was just cleared to null, so
        // the activity is finished.
        if (ownerUid == null
                || !ownerUid.equals(currentUid)
                || !ownerUid.equals(session.ownerUid)) {
            activity.finish();
        }
    }

    /**
     * Payment pages are not counted, so an open payment page alone does not make closeSdk call
     * into the SDK.
     */
    public final boolean hasLiveActivity() {
        for (Activity activity : ownerByActivity.keySet()) {
            if ((activity instanceof LiveHostActivity
                    || activity instanceof LiveContainerActivity)
                    && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public final void finishAll() {
        // Iterates a copy so that removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(ownerByActivity.keySet())) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
