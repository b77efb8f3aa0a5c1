/*
 * Fills the act_mine_info views from a UserInfo. The constructor maps the root and the seven
 * id-tagged views into an eight-slot array, passes slots 1..7 to the base class and marks a full
 * rebind. setUserInfo or setVariable sets bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the flags under the lock and, if either bit was set and a user is present,
 * writes the nickname and loads the avatar.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.entity.UserInfo;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binds one UserInfo to a act_mine_info row; every view is found by its id (slots 1..7), the root is slot 0.
 */
public class ActMineInfoBindingImpl extends ActMineInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the array from mapBindings; only these ids are
        // collected, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_avatar, 1);
        sViewsWithIds.put(R.id.layout_name, 2);
        sViewsWithIds.put(R.id.txt_name, 3);
        sViewsWithIds.put(R.id.layout_clear, 4);
        sViewsWithIds.put(R.id.txt_size, 5);
        sViewsWithIds.put(R.id.layout_retrieve, 6);
        sViewsWithIds.put(R.id.layout_login_register, 7);
    }

    public ActMineInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one slot for the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActMineInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found from the view again; the line
        // before clears the root's own layout tag.
        setRootTag(root);
        // Makes the first pass pending even before any user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, since a full rebind covers any pending item change;
                // this also replaces the all-ones starting value.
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
        // Only id 5 is accepted; false tells the caller this binding has no such variable, and a
        // value of the wrong type throws ClassCastException.
        if (5 == variableId) {
            setUserInfo((UserInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo Item) {
        this.mUserInfo = Item;
        synchronized(this) {
            // Uses the same lock executeBindings takes to read and clear the flags, so a change
            // made while a pass runs is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (0 local fields), so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo item = mUserInfo;
        // Mask 0x3 takes either bit. Example: right after construction the flags are 0x2, 0x2 &
        // 0x3 = 2, so the views fill if a user is set; with a null user the pass still clears the
        // flags and the views keep their last values.
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            txtName.setText(item.getNickName());
            com.media.blued_app.ext.ViewExtKt.loadImage(imgAvatar, item.getAvatar(), 0, 0, true, false);
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
