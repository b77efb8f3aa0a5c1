/*
 * Pushes an AppItem's name and image into tvName and ivIcon. setItem and invalidateAll mark bits
 * in mDirtyFlags and request a rebind. executeBindings, run later by the data binding framework,
 * takes and clears those bits and redraws both views. A null item is still drawn: the name is set
 * to null and the loader gets a null image, so a reused row does not keep the previous app's
 * content.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.AppItem;
import app.media.client.main.res.R;

/**
 * Binds one AppItem to the item_app_horizontal row.
 */
public class ItemAppHorizontalBindingImpl extends ItemAppHorizontalBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the layout's outer element, and iv_icon, root and tv_name take slots 1 to
        // 3. The field named root is therefore the view carrying that id, not slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_icon, 1);
        sViewsWithIds.put(R.id.root, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
    }

    public ItemAppHorizontalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the outer element plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAppHorizontalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding in root's tag so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Sets the refresh bit and schedules the first bind, which runs with mItem still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending item bit folds into the refresh, which
                // redraws the same views.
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
        // BRV sets the row model under its variable id; any id naming a AppItem is taken as the item.
        if (variable == null || variable instanceof AppItem) {
            // A null value under any id is accepted and clears the item; for example,
            // setVariable(5, null) returns true and blanks the row on the next pass.
            setItem((AppItem) variable);
            return true;
        }
        // A value of any other type returns false and leaves mItem unchanged.
        return false;
    }

    @Override
    public void setItem(@Nullable AppItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // This setter only marks and schedules; it sends no notifyPropertyChanged, so
        // property-change callbacks on this binding do not fire for item.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock; a setItem during the redraw sets its bit
            // again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppItem item = mItem;
        // 0x3 covers item bit 0x1 and refresh bit 0x2; for example, after construction plus
        // setItem the flags are 0x3 and the views are drawn once.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? item.getName() : null);
            // With a null item the name and image calls still run, receiving null name and null
            // image.
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivIcon, item != null ? item.getImage() : null, 10, R.drawable.posts_avatar_holder, false, false);
        }
    }
    /**
     * Starts as all ones until the constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
