/*
 * Keeps the item_post_tags row in step with one TagItem: tvName shows the name with a leading "#"
 * and ivImg loads the tag picture. setItem registers the item as observed local field 0, stores
 * it, sets the item dirty bit and requests a rebind. When the item later reports a whole-object
 * change, onFieldChange sets the same bit and the library schedules a rebind. executeBindings
 * swaps the dirty bits out under the lock and writes both views when any bit is set. btnFocus and
 * root are exposed through the base class but not bound here.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.TagItem;
import com.media.blued_app.R;

/**
 * Binds one TagItem to the item_post_tags row.
 */
public class ItemPostTagsBindingImpl extends ItemPostTagsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_focus, 1);
        sViewsWithIds.put(R.id.iv_img, 2);
        sViewsWithIds.put(R.id.root, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
    }

    public ItemPostTagsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPostTagsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for the single observed item that setItem
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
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
        // BRV sets the row model under its variable id; any id naming a TagItem is taken as the item.
        if (variable == null || variable instanceof TagItem) {
            setItem((TagItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable TagItem Item) {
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
        // Field id 0 is the whole-object change id; a change to one named property returns false
        // and does not rebind the row.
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
        TagItem item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            // A name of "travel" becomes the text "#travel", and a null item passes null, which
            // empties the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, item != null ? "#" + item.getName() : null);
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivImg, item != null ? item.getImg() : null, 6, R.drawable.posts_avatar_holder, false, false);
        }
    }
    /**
     * Starts with every bit set, then the constructor's invalidateAll sets it to 0x2, the
     * full-rebind bit.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
