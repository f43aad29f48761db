/*
 * Shows the members of a live discussion group in a list, with a placeholder frame in its place
 * when there are no members. The owning code passes the member list in through initTalkList or
 * setTalkList, and each refresh either builds the TalkClientAdapter once or pushes the new list
 * into the existing adapter. Two toggle icons (raise hand and mute) combine into a filter string
 * for the adapter. A search dialog supplies a student name that goes to the adapter through a
 * second refresh path. The close button clears that name again.
 */
package com.melnolia.jsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.dialog.LiveSearchStudentDialog;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.websocket.TalkClientAdapter;

import java.util.ArrayList;

public class Live_UserFragment extends Fragment {

    @BindView(R.id.Ck_raise)
    ImageView mCkRaise;
    @BindView(R.id.Ck_black)
    ImageView mCkBlack;
    @BindView(R.id.Img_search)
    ImageView mImgSearch;
    @BindView(R.id.Tv_searchName)
    TextView mTvSearchName;
    @BindView(R.id.Img_closeSearch)
    ImageView mImgCloseSearch;
    @BindView(R.id.LL_searchName)
    LinearLayout mLLSearchName;

    private TalkClientAdapter talkClientAdapter; //讨论组适配器
    /**
     * Holds the caller's list object itself, not a copy, and every refresh method reads it; null
     * and empty are both treated as "no members".
     */
    private ArrayList<TalkInitEntity.ClientListBean> client_list; //讨论组 聊天成员集合

