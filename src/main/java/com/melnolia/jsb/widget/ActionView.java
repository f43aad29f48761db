/*
 * A floating menu: tapping the add button fans a set of child views out from the button's spot to
 * their laid-out places, or pulls them back in. After the first layout, onMeasure records the
 * button's position and each child's position in shared fields, then collapses the menu at once
 * with close(0). open and close animate every child's X, Y and scale, and store each running
 * AnimatorSet so cancel can stop it before the next toggle. crtState holds the open state and must
 * be set before createAnimation runs, since the scale range is read from it.
 */
package com.melnolia.jsb.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.RippleView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActionView extends FrameLayout {
    private FrameLayout mFLadd;
    private RippleView mImgAdd;
    /**
     * Position of mFLadd, recorded in onMeasure; every child collapses to and expands from this
     * point. It stays null until that recording.
     */
    private float[] rightXY = null;
    private Boolean crtState = false;
    private long defaultDuration = 200;
    /**
     * Each child of childe_fl mapped to its expanded X and Y, captured once in onMeasure.
     */
    private HashMap<View, float[]> mViewHashMap = new HashMap<>();
    /**
     * Animations started for each child, keyed by view so a new toggle replaces entries rather
     * than adding to them; cancel empties it.
     */
    private HashMap<View, AnimatorSet> mAnimatorSetHashMap = new HashMap<>();
    /**
     * Keeps the position capture in onMeasure to a single run, so later passes never re-read
     * positions while children are animating.
     */
    private boolean isMeasureComplete = false;
    private ImageView mRight_iv;
    private View mRightView;

    public ActionView(Context context) {
        super(context);
        init();
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.kzsk_action_view, this);
        mRight_iv = findViewById(R.id.right_iv);
        mFLadd = findViewById(R.id.Fl_add);
        mImgAdd = findViewById(R.id.Img_add);
        mRightView = findViewById(R.id.right_view);

        //add按钮的点击事件
        mImgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops any unfinished fan animation first, so a quick second tap does not leave
                // two animators writing the same view's X and Y.
                cancel();
                if (crtState) {
                    close();
                } else {
                    open();
                }
            }
        });

    }

    /**
     * 取消方法
     */
    private void cancel() {
        for (Map.Entry<View, AnimatorSet> entry : mAnimatorSetHashMap.entrySet()) {

            entry.getValue().cancel();
        }
        mAnimatorSetHashMap.clear();
    }

    /**
     * 关闭方法
     */
    public void close() {
        close(defaultDuration);
    }

    public void close(long duration) {
        // Must be set before createAnimation runs, because that method picks the 1.0 to 0.6 shrink
        // from this flag.
        crtState = false;
        // The add icon turns back from 45 to 0 degrees; rotation always takes 200 ms, even when
        // duration is 0.
        rotation(mImgAdd, 45, 0);
        for (Map.Entry<View, float[]> entry : mViewHashMap.entrySet()) {

            View entryKey = entry.getKey();

            // Each child moves from its own recorded position to rightXY, the button's position.
            AnimatorSet animatorSet = createAnimation(entry.getValue(), rightXY, entryKey, duration);
            mAnimatorSetHashMap.put(entryKey, animatorSet);
        }
        // Listeners get onOpen(false) here, including from the first close(0) in onMeasure.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onOpen(crtState);

        mRightView.setBackgroundResource(R.drawable.button_default);


    }

    /**
     * 打开方法
     */
    public void open() {
        open(defaultDuration);
    }

    public void open(long duration) {
        // Set first so createAnimation grows the children from 0.6 to 1.0 scale.
        crtState = true;
        rotation(mImgAdd, 0, 45);
        Iterator<Map.Entry<View, float[]>> iterator = mViewHashMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<View, float[]> stringEntry = iterator.next();

            View entryKey = stringEntry.getKey();
            float[] value = stringEntry.getValue();
            // The reverse of close: from the button's position out to the child's recorded spot.
            AnimatorSet animatorSet = createAnimation(rightXY, value, entryKey, duration);
            mAnimatorSetHashMap.put(entryKey, animatorSet);

        }
        if (mOnItemClickListener != null)
        mOnItemClickListener.onOpen(crtState);

        mRightView.setBackgroundResource(R.drawable.button_ripple);
    }

    /**
     * 获取当前布尔值的
     */
    public Boolean getCrtState() {
        return crtState;
    }

    /**
     * 动画创建
     *
     * @param start  起始的位置
     * @param end    结束的位置
     * @param view   view
     * @param length 时长
     */
    private AnimatorSet createAnimation(float[] start, float[] end, final View view, long length) {

        // Builds one set of animators for a single view and starts it at once; the set is returned
        // so callers can store it and cancel it later. start and end each need at least two
        // entries, x then y.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(length);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start[0], end[0]);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();

                view.setX(animatedValue);
            }
        });


        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(start[1], end[1]);

        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float animatedValue = (float) animation.getAnimatedValue();

                view.setY(animatedValue);
            }
        });
        // The range follows crtState at call time: true gives 0.6 to 1.0 (opening), false gives
        // 1.0 to 0.6 (closing).
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(crtState ? 0.6f : 1.0f, crtState ? 1.0f : 0.6f);

        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float animatedValue = (float) animation.getAnimatedValue();
                view.setScaleX(animatedValue);
                view.setScaleY(animatedValue);
            }
        });

        animatorSet.playTogether(valueAnimator, valueAnimator1, valueAnimator2);
        animatorSet.start();

        return animatorSet;
    }


    public void rotation(View view, int start, int end) {

        // Animates the view's rotation property in degrees; the set plays this one animator with a
        // fixed 200 ms duration.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //ViewGroup 里面是包裹被添加进来操作的
        final ViewGroup childe_fl = findViewById(R.id.childe_fl);

        // getWidth is nonzero only after childe_fl has been laid out, so earlier measure passes
        // skip this block, and the flag stops it from running twice.
        if (childe_fl.getWidth() > 0 && isMeasureComplete == false) {
            isMeasureComplete = true;


            // The add container's current position becomes the collapsed point for every child.
            rightXY = new float[]{mFLadd.getX(), mFLadd.getY()};
            mViewHashMap.clear();
            int childCount = childe_fl.getChildCount();

            for (int i = 0; i < childCount; i++) {
                // Copied per child so the click listener reports that child's index within
                // childe_fl.
                final int finalI = i;

                View childAt = childe_fl.getChildAt(i);

                // getX and getY include translation; this runs before any animation, so it records
                // where layout placed the child.
                mViewHashMap.put(childAt, new float[]{childAt.getX(), childAt.getY()});
                childAt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onItemClick(childAt, finalI);
                    }
                });
            }

            for (Map.Entry<View, float[]> entry : mViewHashMap.entrySet()
            ) {
                entry.getKey().setVisibility(VISIBLE);
            }
            // Zero-length animations move every child onto the button and shrink it to 0.6, so the
            // menu starts closed.
            close(0);

        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick gets the tapped child and its index in childe_fl; onOpen gets the state that
     * open or close has just set.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onOpen(Boolean isOpen);
    }

}
