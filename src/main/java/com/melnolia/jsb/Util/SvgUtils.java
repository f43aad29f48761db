package com.melnolia.jsb.Util;

import android.widget.ImageView;

import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;

import okhttp3.Request;
import okhttp3.Response;

/**
 * SVG 头像: 在后台线程下载 SVG 文字, 再画到 ImageView 上。
 * The view (which must have an id) remembers the address under its id, so a view bound to
 * another address meanwhile is not drawn on.
 */
public class SvgUtils {

    public static void getdownloadsvgstr(final String svgpath, final ImageView imageView) {
        imageView.setTag(imageView.getId(), svgpath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(svgpath).build()).execute()) {
                    final String svg = response.body().string();
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgpath.equals(imageView.getTag(imageView.getId()))) {
                                Sharp.loadString(svg).into(imageView);
                            }
                        }
                    });
                } catch (Exception e) {
                    LLog.w("svg 下载失败: " + svgpath);
                }
            }
        }).start();
    }
}
