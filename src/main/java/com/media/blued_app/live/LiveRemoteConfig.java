/*
 * Remote live configuration filled in by Gson, plus the check that decides whether it can be used.
 * allows accepts it only when each field matches this app's expected values. The entry must also
 * route to the expected scheme, host and path, in fullscreen mode, with a dark or light theme.
 */
package com.media.blued_app.live;

import androidx.annotation.Keep;

import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Keep stops shrinking from renaming these fields, which Gson matches by name.
 */
@Keep
final class LiveRemoteConfig {
    static final String SDK_VERSION = "1.4.0";
    /**
     * Boxed types let a missing JSON field stay null, which allows rejects.
     */
    Boolean enabled;
    String vendorAppId;
    String minAppVersion;
    String sdkVersion;
    String credentialVersion;
    Long configVersion;
    Entry entry;

    public LiveRemoteConfig() {
    }

    @Keep
    public static final class Entry {
        String name;
        String route;
        String mode;
        String theme;
    }

    public boolean allows(String expectedVendorAppId, String appVersion, String expectedCredentialVersion) {
        // Any single failed condition rejects the whole config; enabled must be exactly TRUE, so
        // null counts as disabled.
        if (!Boolean.TRUE.equals(enabled)
                || !LiveSession.isNotBlank(expectedVendorAppId)
                || !expectedVendorAppId.equals(vendorAppId)
                || !SDK_VERSION.equals(sdkVersion)
                || !LiveSession.isNotBlank(expectedCredentialVersion)
                || !expectedCredentialVersion.equals(credentialVersion)
                || configVersion == null
                || configVersion < 0
                || !versionAtLeast(appVersion, minAppVersion)
                || entry == null
                || !LiveSession.isNotBlank(entry.name)) {
            return false;
        }
        boolean hasValidRoute = false;
        if (entry.route != null) {
            try {
                URI route = new URI(entry.route);
                // The raw authority must equal the host exactly, so a route with a port or user
                // info does not match.
                hasValidRoute = XingliuLive.SCHEME.equals(route.getScheme())
                        && XingliuLive.HOST.equals(route.getRawAuthority())
                        && XingliuLive.PATH.equals(route.getRawPath());
            } catch (URISyntaxException ignored) {
                hasValidRoute = false;
            }
        }
        return hasValidRoute
                && "fullscreen".equals(entry.mode)
                && ("dark".equals(entry.theme) || "light".equals(entry.theme));
    }

    /**
     * Compares dotted numeric versions part by part, treating missing parts as zero. For example,
     * "1.1.4" against "1.1" compares 1=1, then 1=1, then 4>0, giving true, and "1.0" against
     * "1.0.0" is equal, also true. BigInteger avoids overflow on long digit runs, and null or
     * non-numeric input returns false.
     */
    public static boolean versionAtLeast(String current, String minimum) {
        if (current == null || minimum == null
                || !current.matches("[0-9]+(\\.[0-9]+)*")
                || !minimum.matches("[0-9]+(\\.[0-9]+)*")) {
            return false;
        }
        String[] currentParts = current.split("\\.");
        String[] minimumParts = minimum.split("\\.");
        for (int i = 0; i < Math.max(currentParts.length, minimumParts.length); i++) {
            BigInteger currentPart = new BigInteger(i < currentParts.length ? currentParts[i] : "0");
            BigInteger minimumPart =
                    new BigInteger(i < minimumParts.length ? minimumParts[i] : "0");
            int comparison = currentPart.compareTo(minimumPart);
            if (comparison != 0) {
                return comparison > 0;
            }
        }
        return true;
    }
}
