/*
 * Fills the user-message row from a ChatLog, putting the time into tvTime and the content into
 * tvContent. Changes arrive only through setItem or invalidateAll, which each set a bit in
 * mDirtyFlags under the object lock and request a rebind. executeBindings later takes and clears
 * that mask in one locked step and writes the views once per pass. Bits 0x1 and 0x2 are treated
 * alike, so any pending change rewrites both fields.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.entity.ChatLog;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one ChatLog to a item_chat_log_user row; every view is found by its id (slots 1..2), the root is slot 0.
 */
public class ItemChatLogUserBindingImpl extends ItemChatLogUserBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Keys are view ids and values are slots in the bindings array; slot 0 is left for the
        // root.
        sViewsWithIds.put(R.id.tv_time, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
    }

    public ItemChatLogUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemChatLogUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules an initial pass that clears the all-ones start mask; with no item set yet,
        // that pass writes nothing.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2 maps to item; the cast throws ClassCastException if a non-ChatLog is passed
        // under that id.
        if (2 == variableId) {
            setItem((ChatLog) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable ChatLog Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatLog item = mItem;
        // For example, a pending 0x1 with time "10:02" sets tvTime to "10:02"; with a null item
        // neither view changes.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            tvTime.setText(item.getTime());
            tvContent.setText(item.getContent());
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
