// Stand-in for the bitmap-combining library's tile click callback.
package com.othershe.combinebitmap.listener;

public interface OnSubItemClickListener {
    void onSubItemClick(int position);
}
