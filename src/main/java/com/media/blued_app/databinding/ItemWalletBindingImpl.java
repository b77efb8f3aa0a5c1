/*
 * Fills a wallet purchase row from a TradeItem. The selection state goes to the inner root layout
 * through BindingKt.bindIsSelected, the gem price with a suffix goes to tvName, and the discount
 * price goes to tvPrice. The gift amount, with a prefix and a suffix, goes to tvGift, which is
 * visible only when the item has a gift. setItem and invalidateAll set bits in mDirtyFlags under
 * the lock and request a rebind; executeBindings then takes those bits, derives every value from
 * one read of mItem, and writes the five values together. iv and tvBadge are held but not bound
 * here.
 */
package com.media.blued_app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.blued_app.entity.TradeItem;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public class ItemWalletBindingImpl extends ItemWalletBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // iv and tvBadge are reached by id at slots 5 and 6. Slots 0 to 4 are the tagged views
        // that carry bindings, which gives the seven slots passed to mapBindings.
        sViewsWithIds.put(R.id.iv, 5);
        sViewsWithIds.put(R.id.tvBadge, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // root here is the inner ConstraintLayout from slot 1, not the inflated root view, which
        // sits at slot 0 and is held in mboundView0.
        this.root.setTag(null);
        this.tvGift.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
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
        // Only variable id 2 is accepted, and it is cast to TradeItem, so a value of any other
        // type throws ClassCastException here.
        if (2 == variableId) {
            setItem((TradeItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable TradeItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setItem during this pass marks
            // 0x1 again and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemGiftGemPrice = null;
        boolean itemSelected = false;
        java.lang.String itemPriceGem = null;
        boolean itemHasGift = false;
        java.lang.String itemDiscountPrice = null;
        int itemHasGiftViewVISIBLEViewINVISIBLE = 0;
        TradeItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item the locals keep their defaults: selected false, no gift, and
                // null strings.
                if (item != null) {
                    // read item.giftGemPrice
                    itemGiftGemPrice = item.getGiftGemPrice();
                    // read item.selected
                    itemSelected = item.selected;
                    // read item.priceGem
                    itemPriceGem = item.getPriceGem();
                    // read item.hasGift
                    itemHasGift = item.hasGift();
                    // read item.discountPrice
                    itemDiscountPrice = item.getDiscountPrice();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemHasGift) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // read ("送") + (item.giftGemPrice)
                itemGiftGemPrice = ("送") + (itemGiftGemPrice);
                // read (item.priceGem) + ("宝石")
                itemPriceGem = (itemPriceGem) + ("宝石");
                // read (item.hasGift) ? (View.VISIBLE) : (View.INVISIBLE)
                itemHasGiftViewVISIBLEViewINVISIBLE = (itemHasGift) ? (View.VISIBLE) : (View.INVISIBLE);
                // read (("送") + (item.giftGemPrice)) + ("宝石")
                itemGiftGemPrice = (itemGiftGemPrice) + ("宝石");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.media.blued_app.binding.BindingKt.bindIsSelected(this.root, itemSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGift, itemGiftGemPrice);
            // Text is set before visibility. All five writes happen on any item change or full
            // rebind, since both bits fall in the 0x3 mask.
            this.tvGift.setVisibility(itemHasGiftViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemPriceGem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, itemDiscountPrice);
        }
    }
    // dirty flags: 0x1 item changed, 0x2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
