/*
 * Shows a homework's page images plus a trailing "add" placeholder, tracks which page is selected,
 * and reports selection and delete taps to an OnItemClickListener. setFiles installs the list and
 * appends a placeholder entity (null bitmap, empty URL) when there are fewer than nine pages.
 * onBindViewHolder loads network pages through Glide and caches each bitmap in its entity. Tapping
 * the placeholder makes a blank white canvas through addItem and addListItem, which inserts it
 * just before the placeholder. mLastIndex and mSelectIndex hold the highlighted position, and
 * refreshItem(int, int) moves the cover overlay between them. setWhiteWidthAndHeight must be given
 * non-zero sizes before any canvas can be added.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.entity.HomeworkImgEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;

public class HomeWorkPicAdapter extends RecyclerView.Adapter<HomeWorkPicAdapter.ViewHolder> {
    /**
     * The page highlighted on the first bind. Its network load completing also fires the initial
     * OnItemListener call.
     */
    private int mFirstSelect = 0; //第一个默认选中的图片
    ArrayList<HomeworkImgEntity> mLists;
    Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected yet. The default-selection branch in onBindViewHolder runs only
     * while mLastIndex is still -1.
     */
    private int mSelectIndex = -1; //选中的index
    private int mLastIndex = -1; //过去选中的index
    /**
     * Canvas size used by addItem. If either value is 0, a toast is shown instead of adding a
     * canvas.
     */
    private int mHeight = 0;
    private int mWidth = 0;
    /**
     * Size of the list given to setFiles, taken before the placeholder is appended.
     */
    int originalCount = 0;//原来数量
    int addImgCount = 0;//加了多少图片
    int addWhiteCount = 0;//加了多少空白
    boolean isRefreshItem = false;//是否刷新了item

    public HomeWorkPicAdapter(Context context, int selectPosition) {
        mContext = context;
        mLists = new ArrayList<>();
        this.mFirstSelect = selectPosition;
    }

    /**
     * Returns the live backing list, placeholder included when present, so changes made by the
     * caller act directly on the adapter.
     */
    public ArrayList<HomeworkImgEntity> getLists() {
        return mLists;
    }

    public void removeEnd() {
        mLists.remove(mLists.size() - 1);
    }

    public void setWhiteWidthAndHeight(int height, int width) {
        this.mHeight = height;
        this.mWidth = width;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The caller's list is adopted, not copied, and gets the placeholder appended. Example: 3
     * pages become 4 items with the placeholder at index 3, while 9 pages stay at 9 items with no
     * placeholder.
     */
    public void setFiles(ArrayList<HomeworkImgEntity> list) {
        mLists = list;
        originalCount = mLists.size();
        if (mLists.size() < 9) {
            //添加加号
            HomeworkImgEntity imgEntity = new HomeworkImgEntity();
            imgEntity.setResource(null);
            imgEntity.setImageUrl("");
            mLists.add(imgEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Assumes the last element is the placeholder. Example: 4 items (3 pages + placeholder) puts
     * the canvas at index 3 and moves the placeholder to 4, and the insert is announced at size-2
     * = 3. A size of 10 means nine canvases plus the placeholder. The "add" type is what makes the
     * delete button appear for this entity.
     */
    public void addListItem(Bitmap one) {
        if (mLists.size() == 10) {
            ToastCenter.makeText(mContext, "无法增加更多画布", Toast.LENGTH_SHORT).show();
            return;
        }
        HomeworkImgEntity entity1 = new HomeworkImgEntity();
        entity1.setResource(one);
        entity1.setOriginalBitmap(one);
        entity1.setImgType("add");
        entity1.setImageUrl("");
        mLists.add(mLists.size() - 1, entity1);
        notifyItemRangeInserted(mLists.size() - 2, 1);
        for (HomeworkImgEntity item : mLists) {
            Log.d("添加的数据", item.toString());
        }
    }

    /**
     * Sets both the shown bitmap and the edited bitmap. Only the upper bound is checked, so a
     * position at or past the end is ignored.
     */
    public void setBitmap(int position, Bitmap bitmap) {
        if (mLists.size() > position) {
            mLists.get(position).setResource(bitmap);
            mLists.get(position).setBitmapEdit(bitmap);
            notifyItemChanged(position);
        }
    }

    /**
     * Drops edits by clearing the edited bitmap and showing the original bitmap kept from loading
     * or creation. The listener is then told with isEdit false so it can show the restored page.
     */
    public void refreshItem(int position) {
        mLists.get(position).setBitmapEdit(null);
        isRefreshItem = true;
        Bitmap src = mLists.get(position).getOriginalBitmap();
        mLists.get(position).setResource(src);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.OnItemListener(position, mLists.get(position), false);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public HomeWorkPicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_homework_imgs, parent, false);

        return new ViewHolder(v);
    }

    /**
     * If the removed page was highlighted, the highlight falls to index 0 and the listener is
     * told. Rows after the gap are rebound because their click handlers captured their old
     * positions.
     */
    public void removeItem(int position) {
        //移除当前元素图片
        boolean isPick = mLists.get(position).isCheckPic();
        mLists.remove(position);
        if (!isPick && mLastIndex > position) {
            mLastIndex--;
            mSelectIndex = mLastIndex;
        }
        if (isPick && mLists.size() > 0) {
            //删除了选中的图片会自动选中第一个图片
            mLists.get(0).setCheckPic(true);
            notifyItemChanged(0);
            if (mOnItemClickListener != null) {
                mSelectIndex = 0;
                mOnItemClickListener.OnItemListener(0, mLists.get(0), false);
                mLastIndex = 0;
            }
        }
        notifyItemRemoved(position);//删除动画
        notifyItemRangeChanged(position, mLists.size() - position);//删除后更新列表
    }

    /**
     * Either index may be -1 to skip it. Both rows are rebound so the cover overlay follows the
     * checkPic flags.
     */
    public void refreshItem(int lastIndex, int selectIndex) {
        if (-1 != lastIndex) {
            mLists.get(lastIndex).setCheckPic(false);
            notifyItemChanged(lastIndex);
        }

        if (-1 != selectIndex) {
            mLists.get(selectIndex).setCheckPic(true);
            notifyItemChanged(selectIndex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeWorkPicAdapter.ViewHolder holder, final int position) {
        final HomeworkImgEntity bean = mLists.get(position);
        holder.mImgPic.setTag(R.id.Img_pic, bean);
        // Reset every bind because a recycled holder may have hidden it while showing the
        // placeholder.
        holder.mImgEdit.setVisibility(View.VISIBLE);
        // Three cases: an entity holding a bitmap shows it directly; a null bitmap with a URL
        // loads from the stored domain prefix plus the URL; a null bitmap with an empty URL is the
        // add placeholder.
        if (bean.getResource() == null) {//没有图片时从网络加载,无地址则为加号
            if (!"".equals(bean.getImageUrl())) {
                GlideUtils.load(mContext, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")
                        + bean.getImageUrl())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.image_default)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Caching the bitmap in the entity sends later binds down the
                                // direct branch. It also gives refreshItem an original to restore.
                                bean.setResource(bitmap);
                                bean.setOriginalBitmap(bitmap);
                                if (holder.mImgPic.getTag(R.id.Img_pic) == bean) {
                                    holder.mImgPic.setImageBitmap(bitmap);
                                }
                                if (mOnItemClickListener != null) {
                                    if (position == mFirstSelect) { //加载完成进行选中动画
                                        mOnItemClickListener.OnItemListener(position, bean, false);
                                    }
                                }
                            }

                        });
            } else {
                holder.mImgPic.setImageResource(R.drawable.ic_feedback_addpic);
                holder.mImgEdit.setVisibility(View.GONE);
            }
        } else {
            holder.mImgPic.setImageBitmap(bean.getResource());
        }
        holder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnDelWhite(position, bean, true);
                }
            }
        });
        // The delete icon shows only for entities that have an image type, such as canvases from
        // addListItem.
        holder.mImgDel.setVisibility(TextUtils.isEmpty(bean.getImgType()) ? View.GONE : View.VISIBLE);
        holder.mViewCover.setVisibility(bean.isCheckPic() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null bitmap with an empty URL marks the placeholder, so a tap on it adds a
                // canvas instead of selecting.
                if (bean.getResource() == null && "".equals(bean.getImageUrl())) {
                    addItem();
                    return;
                }
                if (mOnItemClickListener != null) {
                    // Tapping the already highlighted page does nothing.
                    if (mLastIndex == position) {
                        return; //点击只有不一样的部分才进行动画
                    }
                    mSelectIndex = position;
                    refreshItem(mLastIndex, mSelectIndex);
                    mOnItemClickListener.OnItemListener(position, bean, true);
                    mLastIndex = mSelectIndex;
                }
            }
        });

        // The default highlight is applied at most once: only while mLastIndex is -1 and only for
        // the row at mFirstSelect.
        if (-1 == mLastIndex && mFirstSelect == position) { //只加载一次,默认
            mSelectIndex = mFirstSelect;
            mLastIndex = mFirstSelect;
            holder.mViewCover.setVisibility(View.VISIBLE);
            bean.setCheckPic(true);
        }

    }

    private void addItem() {
        if (mHeight != 0 && mWidth != 0) {
            // A white RGB_565 bitmap at the configured size, handed to addListItem.
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
            bitmap.eraseColor(Color.parseColor("#FFFFFF"));
            addListItem(bitmap);
        } else {
            ToastCenter.makeText(mContext, "新建画布宽高宽高为0", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the visible count at 10.
        if (mLists.size() > 9) //满了则不计算最后一个+
            return 10;
        return mLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Img_pic)
        ImageView mImgPic;
        @BindView(R.id.View_cover)
        View mViewCover;
        @BindView(R.id.Img_edit)
        ImageView mImgEdit;
        @BindView(R.id.Img_del)
        ImageView mImgDel;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * OnItemListener gets isEdit true for user taps and false for selections the adapter makes
     * itself. OnDelWhite only reports the delete tap; the adapter removes nothing on it.
     */
    public interface OnItemClickListener {
        void OnItemListener(int position, HomeworkImgEntity entity, boolean isEdit);

        void OnDelWhite(int position, HomeworkImgEntity entity, boolean isEdit);
    }
}
