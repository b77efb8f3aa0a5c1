/*
 * Writes an AIMessage's question and answer into the item_ai_msg text views. setItem and
 * setVariable store the message, OR dirty bit 0x1 under the lock and request a rebind, while
 * invalidateAll sets 0x2. executeBindings takes the bits and clears them atomically, then sets
 * both texts if either bit was on. The constructor calls invalidateAll, so a new row is written
 * once even with no message.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.AIMessage;
import com.media.blued_app.R;

/**
 * Binds one AIMessage to the item_ai_msg row.
 */
public class ItemAiMsgBindingImpl extends ItemAiMsgBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_answer, 1);
        // The root holds index 0, so the answer view is at index 1 and the question view at index
        // 2.
        sViewsWithIds.put(R.id.tv_question, 2);
    }

    public ItemAiMsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, tvAnswer and tvQuestion.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemAiMsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be retrieved from the view.
        setRootTag(root);
        // The first pass writes null into both texts if no message has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x2 covers everything a pending 0x1 would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or setItem until executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // BRV sets the row model under its variable id; any id naming a AIMessage is taken as the item.
        if (variable == null || variable instanceof AIMessage) {
            // The id is not checked: null under any id clears the message and returns true, any
            // AIMessage sets it, and other values return false.
            setItem((AIMessage) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable AIMessage Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // No change event is sent for item; only the views are refreshed.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never returns true.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setItem arriving after this line sets
            // 0x1 again and gets its own pass.
            mDirtyFlags = 0;
        }
        AIMessage item = mItem;
        // Bits 0x1 and 0x2 both pass the 0x3 mask, so the texts are rewritten after either setItem
        // or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // The question is written before the answer; with a null message both become null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuestion, item != null ? item.getQuestion() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAnswer, item != null ? item.getAnswer() : null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
