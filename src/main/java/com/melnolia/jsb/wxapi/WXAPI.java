/*
 * Static helpers that share a web page link to WeChat, either to a chat (WXSceneSession) or to
 * Moments (WXSceneTimeline). init must run first, since it stores the context used to load images
 * and creates the shared api used to send. The path and drawable overloads load a 50 by 50
 * thumbnail through Glide on a new thread and JPEG-encode it to at most 32 KB. They then pass the
 * bytes, on the main thread, to the byte[] overloads, which build the message in web and send it.
 * An empty thumbnail array is sent without thumbData.
 */
package com.melnolia.jsb.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.melnolia.jsb.Util.LLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享链接
 */

public class WXAPI {
    /**
     * web sends every request through this instance, which exists only after init has run.
     */
    public static IWXAPI api;
    private static String APP_ID = "YOUR_WECHAT_APP_ID";// 微信appid

    /**
     * 初始化微信（在需要用到的地方初始化）
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
    }

    /**
     * Thumbnail limit: 32 * 1024 = 32768 bytes.
     */
    private static final int IMAGE_SIZE = 32 * 1024;
    private static Context mContext;

    /**
     * Shares to a chat with a thumbnail from a path or URL; it returns at once, and the share is
     * sent later, when the background load delivers the bytes.
     */
    public static void webWx(final String link, final String title, final String describe, final String imagePath) {
        //加载缩略图
        Consumer accept = new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {

                webWx(link, title, describe, bytes);
            }
        };
        toByte(accept, imagePath);
    }

    /**
     * 微信好友
     *
     * @param link       链接
     * @param title      标题
     * @param describe   描述
     * @param drawableId 图片ID
     */
    public static void webWx(final String link, final String title, final String describe, final int drawableId) {
        //加载缩略图
        Consumer accept = new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {

                webWx(link, title, describe, bytes);
            }
        };
        toByte(accept, drawableId);
    }

    /**
     * Works like the path overload of webWx, but shares to Moments.
     */
    public static void webTimeline(final String link, final String title, final String describe, final String imagePath) {
        //加载缩略图
        Consumer accept = new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {

                webTimeline(link, title, describe, bytes);
            }
        };
        toByte(accept, imagePath);
    }

    /**
     * 朋友圈
     *
     * @param link       链接
     * @param title      标题
     * @param describe   描述
     * @param drawableId 图片ID
     */
    public static void webTimeline(final String link, final String title, final String describe, final int drawableId) {
        //加载缩略图
        Consumer accept = new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) throws Exception {

                webTimeline(link, title, describe, bytes);
            }
        };
        toByte(accept, drawableId);
    }

    public static void webWx(String link, String title, String describe, byte[] thumbData) {

        web(link, title, describe, thumbData, SendMessageToWX.Req.WXSceneSession);
    }

    public static void webTimeline(String link, String title, String describe, byte[] thumbData) {
        web(link, title, describe, thumbData, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 微信分享Web链接
     *
     * @param link        链接
     * @param title       标题
     * @param description 描述
     */
    private static void web(String link, String title, String description, byte[] thumbData, int scene) {


        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null or empty thumbnail leaves thumbData unset, so a failed image load still shares
        // the link, just with no picture.
        if (thumbData != null && thumbData.length != 0)
            msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Adding the current time gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        WXAPI.api.sendReq(req);
    }

    private static void toByte(Consumer<byte[]> consumer, final String image) {
        // Runs the blocking toByte on a fresh thread and delivers the result to consumer on the
        // main thread. toByte catches its own exceptions and returns an empty array, so exactly
        // one value is always emitted.
        Observable observable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                emitter.onNext(toByte(mContext, image));
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    private static void toByte(Consumer<byte[]> consumer, final int drawableId) {
        Observable observable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                emitter.onNext(toByte(mContext, drawableId));
                emitter.onComplete();
            }
        });
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    private static byte[] toByte(Context context, String image) {

        // A null or empty path skips loading and returns an empty array, which web treats as no
        // thumbnail.
        if (TextUtils.isEmpty(image)) {
            return new byte[0];
        }

        try {
            // Glide's get() blocks until the 50 by 50 bitmap is ready, which is why callers run
            // this off the main thread.
            FutureTarget<Bitmap> target = Glide.with(context).load(image).asBitmap().into(50, 50);
            Bitmap bitmap = target.get();
            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            LLog.d("图片大小" + baos.toByteArray().length);
            //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            while (baos.toByteArray().length > IMAGE_SIZE && !(options == 1)) {
                //清空baos
                baos.reset();
                //这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // Quality drops by one each pass, so passes encode at 100, 99, 98 and so on. The
                // loop ends when the output is at most 32768 bytes, or when options reaches 1,
                // which happens after a pass at quality 2.
                options -= 1;//每次都减少
                LLog.d("图片大小" + baos.toByteArray().length);
            }
            Glide.clear(target);
            baos.close();

            // toByteArray still works after close, since closing a ByteArrayOutputStream keeps its
            // buffer.
            byte[] bytes = baos.toByteArray();

            return bytes;
        } catch (Exception e) {
            // Any failure to load or encode falls through to the empty array below.
            e.printStackTrace();
        }

        return new byte[0];
    }


    /**
     * Follows the same steps as the path version but loads the thumbnail from a drawable resource
     * ID, with no empty check.
     */
    private static byte[] toByte(Context context, int drawableId) {

        try {
            FutureTarget<Bitmap> target = Glide.with(context).load(drawableId).asBitmap().into(50, 50);
            Bitmap bitmap = target.get();

            int options = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            LLog.d("图片大小" + baos.toByteArray().length);
            //循环判断如果压缩后图片是否大于32kb,大于继续压缩
            while (baos.toByteArray().length > IMAGE_SIZE && !(options == 1)) {
                //清空baos
                baos.reset();
                //这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 1;//每次都减少
                LLog.d("图片大小" + baos.toByteArray().length);
            }
            Glide.clear(target);
            baos.close();

            byte[] bytes = baos.toByteArray();

            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return new byte[0];
    }
}
