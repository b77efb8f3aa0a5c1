/*
 * Binds an AvatarItem to two images: the avatar loads the item's image URL, and the cover is shown
 * only while the item is selected. Setting the item, or a property change on the observed item,
 * sets dirty bit 0x1; invalidateAll sets 0x2, and both request a rebind. executeBindings snapshots
 * and clears those bits, reads selected and img once, and writes to both views if either bit was
 * set.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.entity.AvatarItem;

public class ItemSetAvatarBindingImpl extends ItemSetAvatarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemSetAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views: index 0 is the root, 1 the avatar and 2 the cover, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSetAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.ivAvatar.setTag(null);
        this.ivCover.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first binding pass runs with default values even before setItem.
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
            setItem((AvatarItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AvatarItem Item) {
        // Observes the new item as local field 0; a later property change arrives in onFieldChange
        // with that id.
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
                return onChangeItem((AvatarItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(AvatarItem Item, int fieldId) {
        // Field id 0 is the only one that dirties the item; any other id returns false.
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
            // Reading and clearing under the lock lets changes made during binding request a new
            // pass rather than vanish.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            com.media.blued_app.entity.AvatarItem item = mItem;
            boolean itemSelected = false;
            java.lang.String itemGetImg = null;
            int itemSelectedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.selected
                    itemSelected = item.selected;
                    // read item.img
                    itemGetImg = item.getImg();
                }
            // These bits go only into the local snapshot; the later test still uses mask 0x3, so
            // they do not change which views get written.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read item.selected ? View.VISIBLE : View.GONE
                itemSelectedViewVISIBLEViewGONE = ((itemSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item passes a null URL, always with false as the third argument.
            com.media.blued_app.binding.BindingKt.bindImgUrl(this.ivAvatar, (java.lang.String) itemGetImg, (boolean) false);
            this.ivCover.setVisibility(itemSelectedViewVISIBLEViewGONE);
        }
    }
}
