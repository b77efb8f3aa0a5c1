/*
 * Fills a comment row from a Comment and keeps it current while the comment reports changes.
 * setItem registers the comment as observed slot 0, sets the item bit and requests a rebind.
 * onFieldChange sets the same bit on a whole-object change. executeBindings takes and clears the
 * mask under the lock and writes every view, using fallback values when the item is null.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.Comment;
import com.media.blued_app.R;

/**
 * Binds one Comment to the item_comment row.
 */
public class ItemCommentBindingImpl extends ItemCommentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_praise, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
    }

    public ItemCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four mapped ids at 1 to 4, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives room for the one observed object, the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]);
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
        // BRV sets the row model under its variable id; any id naming a Comment is taken as the item.
        if (variable == null || variable instanceof Comment) {
            setItem((Comment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable Comment Item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the item bit is set and a rebind scheduled; no property-change listeners are
        // notified.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Comment item = mItem;
        // With a null item each view still gets a value: no name or content, praise text "0", an
        // unselected praise button, and the avatar call with a null source.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getNickname() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, item != null ? item.getContent() : null);
            // For example, getLove 12 shows "12"; String.valueOf turns the count into text, and a
            // null item gives "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPraise, String.valueOf(item != null ? item.getLove() : 0));
            // Selected only when an item exists and isLove is true.
            this.btnPraise.setSelected(item != null && item.isLove());
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivAvatar, item != null ? item.getAvatar() : null, 0, R.drawable.posts_avatar_holder, true, false);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
