/*
 * Fills the uploader row from a MediaItem: the user's avatar, nickname and follow label, then the
 * item's cover and name. setVariable also accepts a bare UserInfo, wrapping it in a new MediaItem
 * built from an empty string. setItem marks bit 0x1 and schedules a rebind. executeBindings
 * registers the item's current user as local field 0, so a later whole-object change on that user
 * reaches onFieldChange, sets the same bit and redraws the follow button.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.R;

/**
 * Binds item_up to its item.
 */
public class ItemUpBindingImpl extends ItemUpBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.btn_focus, 3);
        sViewsWithIds.put(R.id.iv, 4);
        // Five ids fill slots 1 to 5 after the root in slot 0, so mapBindings asks for 6 slots.
        sViewsWithIds.put(R.id.txt, 5);
    }

    public ItemUpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field is declared, the slot the current user takes in
        // executeBindings.
        super(bindingComponent, root, 1, (android.widget.LinearLayout) bindings[0], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5]);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 2 is the BR id of item.
        if (2 == variableId && variable instanceof com.media.blued_app.entity.UserInfo) {
            // The wrapper gets an empty string argument and only its user set, so its cover and
            // name are whatever that MediaItem holds without them.
            com.media.blued_app.entity.MediaItem row = new com.media.blued_app.entity.MediaItem("");
            row.setUser((com.media.blued_app.entity.UserInfo) variable);
            setItem(row);
            return true;
        }
        // A MediaItem or null lands here; any other type fails the cast.
        if (2 == variableId) {
            setItem((com.media.blued_app.entity.MediaItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable com.media.blued_app.entity.MediaItem item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change of the row's user (a follow) marks the row dirty.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.media.blued_app.entity.MediaItem item = mItem;
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            com.media.blued_app.entity.UserInfo user = item.getUser();
            // The row's user is local field 0: its notifyChange() after a follow rebinds the button.
            updateRegistration(0, user);
            if (user != null) {
                com.media.blued_app.ext.ViewExtKt.loadImage(ivAvatar, user.getAvatar(), 0, 0, true, false);
                tvName.setText(user.getNickName());
                // The label depends on isFollowed(), so after a follow the user must report a
                // change, or setItem must run again, for the button to update.
                btnFocus.setText(user.isFollowed() ? "已关注" : "关注");
            } else {
                // With no user, the avatar load gets a null source and the name and button text
                // are cleared, so a reused row shows no earlier user.
                com.media.blued_app.ext.ViewExtKt.loadImage(ivAvatar, null, 0, 0, true, false);
                tvName.setText(null);
                btnFocus.setText(null);
            }
            com.media.blued_app.ext.ViewExtKt.loadImage(iv, item.getCover(), 0, 0, false, false);
            txt.setText(item.getName());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
