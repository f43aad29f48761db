/*
 * Assigns the chat fragment's input box and message list from the inflated layout by id, and
 * unbind clears both fields; a second unbind throws because target is nulled first.
 */
package com.melnolia.jsb.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class LittleTalkChatFragment_ViewBinding implements Unbinder {
  private LittleTalkChatFragment target;

  public LittleTalkChatFragment_ViewBinding(LittleTalkChatFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or holds another view type.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.Et_content, "field 'mEtContent'", EditText.class);
    target.mRvLittleChat = Utils.findRequiredViewAsType(source, R.id.Rv_littleChat, "field 'mRvLittleChat'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LittleTalkChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mRvLittleChat = null;
  }
}
