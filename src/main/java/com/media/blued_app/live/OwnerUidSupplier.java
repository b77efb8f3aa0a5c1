/*
 * Supplies the current user id for stale checks, or null while no config is accepted, which makes
 * any owned activity finish.
 */
package com.media.blued_app.live;

import java.util.function.Supplier;

public final class OwnerUidSupplier implements Supplier {
    public final XingliuLive live;

    public OwnerUidSupplier(XingliuLive live) {
        this.live = live;
    }

    @Override
    public final Object get() {
        return live.remoteConfig == null ? null : XingliuLive.currentUserId();
    }
}
