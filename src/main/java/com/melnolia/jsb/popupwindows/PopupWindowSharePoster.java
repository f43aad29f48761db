/*
 * Builds a centred share poster for one homepage item and lets the user save it as a PNG. onCreate
 * fills the school logo and name, the server base URL, the item's first picture, title and
 * introduction, and the logged-in user's avatar and name. It also draws a QR code for the link
 * that ShareLink builds from the item's info type and id. SVG avatars are drawn with Sharp from a
 * string cached in MyApplication; if the string is not cached, it is downloaded on a background
 * thread first. The save button asks for storage permission through the LiveHelper, then renders
 * the share_fl view to a file off the main thread and toasts the path.
 */
package com.melnolia.jsb.popupwindows;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.ShareLink;
import com.melnolia.jsb.Util.ZXingUtil;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.entity.LoginUserEntity;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.core.CenterPopupView;
import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PopupWindowSharePoster extends CenterPopupView {


    /**
     * Kept only for the toast shown when permission is refused.
     */
    private final Context mContext;
    /**
     * Every section of onCreate reads this item, so it must be non-null before the popup is shown.
     */
    private ShareDataHomePageEntity.DataBean.ListBean mData;
    /**
     * Supplies the rxPermissions instance that the save button uses.
     */
    LiveHelper mLiveHelper;
    public PopupWindowSharePoster(Context context, LiveHelper liveHelper,ShareDataHomePageEntity.DataBean.ListBean data) {
        super(context);
        mContext = context;
        mData = data;
        mLiveHelper = liveHelper;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView  img_logo = findViewById(R.id.pop_share_school_logo);
        TextView name = findViewById(R.id.pop_share_school_name);
        TextView address = findViewById(R.id.pop_share_school_address);
        // The stored avatar is a relative path joined to the base URL; if the preference is
        // missing, only the base URL is loaded.
        String schoolAvatar = MyApplication.getInstance().getPref().getString(AppConstant.schoolAvatar, "");
        String logoUrl = EasyHttp.getBaseUrl() + schoolAvatar;
        GlideUtils.load(getContext(),logoUrl).into(img_logo);
        name.setText(MyApplication.getInstance().getPref().getString(AppConstant.SP_SCHOOLNAME, ""));
        address.setText(EasyHttp.getBaseUrl());
        View content_ll = findViewById(R.id.pop_share_content_ll);
        ImageView  img_content = findViewById(R.id.pop_share_content_iv);
        View icon = findViewById(R.id.pop_share_content_iv1);
        // With no pictures the whole content block is hidden; otherwise only the first entry's
        // source path is shown.
        if (mData.getComputerPicPaths() == null || mData.getComputerPicPaths().size() == 0){
            content_ll.setVisibility(View.GONE);
        }else {
            String urlpic=EasyHttp.getBaseUrl()+mData.getComputerPicPaths().get(0).getSourcePath();
            GlideUtils.load(getContext(),urlpic).into(img_content);
            // Info type "0" hides the overlay icon; any other value, null included, shows it.
            if ("0".equals(mData.getInfoType())){
                icon.setVisibility(View.GONE);
            }else {
                icon.setVisibility(View.VISIBLE);
            }
        }

        TextView title = findViewById(R.id.pop_share_title);
        TextView details = findViewById(R.id.pop_share_details);
        String dataTitle = mData.getTitle();
        // An empty title or introduction leaves the layout's default text in place.
        if (!TextUtils.isEmpty(dataTitle)) {
            title.setText(dataTitle);
        }
        String dataDetails = mData.getIntroduce();
        if (!TextUtils.isEmpty(dataDetails)) {
            details.setText(dataDetails);
        }

         ImageView userlogo = findViewById(R.id.pop_share_user_logo);
        TextView   username = findViewById(R.id.pop_share_user_name);
        // Read from a static field; when it is null, the avatar and name views are left untouched.
        // When it is set, getData() is expected to be non-null.
        LoginUserEntity userInfoEntity = AppConstant.userInfoEntity;
        if (userInfoEntity != null) {
            // An avatar path ending in "svg" is parsed by Sharp. If the cache, keyed by the full
            // URL, already holds the string, it is drawn at once; otherwise getdownloadsvgstr
            // fetches it. Every other path, an empty one included, goes through Glide.
            if (!TextUtils.isEmpty(userInfoEntity.getData().getHeadPortrait())&&userInfoEntity.getData().getHeadPortrait().endsWith("svg")){
                if (MyApplication.getInstance().getDate(false,EasyHttp.getBaseUrl()+ userInfoEntity.getData().getHeadPortrait())!=null){
                    String s = (String) MyApplication.getInstance().getDate(false,EasyHttp.getBaseUrl()+ userInfoEntity.getData().getHeadPortrait());
                    Sharp.loadString(s).into(userlogo);
                }else {
                    getdownloadsvgstr(EasyHttp.getBaseUrl()+ userInfoEntity.getData().getHeadPortrait(),userlogo);
                }
            }else {
                GlideUtils.load(getContext(), EasyHttp.getBaseUrl() +userInfoEntity.getData().getHeadPortrait()).into(userlogo);
            }
            String realName = userInfoEntity.getData().getRealName();
            // The displayed name falls back from the real name to the nickname, then to an empty
            // string.
            if (TextUtils.isEmpty(realName)) {
                realName = TextUtils.isEmpty(userInfoEntity.getData().getNickname()) ? "" : userInfoEntity.getData().getNickname();
            }
            username.setText(realName);
        }
        ImageView code = findViewById(R.id.pop_share_user_code);
        int ssssssssss;
        // Info type "0" maps to 1, "1" maps to 2 and anything else maps to 11. The mapped value
        // and the item id as a string build the link the QR code encodes.
        if ("0".equals(mData.getInfoType())){
            ssssssssss = 1;
        }else if ("1".equals(mData.getInfoType())){
            ssssssssss = 2;
        }else {
            ssssssssss = 11;
        }
        Bitmap qrCodeBitmap = ZXingUtil.createQRCodeBitmap(ShareLink.create(ssssssssss,mData.getCommonHomepageInfoId()+""));
        // If no bitmap is produced, the code view keeps whatever the layout gave it.
        if (qrCodeBitmap != null) {
            code.setImageBitmap(qrCodeBitmap);
        }
        // Captured so that the saved image is a rendering of this container as currently laid out.
        View shareFl = findViewById(R.id.share_fl);
        findViewById(R.id.pop_share_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLiveHelper.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Only a true result triggers the save; false shows a short failure toast
                        // and the popup stays open.
                        if (aBoolean) {
                            save(shareFl);
                        }else {
                            Toast.makeText(mContext, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_poster;
    }

    /**
     * Runs on a plain thread because getFromUrl blocks on the network. The text is stored under
     * the same URL that onCreate looks up, so later posters skip the download. Drawing is posted
     * back to the view's thread. On failure the error is logged and the image is left as it was.
     */
    private void getdownloadsvgstr(String path, ImageView mImageView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = getFromUrl(path);
                    MyApplication.getInstance().putData(path,result);
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Sharp.loadString(result).into(mImageView);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("林","我的叠加头像下载: "+e.getMessage());
                }

            }
        };
        new Thread(runnable).start();
    }
    /**
     * Reads the whole response body line by line with the platform default charset and appends
     * "\n" after each line, so non-empty text always ends with a newline. The reader is closed and
     * the connection released in finally, whether or not reading succeeds.
     */
    public String getFromUrl(String TrackURL) throws  Exception{
        URL url = new URL(TrackURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        BufferedReader reader = null;
        try {
            InputStream inputStream = conn.getInputStream();

            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while((line=reader.readLine())!= null){
                builder.append(line).append("\n");
            }
            return builder.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
            conn.disconnect();
        }
    }
    /**
     * 保存图片到Download目录
     * **/
    private void save(View view) {
        // saveImg runs on a new thread. A path is emitted only when it is non-empty, so a failed
        // save completes silently, with no toast, and the popup stays open. The toast and dismiss
        // run on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String filePath = saveImg(view);
                if (!TextUtils.isEmpty(filePath)) {
                    emitter.onNext(filePath);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        Toast.makeText(getContext(), "图片已经保存至:" + filePath, Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                });
    }

    private Bitmap viewToBitmap(View view) {
        // Sized to the view's current width and height, so the view must already be laid out with
        // non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 将图片保存到SD卡
     *
     * @param view 需要保存图片的View
     * @return 保存的文件路径
     */
    private String saveImg(View view) {
        Bitmap bmp = viewToBitmap(view);
        try {
            // The name is the current time in milliseconds plus ".png". It goes under the Download
            // folder at the root of external storage.
            String fileName = System.currentTimeMillis() + ".png";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName;
            File file = new File(filePath);
            // Creates any missing parent folders before creating the file.
            if (!file.exists()) {
                 file.getParentFile().mkdirs();
                 file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            view.destroyDrawingCache();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
