/*
 * Keeps a tag item's image, selected state, name and info line in step with the bound TagItem.
 * setItem, or a property change on the observed item, sets a dirty bit and requests a rebind.
 * executeBindings then snapshots and clears the bits, reads the item once and writes the values
 * into the four views. Bit 0x1 means the item changed and bit 0x2 means everything was
 * invalidated. The constructor ends by setting 0x2, so the first pass always runs.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.c;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.media.blued_app.binding.BindingKt;
import com.media.blued_app.entity.TagItem;

public class ItemSelectTagBindingImpl extends ItemSelectTagBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true during construction; invalidateAll
     * then narrows it to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSelectTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps four views from the root; the array indices line up with the casts in the private
        // constructor (1 image, 0 root, 3 info, 2 name).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSelectTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.iv.setTag(null);
        this.root.setTag(null);
        this.tvInfo.setTag(null);
        this.tvName.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "item" variable
        if (2 == variableId) {
            setItem((TagItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable TagItem Item) {
        // Registers the new item as local field 0 so its property changes reach onFieldChange;
        // passing null stops observing the old item.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 2 is the same item variable id that setVariable checks.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((TagItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(TagItem Item, int fieldId) {
        // Only field id 0 marks the item dirty; any other id returns false and triggers no rebind.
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
        // Copying and zeroing under the lock means a change arriving during this pass sets fresh
        // bits and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.media.blued_app.entity.TagItem item = mItem;
            boolean itemSelected = false;
            java.lang.String itemGetName = null;
            java.lang.String itemGetPostCount = null;
            java.lang.String itemGetViewCount = null;
            java.lang.String itemGetImg = null;
            java.lang.String tvInfo = null;

        // Mask 0x3 runs on either an item change or a full invalidation. With a null item every
        // value keeps its default: no image URL, not selected, and a null name.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemSelected = item.selected;
                    itemGetName = item.getName();
                    itemGetPostCount = item.getPostCount();
                    itemGetViewCount = item.getViewCount();
                    itemGetImg = item.getImg();
                }

                // Builds the info text by nesting c.a over the post count, a fixed label, the view
                // count and a second label; this runs even for a null item, with null counts
                // passed in.
                tvInfo = c.a(c.a(c.a(itemGetPostCount, "帖子    "), itemGetViewCount), "浏览");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.media.blued_app.binding.BindingKt.bindImgUrl(this.iv, (java.lang.String) itemGetImg, (boolean) false);
            com.media.blued_app.binding.BindingKt.bindIsSelected(this.root, itemSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfo, tvInfo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, (java.lang.String) itemGetName);
        }
    }
}
