/*
 * Writes one UserInfo into the item_post_user row: the avatar url goes to imgAvatar through
 * loadImage and the nickname goes to tvName. setVariable accepts only variable id 2 and passes it
 * to setItem. setItem registers the user as observed field 0, stores it, marks it dirty, reports
 * id 2 changed and requests a rebind. A whole-object change reported by the registered user sets
 * the same dirty bit through onFieldChange. executeBindings takes the pending bits under the lock
 * and rewrites both views when any is set.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.R;
import com.media.blued_app.entity.UserInfo;

/**
 * Binds one UserInfo to the item_post_user row.
 */
public class ItemPostUserBindingImpl extends ItemPostUserBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    public ItemPostUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, placed by sViewsWithIds: the layout root at 0, the avatar at 1 and the name
        // at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemPostUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]);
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
        if (2 == variableId) {
            setItem((UserInfo) variable);
            // Any other id returns false, telling the caller this binding has no such variable.
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable UserInfo item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the item property, id 2, as changed to callbacks registered on this binding
        // itself.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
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
            // Clearing inside the lock means a setItem that arrives while the views are being
            // written sets a fresh bit and gets its own pass.
            mDirtyFlags = 0;
        }
        UserInfo item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            com.media.blued_app.ext.ViewExtKt.loadImage(this.imgAvatar, item != null ? item.getAvatar() : null, 0, R.drawable.posts_avatar_holder, true, false);
            // A null item passes null to setText, which empties the name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getNickname() : null);
        }
    }

    // dirty flags: 0x1 item changed, 0x2 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
