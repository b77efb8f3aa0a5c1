/*
 * Fills the item_post_file row from one PostFileItem: the image view gets the item's url, and the
 * play icon shows only for videos. The constructor maps the row's views into slots, then
 * invalidateAll sets the full-rebind bit and requests a rebind. setItem or setVariable stores the
 * item, sets the item bit and requests another rebind. executeBindings then takes and clears the
 * dirty bits under the lock and, when either bit is set, writes the item's values into the views.
 * The item is not registered as an observed field, so changes inside a PostFileItem reach the row
 * only through another setItem call or invalidateAll.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.PostFileItem;
import com.media.blued_app.R;

/**
 * Binds one PostFileItem to the item_post_file row.
 */
public class ItemPostFileBindingImpl extends ItemPostFileBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the array that mapBindings fills, and slot 0 is the root, so there
        // are three slots in all.
        sViewsWithIds.put(R.id.img_community_single, 1);
        sViewsWithIds.put(R.id.iv_play, 2);
    }

    public ItemPostFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the views in the slot order set by sViewsWithIds and passes a local field count of
     * 0, so nothing is observed.
     */
    private ItemPostFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a PostFileItem is taken as the item.
        if (variable == null || variable instanceof PostFileItem) {
            setItem((PostFileItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable PostFileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PostFileItem item = mItem;
        // Mask 0x3 covers both the item bit and the full-rebind bit, so either kind of request
        // refreshes both views.
        if ((dirtyFlags & 0x3L) != 0) {
            com.media.blued_app.ext.ViewExtKt.loadImage(this.imgCommunitySingle, item != null ? item.getUrl() : null, 6, R.drawable.posts_avatar_holder, false, false);
            // A null item and a non-video item both hide the icon with GONE, which also gives up
            // its layout space.
            this.ivPlay.setVisibility(item != null && item.isVideo() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
