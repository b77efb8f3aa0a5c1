package com.media.blued_app.core;

/**
 * 可接收筛选/搜索条件的列表页。页面各自覆写其中一个名字：setFilter 转给 putFilter，putFilter 转给 onSearch。
 * 参数不标可空性，页面的覆写可按 String 或 String? 接收。
 */
public interface SearchInterface {

    /** 设一个筛选条件，从第一页重新加载 */
    default void setFilter(String key, String value) {
        putFilter(key, value);
    }

    default void putFilter(String key, String value) {
        onSearch(key, value);
    }

    default void onSearch(String key, String value) {
    }

    /** 整串筛选条件（a=1&b=2）；accumulate 为 true 时并入已有条件，否则替换 */
    default void applyFilter(String filter, boolean accumulate) {
    }

    default void onSearchCleared(String keyword, boolean clear) {
    }

    default void onSearchStateChanged(String keyword, boolean isSearchResult) {
    }
}
