/*
 * Feeds a RecyclerView with shared posts, picking one of four row layouts per item and filling
 * each row from a ListBean. getItemViewType picks the layout from the info type and picture count.
 * onCreateViewHolder inflates the matching layout into a data-bound holder, and onBindViewHolder
 * fills in the title, author, time, exposure and share counts, the images and three click targets.
 * All these methods share the list in datas: setRes and setDatas replace it, addDatas appends and
 * removeItem deletes, and each change is followed by the matching RecyclerView notification.
 * Clicks are reported through OnTopItemCliclListener, which is set with setOnItemCliclListener.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.databinding.ItemShareTypeFourBinding;
import com.melnolia.jsb.databinding.ItemShareTypeOneBinding;
import com.melnolia.jsb.databinding.ItemShareTypeThreeBinding;
import com.melnolia.jsb.databinding.ItemShareTypeTwoBinding;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ShareFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    /**
     * Backing list read by getItemViewType, onBindViewHolder and getItemCount. setRes and setDatas
     * store the caller's own list object, so later addDatas and removeItem calls change that same
     * list.
     */
    protected List<ShareDataHomePageEntity.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Receives row, edit and share clicks. It may stay null, and every click handler below then
     * does nothing.
     */
    OnTopItemCliclListener mOnTopItemCliclListener;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder, so the
     * two methods must agree on these values.
     */
    public final int SHARE_TYPE_ONE = 1;
    public final int SHARE_TYPE_TWO = 2;
    public final int SHARE_TYPE_THREE = 3;
    public final int SHARE_TYPE_FOUR = 4;


    public ShareFragmentListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("ClassOneAdapter", "onCreateViewHolder: ");
        // Maps each view type to its row layout. The holder class chosen here is the one
        // onBindViewHolder later tests with instanceof to decide which views to fill.
        switch (viewType) {
            case SHARE_TYPE_ONE:
                return new ViewHolderOne(inflater.inflate(R.layout.item_share_type_one, parent, false));
            case SHARE_TYPE_TWO:
                return new ViewHolderTwo(inflater.inflate(R.layout.item_share_type_two, parent, false));
            case SHARE_TYPE_THREE:
                return new ViewHolderThree(inflater.inflate(R.layout.item_share_type_three, parent, false));
            case SHARE_TYPE_FOUR:
                return new ViewHolderFour(inflater.inflate(R.layout.item_share_type_four, parent, false));
        }
        // Reached only for a type code other than 1 to 4, which getItemViewType does not return.
        throw new IllegalStateException("Unexpected value: " + viewType);
    }

    /**
     * Replaces the list and redraws every row at once, with no per-item animation; setDatas below
     * does the same.
     */
    public void setRes(List<ShareDataHomePageEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setDatas(List<ShareDataHomePageEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 删除单行的方法
     *
     * @param position 需要删除的行的索引值
     */
    public void removeItem(int position) {
        datas.remove(position);
        //通知数据与界面重新绑定
        notifyItemRemoved(position);
        // Rows after the removed one shift up by one, so they are rebound, which refreshes the
        // position their click listeners captured at bind time. Example: removing index 2 of 6
        // items leaves 5 and rebinds indices 2 to 4.
        notifyItemRangeChanged(position, datas.size() - position);
    }


    public void addDatas(List<ShareDataHomePageEntity.DataBean.ListBean> list) {
        datas.addAll(list);
        // The inserted range starts at the old size. Example: 10 rows plus 5 new gives size 15, so
        // rows 10 to 14 are announced as inserted.
        notifyItemRangeInserted(datas.size() - list.size(), list.size());
    }


    @Override
    public int getItemViewType(int position) {
        // A position at or past the end of the list falls through to SHARE_TYPE_FOUR.
        if (datas.size() > position) {
            String infoType = datas.get(position).getInfoType();
            // Info type "1" always uses the video-cover layout, whatever the picture count.
            if ("1".equals(infoType)) {
                return SHARE_TYPE_TWO;
            } else {
                //按图片数量区分单图与多图
                int sum = datas.get(position).getComputerPicPaths().size();
                // One picture gives the single-image row and two or more give the three-image
                // grid. Zero pictures fall through to the text-only SHARE_TYPE_FOUR. Example: info
                // type "2" with 3 pictures returns SHARE_TYPE_THREE.
                if (sum == 1) {
                    return SHARE_TYPE_ONE;
                } else if (sum > 1) {
                    return SHARE_TYPE_THREE;
                }
            }
        }
        return SHARE_TYPE_FOUR;
    }

    public void setOnItemCliclListener(OnTopItemCliclListener onItemCliclListener) {
        this.mOnTopItemCliclListener = onItemCliclListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The click listeners below capture this position and bean, so each click reports the
        // values from the last time this row was bound.
        final ShareDataHomePageEntity.DataBean.ListBean bean = datas.get(position);

        String str_view_count = "";
        // Counts above 1000 are shown in thousands, truncated by integer division: 1500 views
        // gives "曝光1K+" and 2999 gives "曝光2K+", while exactly 1000 stays "曝光1000". Share counts
        // follow the same rule with the "分发" prefix.
        if (bean.getViewCount() > 1000) {
            str_view_count = String.format("曝光%sK+", String.valueOf(bean.getViewCount() / 1000l));
        } else {
            str_view_count = String.format("曝光%s", String.valueOf(bean.getViewCount()));
        }
        String str_share_count = "";
        if (bean.getShareCount() > 1000) {
            str_share_count = String.format("分发%sK+", String.valueOf(bean.getShareCount() / 1000l));
        } else {
            str_share_count = String.format("分发%s", String.valueOf(bean.getShareCount()));
        }

        if (holder instanceof ViewHolderOne) {
            ViewHolderOne holderOne = (ViewHolderOne) holder;
            holderOne.binding.TvTitle.setText(bean.getTitle());
            holderOne.binding.layout.TvName.setText(bean.getRealName());
            if (bean.getComputerPicPaths().size() > 0) {
                // The image URL is the domain stored in preferences under SP_ALLDOMAIN (empty
                // string if absent) followed by the first picture's source path. The error
                // drawable is shown if loading fails.
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getComputerPicPaths().get(0).getSourcePath())
                        .dontAnimate()
                        .error(R.drawable.ic_defaulit_school)
                        .into(holderOne.binding.TvCover);
            }
            // The creation time is divided by 1000 before DateTimeUtils formats it for display.
            holderOne.binding.layout.TvTime.setText(DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000));
            // A tap anywhere on the row reports OnItem. The edit icon and share area below report
            // OnEditItem and OnShareItem, and the same three listeners are set for every layout.
            holderOne.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnItem(position, bean);
                    }
                }
            });
            holderOne.binding.layout.ImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnEditItem(position, bean);
                    }
                }
            });
            holderOne.binding.layout.LLShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnShareItem(position, bean);
                    }
                }
            });
            holderOne.binding.layout.TvViewCount.setText(str_view_count);
            holderOne.binding.layout.TvShareCount.setText(str_share_count);
        } else if (holder instanceof ViewHolderTwo) {
            ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
            holderTwo.binding.TvTitle.setText(bean.getTitle());
            holderTwo.binding.layout.TvName.setText(bean.getRealName());
            if (bean.getComputerPicPaths().size() > 0) {
                // Video rows show the first picture as the cover image in ImgVideoCover.
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getComputerPicPaths().get(0).getSourcePath())
                        .dontAnimate()
                        .error(R.drawable.ic_defaulit_school)
                        .into(holderTwo.binding.ImgVideoCover);
            }
            holderTwo.binding.layout.TvTime.setText(DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000));
            holderTwo.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnItem(position, bean);
                    }
                }
            });
            holderTwo.binding.layout.ImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnEditItem(position, bean);
                    }
                }
            });
            holderTwo.binding.layout.LLShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnShareItem(position, bean);
                    }
                }
            });
            holderTwo.binding.layout.TvViewCount.setText(str_view_count);
            holderTwo.binding.layout.TvShareCount.setText(str_share_count);
        } else if (holder instanceof ViewHolderThree) {
            ViewHolderThree holderThree = (ViewHolderThree) holder;
            holderThree.binding.TvTitle.setText(bean.getTitle());
            holderThree.binding.layout.TvName.setText(bean.getRealName());
            holderThree.binding.layout.TvTime.setText(DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000));
            // Up to three pictures fill ImgOne, ImgTwo and ImgThree in order. Pictures after the
            // third are not shown, and a slot with no matching picture gets no new load.
            if (bean.getComputerPicPaths().size() > 0) {
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getComputerPicPaths().get(0).getSourcePath())
                        .dontAnimate()
                        .error(R.drawable.ic_defaulit_school)
                        .into(holderThree.binding.ImgOne);
            }
            if (bean.getComputerPicPaths().size() > 1) {
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getComputerPicPaths().get(1).getSourcePath())
                        .dontAnimate()
                        .error(R.drawable.ic_defaulit_school)
                        .into(holderThree.binding.ImgTwo);
            }
            if (bean.getComputerPicPaths().size() > 2) {
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getComputerPicPaths().get(2).getSourcePath())
                        .dontAnimate()
                        .error(R.drawable.ic_defaulit_school)
                        .into(holderThree.binding.ImgThree);
            }

            holderThree.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnItem(position, bean);
                    }
                }
            });

            holderThree.binding.layout.ImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnEditItem(position, bean);
                    }
                }
            });

            holderThree.binding.layout.LLShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnShareItem(position, bean);
                    }
                }
            });


            holderThree.binding.layout.TvViewCount.setText(str_view_count);
            holderThree.binding.layout.TvShareCount.setText(str_share_count);
        } else if (holder instanceof ViewHolderFour) {
            // Text-only row: no picture is loaded, and the text, time, counts and click targets
            // match the other layouts.
            ViewHolderFour holderFour = (ViewHolderFour) holder;
            holderFour.binding.TvTitle.setText(bean.getTitle());
            holderFour.binding.layout.TvName.setText(bean.getRealName());
            holderFour.binding.layout.TvTime.setText(DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000));
            holderFour.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnItem(position, bean);
                    }
                }
            });

            holderFour.binding.layout.ImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnEditItem(position, bean);
                    }
                }
            });

            holderFour.binding.layout.LLShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopItemCliclListener != null) {
                        mOnTopItemCliclListener.OnShareItem(position, bean);
                    }
                }
            });


            holderFour.binding.layout.TvViewCount.setText(str_view_count);
            holderFour.binding.layout.TvShareCount.setText(str_share_count);

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so the RecyclerView shows no rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    /**
     * Holds the data binding created from the inflated single-image row. The other three holders
     * do the same for their own layouts.
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {
        ItemShareTypeOneBinding binding;

        public ViewHolderOne(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    public class ViewHolderTwo extends RecyclerView.ViewHolder {
        ItemShareTypeTwoBinding binding;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }


    public class ViewHolderThree extends RecyclerView.ViewHolder {
        ItemShareTypeThreeBinding binding;

        public ViewHolderThree(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    public class ViewHolderFour extends RecyclerView.ViewHolder {
        ItemShareTypeFourBinding binding;

        public ViewHolderFour(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    /**
     * Each callback gets the adapter position and the bean as captured when the row was last
     * bound.
     */
    public interface OnTopItemCliclListener {
        void OnItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean);

        void OnEditItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean);

        void OnShareItem(int position, ShareDataHomePageEntity.DataBean.ListBean bean);
    }


}
