package com.android.duongnk.library.adapter;

import java.util.List;

/**
 * Told the position of a tapped row together with the adapter's whole list.
 */
public interface ItemViewClickListener {
    void onItemViewClickListener(int position, List<?> list);
}
