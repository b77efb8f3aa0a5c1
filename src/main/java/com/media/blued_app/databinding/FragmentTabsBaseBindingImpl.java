/*
 * Concrete binding for fragment_tabs_base, with no variables and no observed fields. The
 * constructor maps the layout's views into a four-slot array, stores the three views that have ids
 * in the base class fields, marks the root and requests a first rebind. Dirty flags guarded by
 * this record pending work, and executeBindings clears them with nothing to bind.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.R;

/**
 * Binds fragment_tabs_base.
 */
public class FragmentTabsBaseBindingImpl extends FragmentTabsBaseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the view whose
        // tag the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.homeTab, 1);
        sViewsWithIds.put(R.id.homeTab2, 2);
        sViewsWithIds.put(R.id.vp, 3);
    }

    public FragmentTabsBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentTabsBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 follow the sViewsWithIds table, and the 0 passed up means no observable
        // fields are tracked.
        super(bindingComponent, root, 0, (com.flyco.tablayout.SlidingTabLayout) bindings[1], (com.flyco.tablayout.SlidingTabLayout) bindings[2], (androidx.viewpager2.widget.ViewPager2) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flags to 0x2, so hasPendingBindings reports true until the first
        // executeBindings resets them to 0.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    /**
     * Starts with all bits set, then the invalidateAll call in the constructor body replaces it
     * with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
