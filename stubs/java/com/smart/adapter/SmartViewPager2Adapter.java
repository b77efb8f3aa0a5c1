// Stand-in for SmartViewPager2Adapter (com.github.lihangleo2:SmartViewPager2Adapter, served by no registry), under
// the obfuscated member names the app uses: a FragmentStateAdapter over a list of typed entities, each page a
// fragment of the class registered for the entity's type (handed the entity through SmartFragmentImpl.d), asking
// its OnLoadMoreListener (e) for more when the current page comes within `e` pages of the end.
package com.smart.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.smart.adapter.indicator.BaseIndicator;
import com.smart.adapter.indicator.SmartGravity;
import com.smart.adapter.indicator.SmartIndicator;
import com.smart.adapter.interf.OnLoadMoreListener;
import com.smart.adapter.interf.SmartFragmentImpl;
import com.smart.adapter.interf.SmartFragmentTypeExEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartViewPager2Adapter<T extends SmartFragmentTypeExEntity> extends FragmentStateAdapter {

    /** The builder's settings: m load more on, e pages before the end that ask for more, f off-screen
     *  limit, g orientation (0 vertical, -1 unset), h indicator shown (1), i its kind, j its place, k the view. */
    public static class Info {
        final Fragment fragment;
        final Map<Integer, Class<? extends Fragment>> types = new HashMap<>();
        public boolean m;
        public int e = 3;
        public int f = -1;
        public int g = -1;
        public int h = -1;
        public SmartIndicator i = SmartIndicator.CIRCLE;
        public SmartGravity j = SmartGravity.CENTER_HORIZONTAL_BOTTOM;
        public BaseIndicator k;

        Info(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    public static class Builder<T extends SmartFragmentTypeExEntity> {
        public final Info a;

        public Builder(Fragment fragment) {
            a = new Info(fragment);
        }

        public Builder<T> a(int type, Class<? extends Fragment> fragmentClass) {
            a.types.put(type, fragmentClass);
            return this;
        }
    }

    private final Info info;
    private final List<T> items = new ArrayList<>();
    private boolean loading;
    public final ViewPager2 mViewPager2;
    public OnLoadMoreListener e;

    public SmartViewPager2Adapter(Info info, ViewPager2 viewPager2) {
        super(info.fragment);
        this.info = info;
        this.mViewPager2 = viewPager2;
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                b(position);
            }
        });
    }

    /** Appends a page of entities and lets the next load start. */
    public void a(List<T> list) {
        loading = false;
        if (list == null || list.isEmpty()) return;
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Asks for more when position is within info.e pages of the end (or the list is empty). */
    public void b(int position) {
        if (!info.m || loading || e == null) return;
        if (items.isEmpty() || position >= items.size() - 1 - info.e) {
            loading = true;
            e.a(this);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(items.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (T item : items) {
            if (System.identityHashCode(item) == itemId) return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        T item = items.get(position);
        Class<? extends Fragment> cls = info.types.get(item.getFragmentType());
        if (cls == null) {
            throw new IllegalStateException("no fragment registered for type " + item.getFragmentType());
        }
        try {
            Fragment fragment = cls.getDeclaredConstructor().newInstance();
            if (fragment instanceof SmartFragmentImpl) ((SmartFragmentImpl) fragment).d(item);
            return fragment;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
