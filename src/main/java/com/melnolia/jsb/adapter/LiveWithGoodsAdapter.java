/*
 * Backs a RecyclerView of live-room products, each either a course (shop type "1") or a bundle
 * good (shop type "2"), bound through data binding to item_livewithgoods. onBindViewHolder formats
 * the price, picks the corner icon and cover image by type, and labels the push button from the
 * item's state. A tap on that button sends the wanted action, shop id, type and position to the
 * OnItemPushListener. itemRefresh then writes the resulting state back into the same list and
 * redraws only that row.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.databinding.ItemLivewithgoodsBinding;
import com.melnolia.jsb.entity.LiveWithGoodsEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class LiveWithGoodsAdapter extends RecyclerView.Adapter<LiveWithGoodsAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount and addDatas work before setDatas. After setDatas the adapter
     * holds the caller's list and addDatas appends into it.
     */
    protected List<LiveWithGoodsEntity.DataBean> datas=new ArrayList<>();
    OnItemPushListener mOnItemPushListener;
    private LayoutInflater inflater;
    private Context context;
    public LiveWithGoodsAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("ClassOneAdapter", "onCreateViewHolder: ");
        View view=inflater.inflate(R.layout.item_livewithgoods,null);
        LiveWithGoodsAdapter.ViewHolder holder=new LiveWithGoodsAdapter.ViewHolder(view);
        return holder;
    }

    public List<LiveWithGoodsEntity.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveWithGoodsEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void addDatas(List<LiveWithGoodsEntity.DataBean> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    //根据当前状态，刷新一个item
    public void itemRefresh(String state,int postion){
        // Maps the action code sent to the listener back to a stored state: "0" (cancel) gives
        // "1", anything else gives "2", which onBindViewHolder shows as "cancel push". Positions
        // outside the list, including -1, are ignored.
        if (postion>=0&&datas.size()>postion){
            datas.get(postion).setState("0".equals(state)?"1":"2");
            notifyItemChanged(postion);
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both images are hidden first because holders are reused; each shop-type branch re-shows
        // only its own image, and other types show neither.
        holder.binding.ImgGoods.setVisibility(View.GONE);
        holder.binding.ImgLesson.setVisibility(View.GONE);
        final LiveWithGoodsEntity.DataBean bean=datas.get(position);
        if ("1".equals(bean.getShopType())){//课程
            //立即购买按钮显示（直播间商品价格为0的话显示免费）
            if (bean.getPrice() == 0.0f) {
                // A zero price shows the word for free, still followed by the day count when the
                // deadline is non-zero.
                if (bean.getDeadline() == 0) {
                    holder.binding.TvPrice.setText("免费");
                } else {
                    holder.binding.TvPrice.setText(String.format("免费 / %d天", bean.getDeadline()));
                }
            } else {
                // Prices are in hundredths: a price of 1990 with a deadline of 30 shows as "￥19.90
                // / 30天", and a deadline of 0 drops the day suffix.
                if (bean.getDeadline() == 0) {
                    holder.binding.TvPrice.setText(String.format("￥%.2f", bean.getPrice() / 100.0f));
                } else {
                    holder.binding.TvPrice.setText(String.format("￥%.2f / %d天", bean.getPrice() / 100.0f, bean.getDeadline()));
                }
            }
            //修改图标
            holder.binding.ImgCorner.setImageResource(R.drawable.icon_livegoods_corner_lesson);
            //显示图片
            holder.binding.ImgLesson.setVisibility(View.VISIBLE);
            // The cover path is appended to the domain prefix kept in app preferences under
            // AppConstant.SP_ALLDOMAIN, and a failed load shows the default school drawable.
            String url= MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+bean.getCover();
            GlideUtils.load(context,url).dontAnimate().centerCrop()
                    .error(R.drawable.ic_defaulit_school).into(holder.binding.ImgLesson);

        }else if ("2".equals(bean.getShopType())){//套餐商品
            //立即购买按钮显示（商品价格为0的话显示免费）
            if (bean.getStandardsPrice() != null) {
                // A comma marks two prices in hundredths, so "1000,2500" shows as "￥10.00 ~
                // ￥25.00". If either part fails to parse, the exception is only printed and the
                // price text keeps whatever it held before. A null standardsPrice also leaves it
                // untouched.
                if (bean.getStandardsPrice().contains(",")) {
                    String[] arr = bean.getStandardsPrice().split(",");
                    try {
                        float max = Float.parseFloat(arr[0]) / 100.0f;
                        float min = Float.parseFloat(arr[1]) / 100.0f;
                        holder.binding.TvPrice.setText(String.format("￥%.2f ~ ￥%.2f", max, min));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a range the single price is used, with zero shown as free and no day
                    // suffix for goods.
                    if (bean.getPrice() == 0.0f) {
                        holder.binding.TvPrice.setText("免费");
                    } else {
                        holder.binding.TvPrice.setText(String.format("￥%.2f", bean.getPrice() / 100.0f));
                    }
                }
            }
            //修改图标
            holder.binding.ImgCorner.setImageResource(R.drawable.icon_livegoods_corner_goods);
            //显示图片
            holder.binding.ImgGoods.setVisibility(View.VISIBLE);
            String url=MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+bean.getCover();
            GlideUtils.load(context,url).dontAnimate().centerCrop()
                    .error(R.drawable.ic_defaulit_school).into(holder.binding.ImgGoods);
        }
        //取消推送按钮显示（直播间商品已推送，显示“取消推送”，反之显示“推送”）
        if ("2".equals(bean.getState())){
            holder.binding.TvPush.setBackground(context.getResources().getDrawable(R.drawable.bg_push_false));
            holder.binding.TvPush.setText("取消推送");
        }else {
            holder.binding.TvPush.setBackground(context.getResources().getDrawable(R.drawable.bg_push_true));
            holder.binding.TvPush.setText("推送");
        }
        //课程名称
        holder.binding.TvTitle.setText(bean.getShopName());
        holder.binding.TvPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //推送，取消推送
                if (mOnItemPushListener==null)return;
                // The action follows the visible label, not the bean state: "0" asks to cancel and
                // "1" asks to push. The shop id is sent as a string, and position is the one this
                // row was bound at.
                if ("取消推送".equals(holder.binding.TvPush.getText().toString().trim())){
                    mOnItemPushListener.OnItemPush("0", String.valueOf(bean.getShopId()),bean.getShopType(),position);
                }else {
                    mOnItemPushListener.OnItemPush("1", String.valueOf(bean.getShopId()),bean.getShopType(),position);
                }
            }
        });
    }

    public void setOnItemPushListener(OnItemPushListener mOnItemPushListener) {
        this.mOnItemPushListener = mOnItemPushListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
    /**
     * Keeps the binding for the inflated row, so onBindViewHolder reaches views through its
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ItemLivewithgoodsBinding binding;
        public ViewHolder(View view){
            super(view);
            binding=DataBindingUtil.bind(view);
        }
    }
    /**
     * state is "0" to cancel or "1" to push, the same codes itemRefresh accepts.
     */
    public interface OnItemPushListener{
        void OnItemPush(String state,String entityID,String type,int position);
    }
}
