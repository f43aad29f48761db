/*
 * Shows one courseware's name, praise count, praise state and favourite state, and sends praise,
 * collect and cancel-collect requests when the matching row is tapped. The host passes the loaded
 * entity to getWaresByCourseId, which seeds isPraise and collect from it and draws the views. Each
 * successful request then changes the matching flag and redraws through the no-argument
 * setCourseInfo. The view is inflated once and reused when the view is recreated. Drawing is
 * skipped while no activity is attached or no entity has arrived.
 */
package com.melnolia.jsb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

public class VpIntroduceFragment extends Fragment implements View.OnClickListener {

    protected static final String BUNDLE_KEY = "/bundle/key";
    private String mValue;
    private View rootView;
    /**
     * Set in onAttach and cleared in onDetach; the redraw methods use it only to check that the
     * fragment is attached before touching resources and views.
     */
    private Activity mCtx = null;


    private TextView tv_introduce_coursename;

    private ImageView iv_introduce_praise;
    private TextView tv_introduce_praise_count;
    private ImageView iv_introduce_star;
    private ImageView iv_introduce_share;

    FrameLayout fl_lodding;  ImageView iv_no_content;
    private LinearLayout ll_introduce_praise;
    private LinearLayout ll_introduce_star;
    private LinearLayout ll_introduce_share;
    /**
     * Stays null until getWaresByCourseId runs, so taps on praise and favourite do nothing before
     * then.
     */
    private CourseWareInfoEntity mCourseWareInfoEntity;//课件信息；
    /**
     * Seeded from the entity's favourite flag, then set by the collect and cancel callbacks; it
     * decides which request a favourite tap sends.
     */
    private boolean collect = false;//是否收藏
    /**
     * Seeded from the entity, then flipped on every successful praise response, so a second
     * successful praise shows as unpraised again.
     */
    private boolean isPraise = false;//是否点赞


    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the same view tree and whatever it
        // already shows.
        if (rootView == null) {
            rootView = _inflater.inflate(R.layout.fragment_introduce, _container, false);
        }
        try {
            // A reused view may still be attached to its previous container, and Android lets a
            // view have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            iv_no_content = rootView.findViewById(R.id.iv_no_content);
            fl_lodding = rootView.findViewById(R.id.fl_lodding);

            tv_introduce_coursename = rootView.findViewById(R.id.tv_introduce_coursename);
            iv_introduce_praise = rootView.findViewById(R.id.iv_introduce_praise);
            tv_introduce_praise_count = rootView.findViewById(R.id.tv_introduce_praise_count);
            iv_introduce_star = rootView.findViewById(R.id.iv_introduce_star);
            iv_introduce_share = rootView.findViewById(R.id.iv_introduce_share);

            ll_introduce_praise = rootView.findViewById(R.id.ll_introduce_praise);
            ll_introduce_star = rootView.findViewById(R.id.ll_introduce_star);
            ll_introduce_share = rootView.findViewById(R.id.ll_introduce_share);

            ll_introduce_praise.setOnClickListener(this);
            ll_introduce_star.setOnClickListener(this);
            ll_introduce_share.setOnClickListener(this);


        } catch (Exception _e) {
            // A failure while finding views is only printed; the view is still returned, though
            // some click listeners may then be unset.
            _e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_introduce_praise:
                // The courseware id comes from the loaded entity, so nothing is sent until that
                // entity exists.
                if (null != mCourseWareInfoEntity) {
                    praiseCourseWare(mCourseWareInfoEntity.getData().getCourseWareId());
                }
                break;
            case R.id.ll_introduce_star:
                if (null != mCourseWareInfoEntity) {
                    // The current favourite flag picks the request: true sends cancel, false sends
                    // collect.
                    if (collect) {
                        cancelCollectCourseWare(mCourseWareInfoEntity.getData().getCourseWareId());
                    } else {
                        collectCourseWare(mCourseWareInfoEntity.getData().getCourseWareId());
                    }
                }
                break;
            case R.id.ll_introduce_share:
                showShare();
                break;
            default:
                break;
        }
    }

    /**
     * 取消收藏课件
     */
    private void cancelCollectCourseWare(int courseWareId) {
        // The id is sent as a string parameter. On error only the message is logged, so collect
        // and the star icon keep their old state.
        GetRequest getRequest = EasyHttp.get("api/course/cancelCollectCourseWare") //
                .params("courseWareId", courseWareId + "");
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                HttpLog.e("###############　ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // The flag changes only after the server answers; the no-argument redraw then
                // updates the star icon.
                collect = false;
                setCourseInfo();
            }
        });
    }

    /**
     * 收藏课件
     */
    private void collectCourseWare(int courseWareId) {
        GetRequest getRequest = EasyHttp.get("api/course/collectCourseWare") //
                .params("courseWareId", courseWareId + "");
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                HttpLog.e("###############　ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                collect = true;
                setCourseInfo();
            }
        });
    }

    /**
     * 课件赞
     */
    private void praiseCourseWare(int courseWareId) {
        // Sends the id plus a fixed projectid value; only success or error matters, and the
        // response body is not read.
        GetRequest getRequest = EasyHttp.get("api/course/praiseCourseWare") //
                .params("courseWareId", courseWareId + "")
                .params("projectid", "14");
        getRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                HttpLog.e("###############　ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // Toggles rather than sets, so the same request drives both praise and un-praise
                // on screen.
                isPraise = !isPraise;
                setCourseInfo();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public VpIntroduceFragment newInstance(String value) {
        final Bundle args = new Bundle();
        args.putString(BUNDLE_KEY, value);
        final VpIntroduceFragment fragment = new VpIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * A saved-state bundle takes precedence over the arguments; when both are null, mValue keeps
     * its previous value.
     */
    protected void init(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            mValue = bundle.getString(BUNDLE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes mValue under the same key that init reads, so a recreated fragment gets it back
        // from savedInstanceState.
        outState.putString(BUNDLE_KEY, mValue);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCtx = null;
    }


    private void setCourseInfo(CourseWareInfoEntity courseWareInfoEntity) {
        mCourseWareInfoEntity = courseWareInfoEntity;
        // The entity is stored before this guard, so a call while detached still keeps it for
        // later clicks and redraws.
        if (mCtx == null || mCourseWareInfoEntity == null) {
            return;
        }
        tv_introduce_coursename.setText(mCourseWareInfoEntity.getData().getCourseWareName());
        // Shows the server's count as-is, whereas the no-argument version adjusts it by the local
        // praise flag.
        tv_introduce_praise_count.setText(String.format("%s", mCourseWareInfoEntity.getData().getPraiseCount()));
        if(isPraise){
            iv_introduce_praise.setBackground(getResources().getDrawable(R.drawable.ic_praise_selected));
        }else{
            iv_introduce_praise.setBackground(getResources().getDrawable(R.drawable.ic_praise_normal));
        }
        if(collect){
            iv_introduce_star.setBackground(getResources().getDrawable(R.drawable.ic_star_selected));
        }else{
            iv_introduce_star.setBackground(getResources().getDrawable(R.drawable.ic_star_normal));
        }
    }

    private void setCourseInfo() {
        if (mCtx == null || mCourseWareInfoEntity == null) {
            return;
        }
        int praiseCount = mCourseWareInfoEntity.getData().getPraiseCount()
                - (mCourseWareInfoEntity.getData().isPraise() ? 1 : 0);
        tv_introduce_coursename.setText(mCourseWareInfoEntity.getData().getCourseWareName());
        if(isPraise){
            // Adds one for the local praise to the count without the loaded praise: an unpraised
            // server count of 5 shows 6 while isPraise is true, and 5 again once it is flipped back.
            tv_introduce_praise_count.setText(String.format("%s", (praiseCount + 1)));
            iv_introduce_praise.setBackground(getResources().getDrawable(R.drawable.ic_praise_selected));
        }else{
            iv_introduce_praise.setBackground(getResources().getDrawable(R.drawable.ic_praise_normal));
            // Negative counts are clamped, so a count of -1 shows as 0.
            praiseCount = praiseCount < 0 ? 0 : praiseCount;
            tv_introduce_praise_count.setText(String.format("%s", praiseCount));
        }

        if(collect){
            iv_introduce_star.setBackground(getResources().getDrawable(R.drawable.ic_star_selected));
        }else{
            iv_introduce_star.setBackground(getResources().getDrawable(R.drawable.ic_star_normal));
        }
    }

    public void getWaresByCourseId(CourseWareInfoEntity courseWareInfoEntity) {
        if (null != courseWareInfoEntity) {
            // The flags are copied before drawing; a null entity leaves them unchanged, and
            // setCourseInfo then stores null and returns early.
            isPraise = courseWareInfoEntity.getData().isPraise();
            collect = courseWareInfoEntity.getData().isFavorite();
        }
        setCourseInfo(courseWareInfoEntity);
    }




    private void showShare () {
    }

}
