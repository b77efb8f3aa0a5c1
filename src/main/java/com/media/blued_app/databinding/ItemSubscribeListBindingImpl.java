/*
 * Fills the views of item_subscribe_list from a UserInfo. setItem stores the item, marks it dirty
 * and schedules a rebind. executeBindings later copies the portrait, true name and formatted time
 * into the avatar and the two text views. mDirtyFlags, changed only inside synchronized(this),
 * records what changed between passes. The item is also observed as local field 0, so a
 * whole-object change notification from it sets the same flag.
 */
package com.media.blued_app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.media.blued_app.binding.BindingKt;
import com.media.blued_app.entity.UserInfo;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public class ItemSubscribeListBindingImpl extends ItemSubscribeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no binding tag get slots after the tagged ones. btn goes into
        // slot 4, which is why mapBindings is asked for 5 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn, 4);
    }

    /**
     * Bit 0 marks the item as changed and bit 1 marks a full invalidation. Starting with all bits
     * set reports pending work until the constructor's invalidateAll sets the value to 2.
     */
    private long mDirtyFlags = -1;

    public ItemSubscribeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemSubscribeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatButton) bindings[4]
            , (ShapeableImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.ivAvatar.setTag(null);
        this.root.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 2 is the variable id this binding treats as item, the same id passed to
            // notifyPropertyChanged in setItem. Any other id returns false.
            if (2 == variableId) {
                setItem((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable UserInfo Item) {
        // Registering the item as local field 0 observes the new item and drops the listener on
        // the previous one.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((UserInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(UserInfo Item, int fieldId) {
        // Field id 0 means every property changed. Notifications for single properties return
        // false and do not mark the item dirty.
        if (fieldId == 0) {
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
            // Flags are cleared under the lock before binding, so a change arriving during this
            // pass sets them again and causes another pass.
            mDirtyFlags = 0;
        }
        String itemGetFormatTimeAction = null;
        String itemGetPortrait = null;
        UserInfo item = mItem;
        String itemGetTrueName = null;

        // Mask 0x3 covers both the item bit and the invalidation bit. With a null item, all three
        // values stay null and are written to the views as null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    itemGetFormatTimeAction = item.getFormatTimeAction();
                    itemGetPortrait = item.getPortrait();
                    itemGetTrueName = item.getTrueName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingKt.bindImgUrl(this.ivAvatar, itemGetPortrait, false);
            TextViewBindingAdapter.setText(this.tvName, itemGetTrueName);
            TextViewBindingAdapter.setText(this.tvTime, itemGetFormatTimeAction);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
