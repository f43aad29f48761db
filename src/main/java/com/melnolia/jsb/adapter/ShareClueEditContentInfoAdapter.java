/*
 * Shows an editable list of contact entries in a RecyclerView, where each row reveals one of five
 * input groups picked by the entry's type string and writes typed text straight back into that
 * entity. Callers fill the list through setDatas, addDatas or addLast and read the edited entities
 * back through getDatas. The delete icon only reports onItemRemove to the listener; a row leaves
 * the list when delItem is called.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.databinding.ItemShareClueEditAddInfoBinding;
import com.melnolia.jsb.entity.EditClueConnectInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareClueEditContentInfoAdapter extends RecyclerView.Adapter<ShareClueEditContentInfoAdapter.ViewHolder> {
    /**
     * setDatas replaces this with the caller's own list, so later adds, removals and text edits
     * change that list as well.
     */
    protected List<EditClueConnectInfoEntity> datas=new ArrayList<>();
    private Context context;
    OnItemClickListener mOnItemClickListener;
    public ShareClueEditContentInfoAdapter(Context context) {
        this.context=context;
    }
    @NonNull
    @Override
    public ShareClueEditContentInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: ");
        View inflate= LayoutInflater.from(context).inflate(R.layout.item_share_clue_edit_add_info,parent,false);
        return new ViewHolder(inflate);
    }
    public List<EditClueConnectInfoEntity> getDatas() {
        return datas;
    }
    public void setDatas(List<EditClueConnectInfoEntity> list){
        this.datas=list;
        notifyDataSetChanged();
    }
    /**
     * Redraws every row rather than one, so each row rebinds and its delete click captures its new
     * index after the shift.
     */
    public void delItem(int position){
        datas.remove(position);
        LLog.d("数据==="+new Gson().toJson(datas));
        notifyDataSetChanged();
    }
    /**
     * position must be from 0 to size, or List.add throws IndexOutOfBoundsException; every row is
     * redrawn so rows after the insert rebind with shifted indexes.
     */
    public void addDatas(int position,EditClueConnectInfoEntity infoEntity){

        datas.add(position,infoEntity);
        LLog.d("数据===",position+" "+new Gson().toJson(datas));
        notifyDataSetChanged();
    }
    /**
     * Appending shifts no existing row, so announcing just the new last index is enough.
     */
    public void addLast(EditClueConnectInfoEntity infoEntity){
        datas.add(infoEntity);
        notifyItemInserted(datas.size()-1);
    }
    public interface OnItemClickListener{
        void onItemClick(int position,EditClueConnectInfoEntity bean);
        void onItemRemove(int position,EditClueConnectInfoEntity bean);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }

    /**
     * Links a field to an entity so each keystroke updates infoContent. Rows are recycled, so the
     * watcher from the previous binding is kept in the view's tag and detached first; otherwise it
     * would keep writing into the old entity, and the setText below would overwrite that entity
     * with this entity's text.
     */
    public  void getTextWatcher(TextView textView, EditClueConnectInfoEntity entity){
        TextWatcher textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    entity.setInfoContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            if(textView.getTag()!=null){
                textView.removeTextChangedListener((TextWatcher) textView.getTag());
            }
            // The field is filled before the new watcher is attached, so loading the text does not
            // fire a write-back.
            textView.setText(entity.getInfoContent());
            textView.addTextChangedListener(textWatcher);
            // The tag must hold only this watcher, because the next binding casts it to
            // TextWatcher.
            textView.setTag(textWatcher);
    }
    @Override
    public void onBindViewHolder(@NonNull ShareClueEditContentInfoAdapter.ViewHolder holder, int position) {
        EditClueConnectInfoEntity bean=datas.get(position);
        Log.d("onBindViewHolder", bean.toString());
        // All groups are hidden first because a recycled holder may still show the previous type's
        // group; a type matching no case leaves every group hidden, and a null type throws
        // NullPointerException in the switch.
        holder.binding.LLPhone.setVisibility(View.GONE);
        holder.binding.LLMobile.setVisibility(View.GONE);
        holder.binding.LLEmail.setVisibility(View.GONE);
        holder.binding.LLWx.setVisibility(View.GONE);
        holder.binding.LLAddress.setVisibility(View.GONE);
        switch (bean.getInfoType()){
            case "phone":
                getTextWatcher(holder.binding.TvPhone,bean);
                holder.binding.LLPhone.setVisibility(View.VISIBLE);
                break;
            case "mobile":
                getTextWatcher(holder.binding.TvMobile,bean);
                holder.binding.LLMobile.setVisibility(View.VISIBLE);
                break;
            case "address":
                getTextWatcher(holder.binding.TvAddress,bean);
                holder.binding.LLAddress.setVisibility(View.VISIBLE);
                break;
            case "email":
                getTextWatcher(holder.binding.TvEmail,bean);
                holder.binding.LLEmail.setVisibility(View.VISIBLE);
                break;
            case "webchat":
                getTextWatcher(holder.binding.TvWx,bean);
                holder.binding.LLWx.setVisibility(View.VISIBLE);
                break;

        }
        // Default entries cannot be deleted, so their delete icon is hidden.
        if(bean.isDefault()){
            holder.binding.ImgDel.setVisibility(View.GONE);
        }else{
            holder.binding.ImgDel.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Reports the index captured at bind time together with the entity; the list itself is not
        // changed here.
        holder.binding.ImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemRemove(position,bean);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Also guards null, since setDatas may store a null list.
        if(datas!=null && datas.size()>0){
            return datas.size();
        }else
            return 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ItemShareClueEditAddInfoBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding= DataBindingUtil.bind(itemView);
        }
    }
}
