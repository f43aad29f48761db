// Stand-in for the camera vendor's UI kit: the item click callback of its lists and popups.
package com.wj.uikit.adapter;

public interface OnItemClickListener<T> {
    void onClick(T data, int position);
}
