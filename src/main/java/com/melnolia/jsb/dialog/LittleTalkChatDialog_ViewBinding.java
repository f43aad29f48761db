/*
 * Fills LittleTalkChatDialog's five view fields by looking each id up under a source view, and
 * clears them on unbind. ButterKnife.bind(this, customView) uses the two-argument constructor.
 * findRequiredViewAsType throws if an id is missing or has the wrong type, and the error message
 * names the field. unbind works once: a second call throws because target has already been
 * cleared.
 */
package com.melnolia.jsb.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;

public class LittleTalkChatDialog_ViewBinding implements Unbinder {
  private LittleTalkChatDialog target;

  @UiThread
  public LittleTalkChatDialog_ViewBinding(LittleTalkChatDialog target) {
    // Looks the views up under the window's decor view, which holds them only after a content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LittleTalkChatDialog_ViewBinding(LittleTalkChatDialog target, View source) {
    this.target = target;

    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.Et_content, "field 'mEtContent'", EditText.class);
    target.mRvLittleChat = Utils.findRequiredViewAsType(source, R.id.Rv_littleChat, "field 'mRvLittleChat'", RecyclerView.class);
    target.mReChat = Utils.findRequiredViewAsType(source, R.id.Re_chat, "field 'mReChat'", RelativeLayout.class);
    target.mRvLittleStudent = Utils.findRequiredViewAsType(source, R.id.Rv_littleStudent, "field 'mRvLittleStudent'", RecyclerView.class);
    target.mTabLittle = Utils.findRequiredViewAsType(source, R.id.Tab_little, "field 'mTabLittle'", XTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LittleTalkChatDialog target = this.target;
    // Guards against a double unbind, since target is set to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mRvLittleChat = null;
    target.mReChat = null;
    target.mRvLittleStudent = null;
    target.mTabLittle = null;
  }
}
