/*
 * Shows one PostItem in the item_image row as a title and the first file's picture, and keeps the
 * row current while the post changes. setItem registers the post as local field 0 and sets dirty
 * bit 0x1; onFieldChange sets the same bit when the post reports a change; invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under the lock, then writes the title and loads the
 * cover.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.PostItem;
import com.media.blued_app.R;

/**
 * Binds one PostItem to the item_image row.
 */
public class ItemImageBindingImpl extends ItemImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    public ItemImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, which gives updateRegistration the single slot it uses for
        // the post.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a PostItem is taken as the item.
        if (variable == null || variable instanceof PostItem) {
            setItem((PostItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable PostItem Item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 on local field 0 marks the row dirty. Returning true makes the base
        // class request a rebind; any other property change is ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared atomically, so a change notification arriving mid-pass schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PostItem item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, item != null ? item.getTitle() : null);
            // Guards against a null post, a null file list and an empty list; otherwise the first
            // file's URL is the cover. For example, files [a, b] loads a's URL, and files [] loads
            // null.
            String cover = item != null && item.getFiles() != null && !item.getFiles().isEmpty() ? item.getFiles().get(0).getUrl() : null;
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivCover, cover, 6, R.drawable.posts_avatar_holder, false, false);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
