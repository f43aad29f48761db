/*
 * Shows poster images to choose from in a RecyclerView, one row per list bean holding a thumbnail
 * path, a file name and a chosen flag. Data enters through setDatas or addDatas, and both refresh
 * every row. Binding builds a medium-size thumbnail URL, loads it with Glide, and draws the chosen
 * or not-chosen mark from the bean's flag. Taps go to the listener set with
 * setMyonitemclicklistener, so a change of selection shows only after it is written to the beans
 * and the rows are refreshed.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.myround.RoundImageView;
import com.melnolia.jsb.entity.PosterPicListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class PosterChooseAdapter extends RecyclerView.Adapter<PosterChooseAdapter.ViewHolder> {

    /**
     * Empty at the start so addDatas can append at once; setDatas stores the caller's list itself
     * rather than a copy.
     */
    protected List<PosterPicListEntity.DataBean.ListBean> datas = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public PosterChooseAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = getInflater().inflate(R.layout.item_posterchoose,null);

        return new ViewHolder(view);
    }

    public interface myOnItemClickListener{
        void itemClickListener(View view, int position);
    }

    public List<PosterPicListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<PosterPicListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<PosterPicListEntity.DataBean.ListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    private myOnItemClickListener myonitemclicklistener;

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Attached on every bind with that bind's position; the listener field is read only when
        // the row is tapped.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });

        String baseimg = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getThumb();
        // Inserts "!medium" before the last dot of the full URL, so a thumb of "dir/pic.png" after
        // the domain becomes "…dir/pic!medium.png". The search for the last dot covers the whole
        // string, domain included.
        String baseimg_compress = baseimg.substring(0, baseimg.lastIndexOf(".")) + "!medium" + baseimg.substring(baseimg.lastIndexOf("."));
        // The same fallback image shows while loading and when loading fails.
        GlideUtils.load(context,baseimg_compress)
                .dontAnimate().placeholder(R.drawable.ic_no_school).error(R.drawable.ic_no_school).into(holder.iv_posterpic);
        holder.tv_picname.setText(datas.get(position).getFileName());
        // The selection state lives on the bean rather than in the adapter, so a recycled row
        // always redraws its mark from the data.
        if(datas.get(position).isChoosepic()){
            holder.iv_choose.setImageResource(R.mipmap.ic_posterpic_choose_yes);
        }else{
            holder.iv_choose.setImageResource(R.mipmap.ic_posterpic_choose_no);
        }
    }

    @Override
    public int getItemCount() {
        if(datas!=null&&datas.size()>0){
            return datas.size();
        }else{
            return 0;
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public class ViewHolder extends Baseviewholder {

        LinearLayout ll_item;
        RoundImageView iv_posterpic;
        ImageView iv_choose;
        TextView tv_picname;

        public ViewHolder(View view) {
            super(view);

            ll_item = view.findViewById(R.id.ll_item);
            iv_posterpic = view.findViewById(R.id.iv_posterpic);
            iv_choose = view.findViewById(R.id.iv_choose);
            tv_picname = view.findViewById(R.id.tv_picname);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{

        public Baseviewholder(View view) {
            super(view);
        }
    }

}
