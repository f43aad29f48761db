/*
 * Lists the students of a small-class live session: onCreateView inflates the layout and attaches
 * an adapter, and setStudents later replaces the adapter's list with the client list of a
 * TalkInitEntity.
 */
package com.melnolia.jsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.LittleTalkStudentAdapter;
import com.melnolia.jsb.entity.TalkInitEntity;

/**
 * 小班课直播学生列表Fragment
 */
public class LittleTalkStudentFragment extends Fragment {

    @BindView(R.id.Rv_littleStudent)
    RecyclerView mRvLittleStudent;

    public static LittleTalkStudentFragment newInstance() {
        Bundle args = new Bundle();
        LittleTalkStudentFragment fragment = new LittleTalkStudentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_little_talk_student, container, false);
        ButterKnife.bind(this, view);
        // A new adapter is made each time the view is created, so a list set before the view is
        // recreated is not carried over.
        mStudentAdapter=new LittleTalkStudentAdapter(getContext());
        mRvLittleStudent.setAdapter(mStudentAdapter);
        return view;
    }


    LittleTalkStudentAdapter mStudentAdapter;

    /**
     * Call only after onCreateView; before that, mStudentAdapter is null and this throws
     * NullPointerException, as it also does for a null talkInitEntity.
     */
    public void setStudents(TalkInitEntity talkInitEntity){
        mStudentAdapter.setList(talkInitEntity.getClient_list());
    }


}
