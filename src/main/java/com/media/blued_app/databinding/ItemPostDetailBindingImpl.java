/*
 * Binds a PostItem to the post detail row and observes two objects: the item in local field 0 and
 * the item's user in local field 1. setVariable accepts a PostItem under any variable id, and
 * setItem registers it and requests a rebind. Each binding pass re-registers the current user, so
 * a follow change on that user marks the row dirty through onFieldChange. executeBindings then
 * writes the author name, avatar, follow text and state, content and like count, and it handles a
 * null item or user by writing empty or false values.
 */
package com.media.blued_app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.media.blued_app.entity.PostItem;
import com.media.blued_app.R;

/**
 * Binds one PostItem to the item_post_detail row.
 */
public class ItemPostDetailBindingImpl extends ItemPostDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // R.id.root maps to slot 9, a separate LinearLayout; the layout's top view is always slot
        // 0.
        sViewsWithIds.put(R.id.btn, 1);
        sViewsWithIds.put(R.id.btn1, 2);
        sViewsWithIds.put(R.id.btn_focus, 3);
        sViewsWithIds.put(R.id.file, 4);
        sViewsWithIds.put(R.id.fl, 5);
        sViewsWithIds.put(R.id.iv_avatar, 6);
        sViewsWithIds.put(R.id.layout_post_file, 7);
        sViewsWithIds.put(R.id.layout_user_info, 8);
        sViewsWithIds.put(R.id.root, 9);
        sViewsWithIds.put(R.id.rv_tag_post, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
        sViewsWithIds.put(R.id.txt_content, 12);
        sViewsWithIds.put(R.id.txt_title, 13);
        sViewsWithIds.put(R.id.view_praise, 14);
        sViewsWithIds.put(R.id.view_share, 15);
    }

    public ItemPostDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the top view plus the fifteen mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemPostDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: 0 for the item and 1 for its user.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]);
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
        // BRV sets the row model under its variable id; any id naming a PostItem is taken as the item.
        if (variable == null || variable instanceof PostItem) {
            // null passes the test, so setting null under any id clears the item. A non-PostItem
            // value returns false and leaves the row unchanged.
            setItem((PostItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable PostItem Item) {
        // Registers the item as local field 0, so its notifyChange() rebinds the row.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the dirty bit and a rebind request follow; no property-change notice is sent for
        // item.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change of the item or of its user (a follow) marks the row dirty.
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
            mDirtyFlags = 0;
        }
        PostItem item = mItem;
        // Both views and registrations are refreshed on any dirty bit; with a null item every read
        // below falls back to null, false or 0.
        if ((dirtyFlags & 0x3L) != 0) {
            com.media.blued_app.entity.UserInfo user = item != null ? item.getUserInfo() : null;
            // The post's user is local field 1: its notifyChange() after a follow rebinds the button.
            updateRegistration(1, user);
            // With no user, the name text becomes null and shows as empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, user != null ? user.getNickName() : null);
            com.media.blued_app.ext.ViewExtKt.loadImage(this.ivAvatar, user != null ? user.getAvatar() : null, 0, R.drawable.posts_avatar_holder, true, false);
            // For example, if isFollowed() returns true, the button shows R.string.posts_followed
            // and is selected; with no user it shows posts_follow and is not selected.
            boolean followed = user != null && user.isFollowed();
            // The string is looked up through the root view's context each pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnFocus, getRoot().getContext().getString(followed ? R.string.posts_followed : R.string.posts_follow));
            this.btnFocus.setSelected(followed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtContent, item != null ? item.getContent() : null);
            // String.valueOf turns the count into text; for a love count of 12 it shows "12", and
            // a null item shows "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewPraise, String.valueOf(item != null ? item.getLove() : 0));
            this.viewPraise.setSelected(item != null && item.isLove());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
