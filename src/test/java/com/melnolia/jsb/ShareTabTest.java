/*
 * Exercises the Share tab of the main screen under Robolectric: its top tiles and permissions, the
 * feed and search, editing and deleting items, sharing over several channels, the per-kind course
 * lists, and the forms, info and short-video lists. Tests log in through shareTab() or
 * shareTabOfTeacher2(), which leave the field main on the tab with its requests done. They then
 * tap tiles by position and pick up the screens opened from main through opened(). Server effects
 * are read from ShareTabRoutes and CourseRoutes, and outgoing shares from a proxied WXAPI.api and
 * DDShareApiFactory.sent.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnolia.jsb.activity.ChooseSchoolActivity;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.SearchShareActivity;
import com.melnolia.jsb.activity.ShareCreateCouresVideoActivity;
import com.melnolia.jsb.activity.ShareCreateCourseActivity;
import com.melnolia.jsb.activity.ShareInformationActivity;
import com.melnolia.jsb.activity.ShareTableActivity;
import com.melnolia.jsb.activity.sharelist.InformationVideoListActivity;
import com.melnolia.jsb.wxapi.WXAPI;
import com.melnolia.jsb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.CourseRoutes;
import stubserver.ShareTabRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTabTest extends AppTestBase {
    /**
     * Set by both login helpers; tile, feed and opened all read it, so each test calls one helper
     * first.
     */
    private MainActivity main;

    /** Logs in and opens the Share tab; its feed and the menu rights load. */
    private MainActivity shareTab() throws Exception {
        main = loginToMain();
        click(main, R.id.tab_share);
        waitForNetwork();
        return main;
    }

    /** The same for the two-school account (李华), in the first school. */
    private MainActivity shareTabOfTeacher2() throws Exception {
        Activity login = login("teacher2", "123456", true);
        accept();
        // For this account, login leads to the school chooser, so the test polls until the login
        // screen has started its next activity before reading it.
        waitFor("school list", () -> shadowOf(login).peekNextStartedActivity() != null);
        ChooseSchoolActivity choose = next(login, ChooseSchoolActivity.class);
        // Row 0 is the first school; choosing it starts the main screen, which is awaited the same
        // way.
        row(choose.findViewById(R.id.choose_school_list), 0).performClick();
        waitFor("main screen", () -> shadowOf(choose).peekNextStartedActivity() != null);
        main = next(choose, MainActivity.class);
        click(main, R.id.tab_share);
        waitForNetwork();
        return main;
    }

    /** Taps tile {@code position} of the tab's top entries (资讯, 短视频, 海报, 表单, 线索, 创建直播, 云视频, 云会议). */
    private void tile(int position) throws InterruptedException {
        // idle() runs pending main-thread work so the toast or started activity a tile causes is
        // visible to the caller.
        row(main.findViewById(R.id.Rv_top), position).performClick();
        idle();
    }

    private RecyclerView feed() {
        return main.findViewById(R.id.Rv_share);
    }

    private int count(RecyclerView list) {
        // Counts the adapter's items, not the rows laid out, so items below the screen edge are
        // counted too.
        return list.getAdapter().getItemCount();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the network after the tap because dialog choices such as delete or share send a
     * request.
     */
    private void tapInDialog(String text) throws InterruptedException {
        clickText(latestDialog(), text);
        waitForNetwork();
    }

    private <T extends Activity> T opened(Class<T> screen) throws Exception {
        T activity = next(main, screen);
        waitForNetwork();
        return activity;
    }

    @Test
    public void feedLoadsTilesFollowMenuRightsAndSearch() throws Exception {
        shareTab();
        assertEquals(8, count(main.findViewById(R.id.Rv_top)));
        assertEquals(4, count(feed()));
        assertEquals("暑期班开课啦", text(row(feed(), 0), R.id.Tv_title));
        // The view count is shown in its abbreviated 2K+ form.
        assertEquals("曝光2K+", text(row(feed(), 0), R.id.Tv_viewCount));
        tile(7);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
        tile(6);
        assertEquals("云视频", ((TextView) opened(ShareCreateCourseActivity.class).findViewById(R.id.title)).getText().toString());

        click(main, R.id.middletitle_search);
        SearchShareActivity search = opened(SearchShareActivity.class);
        ((EditText) search.findViewById(R.id.Et_keywords)).setText("开放日");
        click(search, R.id.Tv_search);
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.Rv_share);
        assertEquals(1, count(found));
        assertEquals("校园开放日精彩回顾", text(row(found, 0), R.id.Tv_title));
        assertEquals("开放日", text(((android.view.ViewGroup) search.findViewById(R.id.Fl_history)).getChildAt(0), R.id.Tv_keyword));
    }

    @Test
    public void itemOpensEditOpensItsWebPageDeleteRemovesIt() throws Exception {
        shareTab();
        row(feed(), 0).performClick();
        assertEquals("暑期班开课啦", ((TextView) opened(ShareInformationActivity.class).findViewById(R.id.Tv_title)).getText().toString());

        // Editing the item in row 2 opens a web screen whose url ends with that item's aId.
        row(feed(), 2).findViewById(R.id.Img_edit).performClick();
        tapInDialog("编辑");
        String url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.endsWith("/pages/wechat/addshortvideo.html?aId=33"));

        row(feed(), 1).findViewById(R.id.Img_edit).performClick();
        tapInDialog("删除");
        // Deleting the item in row 1 leaves 3 items, moves the old row-2 item up, and sets the
        // server-side state of item 32 to "0".
        assertEquals(3, count(feed()));
        assertEquals("一分钟学会因式分解", text(row(feed(), 1), R.id.Tv_title));
        assertEquals("0", ShareTabRoutes.homepageInfo(32).get("state"));
    }

    @Test
    public void shareAnItemToWeChatMomentsDingTalkAsPosterOrLink() throws Exception {
        shareTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<SendMessageToWX.Req> wechat = new ArrayList<>();
        // Replaces the WeChat API with a dynamic proxy: sendReq records its request in wechat and
        // returns add's boolean result, other boolean methods answer false, and all other methods
        // return null.
        WXAPI.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? (Object) wechat.add((SendMessageToWX.Req) args[0])
                        : method.getReturnType() == boolean.class ? (Object) false : null);
        // Each channel reopens the share dialog from row 0, because choosing a channel closes it.
        for (String channel : new String[]{"微信好友", "朋友圈", "钉钉", "复制链接"}) {
            row(feed(), 0).findViewById(R.id.LL_share).performClick();
            tapInDialog(channel);
        }
        waitFor("four shares logged", () -> CourseRoutes.shareLogs().size() == 4);
        assertEquals(List.of("3", "4", "5", "1"),
                CourseRoutes.shareLogs().stream().map(l -> l.get("action")).collect(Collectors.toList()));
        // The first log entry's url is the shared link that every later channel and the poster QR
        // are compared against.
        String link = (String) CourseRoutes.shareLogs().get(0).get("url");
        assertTrue(link, link.contains("/pages/info.html?aid=31"));
        assertTrue(wechat.get(0).message.thumbData.length > 0); // the article's picture, as the server names it
        // Takes the last request from DDShareApiFactory.sent, which is the one made by the
        // DingTalk channel in this loop.
        SendMessageToDD.Req dd = (SendMessageToDD.Req) DDShareApiFactory.sent.get(DDShareApiFactory.sent.size() - 1);
        assertEquals(link, ((DDWebpageMessage) dd.mMediaMessage.mMediaObject).mUrl);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(16, ShareTabRoutes.homepageInfo(31).get("shareCount"));
        WXEntryActivity back = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(back.isFinishing()); // WeChat hands the result back to this screen, which closes

        row(feed(), 0).findViewById(R.id.LL_share).performClick();
        tapInDialog("生成海报");
        View poster = latestDialog();
        assertEquals("张明", text(poster, R.id.pop_share_user_name));
        // Reads the QR drawable's pixels as ARGB ints and decodes them with zxing; decode throws
        // if no code is found, which fails the test.
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.pop_share_user_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        poster.findViewById(R.id.pop_share_save).performClick();
        waitFor("poster saved", () -> ShadowToast.getTextOfLatestToast().startsWith("图片已经保存至:"));
        // The saved file's path is the part of the toast after its fixed prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已经保存至:".length()));
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
    }

    @Test
    public void createListsMyCoursesOfThatKindRowOpensDetailCreateOpensForm() throws Exception {
        shareTabOfTeacher2();
        tile(5);
        ShareCreateCourseActivity lives = opened(ShareCreateCourseActivity.class);
        RecyclerView list = lives.findViewById(R.id.recyclerview);
        // one day's header and its two quick lives (not the other teacher's)
        assertEquals(3, count(list));
        assertEquals("期中复习直播", text(row(list, 1), R.id.Tv_title));
        ClipboardManager clipboard = (ClipboardManager) lives.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 1; i <= 2; i++) { // each row's share carries that row's courseware
            row(list, i).findViewById(R.id.LL_share).performClick();
            tapInDialog("复制链接");
            // Rows 1 and 2 must hold cwid=8101& and cwid=8102&; the trailing & keeps 8101 from
            // matching a longer id such as 81010.
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("cwid=" + (8100 + i) + "&"));
        }
        waitFor("two shares logged", () -> CourseRoutes.shareLogs().size() == 2);
        assertEquals("家长会直播", CourseRoutes.shareLogs().get(1).get("title"));
        assertEquals("8102", CourseRoutes.shareLogs().get(1).get("busId")); // the courseware, not its course
        row(list, 1).performClick();
        ClassDetailActivity detail = next(lives, ClassDetailActivity.class);
        assertEquals(8101, detail.getIntent().getIntExtra("coursewareId", 0));

        // main's tiles can still be tapped while other screens are open, because the test calls
        // the views directly.
        tile(6);
        ShareCreateCourseActivity videos = opened(ShareCreateCourseActivity.class);
        RecyclerView videoList = videos.findViewById(R.id.recyclerview);
        assertEquals(2, count(videoList));
        assertEquals("一次函数精讲", text(row(videoList, 1), R.id.Tv_title));
        click(videos, R.id.add_iv);
        waitForNetwork();
        next(videos, ShareCreateCouresVideoActivity.class);
    }

    @Test
    public void formsListAndShareInfoAndShortVideoLists() throws Exception {
        shareTab();
        tile(3);
        ShareTableActivity forms = opened(ShareTableActivity.class);
        RecyclerView rv = forms.findViewById(R.id.Rv_share);
        assertEquals(2, count(rv));
        row(rv, 0).findViewById(R.id.LL_share).performClick();
        tapInDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) forms.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/pages/form.html?formId=41"));

        tile(1);
        InformationVideoListActivity videos = opened(InformationVideoListActivity.class);
        assertEquals("短视频", ((TextView) videos.findViewById(R.id.Tv_title)).getText().toString());
        RecyclerView list = videos.findViewById(R.id.Rv_share);
        assertEquals(1, count(list));
        assertEquals("一分钟学会因式分解", text(row(list, 0), R.id.Tv_title));
        tile(0);
        assertEquals(3, count(opened(InformationVideoListActivity.class).findViewById(R.id.Rv_share)));
    }
}
