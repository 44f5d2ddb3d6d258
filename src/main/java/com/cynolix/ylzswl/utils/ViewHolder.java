/*
 * Memoizes child lookups per item view in a SparseArray keyed by id.
 */
package com.cynolix.ylzswl.utils;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

/**
 * 以 view 的 tag 缓存子控件，避免重复 findViewById。
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, @IdRes int id) {
        // The view's tag must be unset or this SparseArray; any other tag makes the cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is cached but looked up again on the next call, since null means not
        // cached.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
