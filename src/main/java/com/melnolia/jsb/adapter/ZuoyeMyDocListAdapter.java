/*
 * Shows attachments added while grading exactly like ZuoyeDocListAdapter, adding no behaviour of
 * its own.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;

/**
 * 我批改时加的附件列表 (与学生附件同样显示)
 */
public class ZuoyeMyDocListAdapter extends ZuoyeDocListAdapter {
    public ZuoyeMyDocListAdapter(Context context) {
        super(context);
    }
}
