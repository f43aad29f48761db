/*
 * Shows a selectable list of students, each row giving a display name, login name, optional class
 * names, a sex icon and an avatar. The constructor seeds `userIds` from an existing entity list,
 * so those students start out checked. `setData` supplies the rows to show. `getView` binds each
 * row, and tapping its checkbox adds or removes that student's id in `userIds`, which callers read
 * as the current selection. Avatars ending in "svg" are fetched as text on a new thread and drawn
 * with Sharp; all other avatars go through Glide.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.activity.SchoolStudentListEntity;
import com.melnolia.jsb.entity.ListUserBlackByCommomEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SchoolStudentListdapter extends BaseAdapter {
    /**
     * Rows to display; it stays null until `setData` is called, and `getCount` reports 0 until
     * then.
     */
    private SchoolStudentListEntity.DataBean data;
    private final Activity context;
    private LayoutInflater inflater;
    public ArrayList<Integer> userIds = new ArrayList<>();//选中项的id集合


    /**
     * Every user id in the entity's list is copied into `userIds`, so those students show as
     * checked on first bind. A null entity, data or list leaves the selection empty.
     */
    public SchoolStudentListdapter(Activity context, ListUserBlackByCommomEntity entity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (entity != null && entity.getData() != null && entity.getData().getList() != null) {
            for (int i = 0; i < entity.getData().getList().size(); i++) {
                userIds.add(entity.getData().getList().get(i).getMyUserId());
            }
        }


    }

    @Override
    public int getCount() {
        return data != null && data.getList() != null ? data.getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads `data` without a null check, so it assumes `setData` has already supplied rows.
        return data.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_black_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_black_login_name = (TextView) convertView.findViewById(R.id.tv_black_login_name);
            viewHolder.tv_black_name = (TextView) convertView.findViewById(R.id.tv_black_name);
            viewHolder.tv_answer_classname = (TextView) convertView.findViewById(R.id.tv_answer_classname);
            viewHolder.iv_black_img = (ImageView) convertView.findViewById(R.id.iv_black_img);
            viewHolder.ic_answer_sex = (ImageView) convertView.findViewById(R.id.ic_answer_sex);
            viewHolder.id_checkbox_1 = (ImageView) convertView.findViewById(R.id.id_checkbox_1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //名字的逻辑处理
        String tv_answer_classname = data.getList().get(position).getRealName().trim();
        if (TextUtils.isEmpty(tv_answer_classname)) {
            tv_answer_classname = data.getList().get(position).getNickname();
        }
        viewHolder.tv_black_name.setText(tv_answer_classname);
        // The class line is shown only when class names are present; otherwise it is set to GONE
        // so it takes no space.
        if (!TextUtils.isEmpty(data.getList().get(position).getClassNames())) {
            viewHolder.tv_answer_classname.setText("班级:  " + data.getList().get(position).getClassNames());
            viewHolder.tv_answer_classname.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tv_answer_classname.setVisibility(View.GONE);
        }
        viewHolder.tv_black_login_name.setText(data.getList().get(position).getLoginName());

        viewHolder.id_checkbox_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current checkbox state is read back from the image itself: if its drawable
                // has the same constant state as the "choose_no" icon, the tap selects the row,
                // and otherwise it deselects it.
                if (viewHolder.id_checkbox_1.getDrawable().getConstantState()
                        .equals(context.getResources().getDrawable(R.drawable.ic_blackname_choose_no).getConstantState())) {
                    // The contains check keeps a student's id from being added twice when the same
                    // row is tapped again.
                    if (!userIds.contains(data.getList().get(position).getMyUserId())) {
                        userIds.add(data.getList().get(position).getMyUserId());
                    }
                    viewHolder.id_checkbox_1.setImageResource(R.drawable.ic_blackname_choose_yes);
                } else {
                    if (userIds.contains(data.getList().get(position).getMyUserId())) {
                        // Removing at the position found by `indexOf` deletes the entry that
                        // matches this student's id, rather than treating the id value as a list
                        // position.
                        userIds.remove(userIds.indexOf(data.getList().get(position).getMyUserId()));
                    }
                    viewHolder.id_checkbox_1.setImageResource(R.drawable.ic_blackname_choose_no);

                }

            }
        });


        // After the click handler is set, the checked icon is applied when this row's id is found
        // in `userIds`. This covers rows preselected by the constructor or checked earlier before
        // scrolling away.
        viewHolder.id_checkbox_1.setImageResource(R.drawable.ic_blackname_choose_no);
        if (userIds != null && userIds.size() > 0) {
            for (int j = 0; j < userIds.size(); j++) {
                if (userIds.get(j) == data.getList().get(position).getMyUserId()) {
                    viewHolder.id_checkbox_1.setImageResource(R.drawable.ic_blackname_choose_yes);
                }
            }
        }


        // A sex value of "0" selects the female icon, and any other value selects the male icon.
        if (data.getList().get(position).getSex().equals("0")) {
            viewHolder.ic_answer_sex.setBackground(context.getResources().getDrawable(R.drawable.ic_answer_female));
        } else {
            viewHolder.ic_answer_sex.setBackground(context.getResources().getDrawable(R.drawable.ic_answer_male));
        }
        //加载图片
        String headPortrait1 = data.getList().get(position).getHeadPortrait();
        viewHolder.iv_black_img.setTag(R.id.iv_black_img, null);
        Log.i("张", "我的图片url: "+headPortrait1);
        //判断图片类型
        String substring = headPortrait1.substring(headPortrait1.lastIndexOf(".") + 1);
        if (substring.equals("svg")) {
            // SVG avatars are addressed from the domain saved in preferences under SP_ALLDOMAIN,
            // falling back to an empty prefix. Other images use `AppConstant.CDN` and show the
            // default portrait on error.
            String url = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + headPortrait1;
            getdownloadsvgstr(url, viewHolder.iv_black_img);
        } else {
            //图片加载类型
            GlideUtils.load(context, AppConstant.CDN + headPortrait1).dontAnimate()
                    .error(R.drawable.default_portrait_icon).into(viewHolder.iv_black_img);
        }

        return convertView;
    }

    /**
     * Each call starts its own thread, which downloads the SVG text with `getFromUrl` and renders
     * it into the given view with Sharp. Any failure is printed and logged, and the view is left
     * unchanged. A row bound to another student meanwhile is not drawn on.
     */
    private void getdownloadsvgstr(String url, ImageView iv_black_img) {
        final String svgpath = url;
        final ImageView mImageView = iv_black_img;
        mImageView.setTag(R.id.iv_black_img, svgpath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final String svgfromUrl = getFromUrl(svgpath);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!svgpath.equals(mImageView.getTag(R.id.iv_black_img))) {
                                return;
                            }
                            try {
                                Sharp.loadString(svgfromUrl).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("张", "我的叠加头像下载: " + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("张", "我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Opens a plain connection and reads the body line by line, adding "\n" after each line, so
     * non-empty results always end with a newline. Connection or read errors are thrown to the
     * caller.
     */
    public String getFromUrl(String path) throws Exception {
        String result = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection connection = null;
        URL url = new URL(path);

        try {
            connection = (HttpURLConnection) url.openConnection();//获得连接

            inputStream = connection.getInputStream();//得到网络返回的输入流
            //解析数据：
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));   //将字符输入流按行读取
            StringBuilder sb = new StringBuilder();
            String temp = "";
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
                sb.append("\n"); //添加换行
            }
            result = sb.toString();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            } else if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    private static class ViewHolder {
        ImageView iv_black_img;//头像
        TextView tv_black_name;//名字
        TextView tv_black_login_name;//登陆名:
        TextView tv_answer_classname;//班级
        ImageView ic_answer_sex;//性别
        LinearLayout ll_answer_item_container;
        ImageView id_checkbox_1;//添加黑名单复选框


    }

    @Override
    public String toString() {
        // Shows only the selected ids, which makes the current selection easy to log.
        return "SchoolStudentListdapter{" +
                "userIds=" + userIds +
                '}';
    }

    /**
     * Replaces the rows and asks the list to rebind, which is what makes rows appear after
     * construction.
     */
    public void setData(SchoolStudentListEntity.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
