/*
 * Hosts the live SDK's fragment full screen and serves as its container callback. onCreate opens
 * only if the app is initialized, an accepted config exists, and the uid this page was launched
 * for matches the current user. That uid must also match the SDK session owner, and the SDK must
 * be initialized. Otherwise the page finishes at once. It restarts the app from the welcome screen
 * when startup has not run, or otherwise shows a toast. The theme follows the config entry, and
 * back presses go to the SDK first.
 */
package com.media.blued_app.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.media.blued_app.net.RequestRepository;
import com.media.blued_app.ui.WelcomeActivity;
import com.zb.live.sdk.LiveContainerCallback;
import com.zb.live.sdk.LivePageLevel;
import com.zb.live.sdk.LiveSDK;
import com.zb.live.sdk.LiveTabDirection;
import com.zb.live.sdk.LiveTheme;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public class LiveHostActivity extends AppCompatActivity implements LiveContainerCallback {
    public boolean containerReady;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the intent, matching where LiveActivities stores the owner uid.
        String expectedUid = getIntent().getStringExtra(XingliuLive.KEY_OWNER_UID);
        if (savedInstanceState != null) {
            expectedUid = savedInstanceState.getString(XingliuLive.KEY_OWNER_UID, expectedUid);
        }
        boolean initialized = RequestRepository.INSTANCE.isInitialized();
        XingliuLive xingliu =
                initialized && XingliuLive.instance != null ? XingliuLive.instance : null;
        boolean canOpen = false;
        if (xingliu != null
                && xingliu.remoteConfig != null
                && expectedUid != null
                && expectedUid.equals(XingliuLive.currentUserId())) {
            // only reopen when the SDK is already running for this user
            try {
                // LinkageError is caught too, so a missing or broken SDK class makes the page
                // refuse to open instead of crashing.
                canOpen = expectedUid.equals(XingliuLive.instance.session.ownerUid) && LiveSDK.isInitialized();
            } catch (RuntimeException | LinkageError error) {
                canOpen = false;
            }
        }
        // The theme is set before super.onCreate so the style applies; when not opening, the dark
        // theme is used.
        LiveTheme theme = canOpen && "light".equals(XingliuLive.instance.remoteConfig.entry.theme)
                ? LiveTheme.LIGHT
                : LiveTheme.DARK;
        setTheme(theme == LiveTheme.LIGHT
                ? R.style.Theme_LiveSdk_Container_Light
                : R.style.Theme_LiveSdk_Container);
        // Restored state is discarded when not opening, so no earlier SDK fragment is recreated.
        super.onCreate(canOpen ? savedInstanceState : null);
        if (!canOpen) {
            if (!initialized) {
                // Clears the task and restarts from the welcome screen with a flag asking to open
                // live after startup.
                startActivity(new Intent(this, WelcomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra(XingliuLive.KEY_OPEN_AFTER_STARTUP, true));
            } else {
                Toast.makeText(this, R.string.live_unavailable, Toast.LENGTH_SHORT).show();
            }
            finish();
            return;
        }
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.live_content);
        setContentView(content);
        // containerReady records that this page registered as the callback, so onDestroy and
        // onBackPressed only touch the SDK in that case.
        LiveSDK.setContainerCallback(this);
        containerReady = true;
        // On recreation the fragment manager restores the existing fragment, so a fragment is only
        // added on first creation. commitNow makes creation errors surface inside this try.
        if (savedInstanceState == null) {
            try {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.live_content, LiveSDK.createFragment(theme))
                        .commitNow();
            } catch (RuntimeException | LinkageError error) {
                Toast.makeText(this, R.string.live_open_failed, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (containerReady) {
            LiveSDK.setContainerCallback(null);
        }
    }

    @Override
    public final void onBackPressed() {
        // If the container never opened, or the SDK does not consume the back press, the page
        // closes.
        if (!containerReady || !LiveSDK.handleBack()) {
            finish();
        }
    }

    @Override
    public final void onPageLevelChanged(LivePageLevel level) {
    }

    @Override
    public final void onModeChanged(String mode) {
    }

    @Override
    public final void onHostTabSwitchRequested(LiveTabDirection direction) {
    }

    @Override
    public final void willEnterSecondary() {
    }

    @Override
    public final void didEnterSecondary() {
    }

    @Override
    public final void willExitSecondary() {
    }

    @Override
    public final void didExitSecondary() {
    }

    /**
     * The SDK asking to close simply finishes this page; the other container events above need no
     * host action.
     */
    @Override
    public final void onRequestClose() {
        finish();
    }
}
