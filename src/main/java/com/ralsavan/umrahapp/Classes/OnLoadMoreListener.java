/*
 * A single no-argument callback; each implementer decides what onLoadMore does.
 */
package com.ralsavan.umrahapp.Classes;

public interface OnLoadMoreListener {
    void onLoadMore();
}