    /**
     * Set each time onCreateView runs.
     */
    public ListView mLvTalkChats; //讨论组消息列表
    public FrameLayout mFlLiveNoRaise;
    /**
     * One of "all", "raise", "black" or "twoType", derived from checkRaise and checkBlack in
     * onViewClicked.
     */
    String mSelectType="all";
    boolean checkRaise=false,checkBlack=false;
    /**
     * Created on the first search tap and reused after that, so its edit listener is registered
     * only once.
     */
    LiveSearchStudentDialog mStudentDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_user, container, false);
        // These two views are looked up by hand because they are not ButterKnife fields;
        // ButterKnife then binds the rest.
        mLvTalkChats = (ListView) view.findViewById(R.id.lv_talk_chats);
        mFlLiveNoRaise = (FrameLayout) view.findViewById(R.id.fl_live_no_raise);
        if (talkClientAdapter != null) {
            mLvTalkChats.setAdapter(talkClientAdapter);
            mLvTalkChats.setVerticalScrollBarEnabled(false);
            mLvTalkChats.setFastScrollEnabled(false); //防止列表左侧 出现快速滑动的图标
        }
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载初始消息成员
     *
     * @param dataList
     * @param onItemClickListener
     */
    public void initTalkList(ArrayList<TalkInitEntity.ClientListBean> dataList, AdapterView.OnItemClickListener onItemClickListener) {
        // Needs onCreateView to have run first, because mLvTalkChats is only assigned there.
        this.client_list = dataList;
        refreshTalksListView();
        // The item click listener is attached only here; later setTalkList calls keep whichever
        // listener was set last.
        mLvTalkChats.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 加载讨论组
     */
    public void refreshTalksListView() {
        // A null or empty list hides the ListView and shows the no-one-speaking frame; otherwise
        // the reverse.
        if (client_list == null || client_list.size() == 0) {
            //无人发言
            mLvTalkChats.setVisibility(View.GONE);
            mFlLiveNoRaise.setVisibility(View.VISIBLE);
        } else {
            mLvTalkChats.setVisibility(View.VISIBLE);
            mFlLiveNoRaise.setVisibility(View.GONE);
        }
        // The adapter is built lazily on the first refresh with just the list, so the current
        // mSelectType reaches it only through setDataRefresh on later calls.
        if (talkClientAdapter == null) {
            talkClientAdapter = new TalkClientAdapter(getActivity(), client_list);
            mLvTalkChats.setAdapter(talkClientAdapter);
            mLvTalkChats.setVerticalScrollBarEnabled(false);
            mLvTalkChats.setFastScrollEnabled(false); //防止列表左侧 出现快速滑动的图标
        } else {
            talkClientAdapter.setDataRefresh(client_list,mSelectType);
        }
    }

    /**
     * Same visibility and lazy adapter set-up as refreshTalksListView, but later calls pass a
     * student name to setDataRefreshTxt instead of the filter type.
     */
    public void refreshTalksListView2(String studentName) {
        if (client_list == null || client_list.size() == 0) {
            //无人发言
            mLvTalkChats.setVisibility(View.GONE);
            mFlLiveNoRaise.setVisibility(View.VISIBLE);
        } else {
            mLvTalkChats.setVisibility(View.VISIBLE);
            mFlLiveNoRaise.setVisibility(View.GONE);
        }
        if (talkClientAdapter == null) {
            talkClientAdapter = new TalkClientAdapter(getActivity(), client_list);
            mLvTalkChats.setAdapter(talkClientAdapter);
            mLvTalkChats.setVerticalScrollBarEnabled(false);
            mLvTalkChats.setFastScrollEnabled(false); //防止列表左侧 出现快速滑动的图标
        } else {
            talkClientAdapter.setDataRefreshTxt(client_list,studentName);

        }
    }
    /**
     * 设置讨论组成员
     *
     * @param dataList
     */
    public void setTalkList(ArrayList<TalkInitEntity.ClientListBean> dataList) {
        // Swaps in the new list and refreshes while keeping the existing click listener.
        this.client_list = dataList;
        refreshTalksListView();
    }


    @OnClick({R.id.Ck_raise, R.id.Ck_black, R.id.Img_search, R.id.Img_closeSearch})
    public void onViewClicked(View view) {
        // This guard covers all four buttons, including closing the search, so nothing changes
        // until a list has been supplied.
        if (client_list==null){
            ToastCenter.makeText(getContext(),"数据为空",Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.Ck_raise://举手
                // The toggle state is read back from the icon itself, by comparing the current
                // drawable's constant state with the "false" icon's.
                if (mCkRaise.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_jushou_false).getConstantState())) {
                    mCkRaise.setImageResource(R.drawable.icon_jushou_true);
                    checkRaise = true;
                } else {
                    mCkRaise.setImageResource(R.drawable.icon_jushou_false);
                    checkRaise = false;
                }

                // Example: with raise on and mute off this gives "raise"; turning mute on next
                // gives "twoType"; turning both off gives "all".
                if (checkRaise && checkBlack) {
                    mSelectType = "twoType";//2中情况都有
                } else {
                    if (checkRaise) {
                        mSelectType = "raise";
                    } else if (checkBlack) {
                        mSelectType = "black";
                    } else {
                        mSelectType = "all";
                    }
                }
                refreshTalksListView();
                break;
            case R.id.Ck_black://禁言
                if (mCkBlack.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_jinyan_false).getConstantState())) {
                    mCkBlack.setImageResource(R.drawable.icon_jinyan_true);
                    checkBlack=true;
                } else {
                    mCkBlack.setImageResource(R.drawable.icon_jinyan_false);
                    checkBlack=false;
                }

                if (checkRaise && checkBlack) {
                    mSelectType = "twoType";//2中情况都有
                } else {
                    if (checkRaise) {
                        mSelectType = "raise";
                    } else if (checkBlack) {
                        mSelectType = "black";
                    } else {
                        mSelectType = "all";
                    }
                }
                refreshTalksListView();

                break;
            case R.id.Img_search://搜索
                // The listener swaps the search icon for the name bar, shows the chosen name and
                // refreshes the list with it.
                if (mStudentDialog==null) {
                    mStudentDialog = new LiveSearchStudentDialog(getActivity());
                    mStudentDialog.setOnEditListener(new LiveSearchStudentDialog.OnEditListener() {
                        @Override
                        public void editListener(String studentName) {
                           mLLSearchName.setVisibility(View.VISIBLE);
                           mImgSearch.setVisibility(View.GONE);
                           mTvSearchName.setText(studentName);
                           refreshTalksListView2(studentName);
                        }
                    });
                }
                mStudentDialog.show();
                break;
            case R.id.Img_closeSearch://搜索关闭
                // Passes an empty name to the adapter, then restores the search icon and hides the
                // name bar.
                refreshTalksListView2("");
                mImgSearch.setVisibility(View.VISIBLE);
                mLLSearchName.setVisibility(View.GONE);
                break;
        }
    }

}
