/*
 * Covers the poster screens (browse, upload, design background with a typed-link QR), the clue
 * list, search, detail and edit screens, and a check that each listed layout inflates through its
 * generated data-binding class. Screens are opened either from their Share tab tile (openFromTab)
 * or built straight from an intent after login (openAfterLogin and open). Effects on server data
 * are read through ShareRoutes. tap and findText first lay the window out at 1080 × 6000 pixels,
 * so rows inside lists exist before their text is searched for.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnolia.jsb.activity.CreateLinkCodeActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.PosterActivity;
import com.melnolia.jsb.activity.PosterChooseActivity;
import com.melnolia.jsb.activity.PosterCreateActivity;
import com.melnolia.jsb.activity.SearchShareCluesActivity;
import com.melnolia.jsb.activity.ShareClueEditActivity;
import com.melnolia.jsb.activity.ShareCluesActivity;
import com.melnolia.jsb.activity.ShareCluesDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import stubserver.ShareRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {

    /** Logs in (teacher1, school 1) and opens a share screen from its tile on the Share tab (海报 2, 线索 4). */
    private <T extends Activity> T openFromTab(Class<T> screen, int tile) throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_share);
        waitForNetwork();
        row(main.findViewById(R.id.Rv_top), tile).performClick();
        idle();
        T activity = next(main, screen);
        waitForNetwork();
        return activity;
    }

    /** Logs in and opens a screen with the intent its opener builds. */
    private <T extends Activity> T openAfterLogin(Class<T> screen, Intent intent) throws Exception {
        // The returned main screen is not used; the target screen is built from the intent rather
        // than started from main.
        loginToMain();
        return open(intent, screen);
    }

    private <T extends Activity> T open(Intent intent, Class<T> screen) throws Exception {
        // setup() takes the activity through creation to a resumed, visible state before its
        // requests are awaited.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForNetwork();
        return activity;
    }

    private int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter().getItemCount();
    }

    /** Lays the screen out tall enough for every row (nested lists too), then taps the view showing text. */
    private void tap(Activity activity, String text) throws InterruptedException {
        // EXACTLY specs force the size regardless of what the layout asks for, and layout() then
        // places the children. Lists therefore bind rows down to 6000 pixels, and content below
        // that stays unbound.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        clickText(root, text);
        waitForNetwork();
    }

    private void tapInDialog(String text) throws InterruptedException {
        clickText(latestDialog(), text);
        waitForNetwork();
    }

    private void typeInDialog(String text) {
        // The newest dialog must contain an Et_detail field; without one, findViewById returns
        // null and setText throws.
        EditText field = latestDialog().findViewById(R.id.Et_detail);
        field.setText(text);
    }

    private List<Map<String, Object>> posters(int schoolId) {
        // Matches with equals against the boxed int, so a schoolId stored as Long or String would
        // not match school 1.
        return ShareRoutes.posters().stream().filter(p -> p.get("schoolId").equals(schoolId)).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void postersBrowseByCategoryAddFromUploadAndDelete() throws Exception {
        PosterActivity poster = openFromTab(PosterActivity.class, 2);
        assertEquals(3, count(poster, R.id.poster_rv));
        tap(poster, "节日");
        assertEquals(1, count(poster, R.id.poster_rv));

        click(poster, R.id.iv_addposter);
        // The add button opens a PopupWindow rather than a dialog, so its content view is taken
        // from the application's latest popup.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "上传海报");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(poster).getNextStartedActivityForResult().intent;
        shadowOf(poster).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the new poster", () -> count(poster, R.id.poster_rv) == 4);
        assertTrue(posters(1).stream().anyMatch(p -> "poster.png".equals(p.get("title"))));

        row(poster.findViewById(R.id.poster_rv), 0).findViewById(R.id.Fl_del).performClick();
        tapInDialog("确认");
        assertEquals(3, count(poster, R.id.poster_rv));
        assertEquals(3, posters(1).size());
    }

    @Test
    public void posterFromDesignBackgroundWithQrCodeOfTypedLink() throws Exception {
        PosterActivity poster = openFromTab(PosterActivity.class, 2);
        click(poster, R.id.iv_addposter);
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从图库选择背景");
        PosterChooseActivity choose = open(shadowOf(poster).getNextStartedActivityForResult().intent, PosterChooseActivity.class);
        assertEquals(2, count(choose, R.id.recyc_posterpic));
        click(choose, R.id.tv_localpic);
        waitForNetwork();
        // Confirm stays disabled until a design row is selected.
        assertFalse(choose.findViewById(R.id.tv_ensure).isEnabled());
        row(choose.findViewById(R.id.recyc_posterpic), 0).performClick();
        click(choose, R.id.tv_ensure);
        waitFor("the poster is added", choose::isFinishing);
        assertEquals(99, shadowOf(choose).getResultCode());
        assertTrue(posters(1).stream().anyMatch(p -> "蓝色简约".equals(p.get("title"))));

        row(poster.findViewById(R.id.poster_rv), 0).performClick();
        PosterCreateActivity create = next(poster, PosterCreateActivity.class);
        click(create, R.id.Tv_addLink);
        Intent linkIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        CreateLinkCodeActivity link = open(linkIntent, CreateLinkCodeActivity.class);
        click(link, R.id.Tv_createCode);
        assertFalse("an empty link is refused", link.isFinishing());
        ((EditText) link.findViewById(R.id.Et_link)).setText("https://example.com/enroll");
        click(link, R.id.Tv_createCode);
        assertTrue(link.isFinishing());
        assertEquals(99, shadowOf(link).getResultCode());
        // The link screen's result code and intent are passed back to the editor as if the link
        // screen had returned.
        shadowOf(create).receiveResult(linkIntent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        idle();

        ImageView code = create.findViewById(R.id.Img_code);
        assertEquals(View.VISIBLE, code.getVisibility());
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://example.com/enroll", text);
        click(create, R.id.Tv_save);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("海报已保存到"));
        assertTrue(new File(toast.substring("海报已保存到".length())).length() > 0);
    }

    @Test
    public void cluesListSearchAndDelete() throws Exception {
        ShareCluesActivity clues = openFromTab(ShareCluesActivity.class, 4);
        assertEquals(2, count(clues, R.id.Rv_clues));
        row(clues.findViewById(R.id.Rv_clues), 0).findViewById(R.id.LL_content).performClick();
        assertEquals("1", next(clues, ShareCluesDetailsActivity.class).getIntent().getStringExtra("clueId"));

        click(clues, R.id.middletitle_search);
        SearchShareCluesActivity search = next(clues, SearchShareCluesActivity.class);
        ((EditText) search.findViewById(R.id.Et_keywords)).setText("晨曦");
        click(search, R.id.Tv_search);
        waitForNetwork();
        assertEquals(1, count(search, R.id.Rv_clues));
        assertEquals("刘洋", ((TextView) row(search.findViewById(R.id.Rv_clues), 0).findViewById(R.id.Tv_clueName)).getText().toString());

        row(clues.findViewById(R.id.Rv_clues), 1).findViewById(R.id.Btn_del).performClick();
        waitForNetwork();
        assertEquals(1, count(clues, R.id.Rv_clues));
        assertNull(ShareRoutes.clue(2));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void clueDetailLabelsFollowUpsAndCustomerInfo() throws Exception {
        // Opens clue 1 directly and checks its shown details. It adds and removes labels, adds,
        // edits and deletes a follow-up (leaving only the original one), and saves a rename that
        // keeps both contacts.
        ShareCluesDetailsActivity detail = openAfterLogin(ShareCluesDetailsActivity.class,
                new Intent().putExtra("clueId", "1"));
        for (String shown : new String[]{"陈晓", "13800000001", "意向强", "电话沟通, 下周来试听", "浏览了张明分享的资讯：暑期班开课啦"}) {
            assertShown(detail, shown);
        }
        tap(detail, "添加标签");
        typeInDialog("回访");
        tapInDialog("确定");
        // findText returns the TextView itself; its parent holds the row's delete icon, so this
        // depends on the label text and the icon being siblings.
        View labelRow = (View) findText(detail, "意向强").getParent();
        labelRow.findViewById(R.id.Img_del).performClick();
        tapInDialog("删除");
        List<Map<String, Object>> labels = (List<Map<String, Object>>) ShareRoutes.clue(1).get("labels");
        assertEquals(1, labels.size());
        assertEquals("回访", labels.get(0).get("label"));

        tap(detail, "添加跟进");
        typeInDialog("已试听, 考虑报名");
        tapInDialog("确定");
        assertEquals(2, ((List<?>) ShareRoutes.clue(1).get("callOns")).size());
        ((View) findText(detail, "已试听, 考虑报名").getParent()).findViewById(R.id.Img_edit).performClick();
        tapInDialog("编辑");
        typeInDialog("已报名暑期班");
        tapInDialog("确定");
        assertShown(detail, "已报名暑期班");
        ((View) findText(detail, "已报名暑期班").getParent()).findViewById(R.id.Img_edit).performClick();
        tapInDialog("删除");
        List<Map<String, Object>> callOns = (List<Map<String, Object>>) ShareRoutes.clue(1).get("callOns");
        assertEquals(1, callOns.size());
        assertEquals("电话沟通, 下周来试听", callOns.get(0).get("detail"));

        click(detail, R.id.Fl_Edit);
        ShareClueEditActivity edit = next(detail, ShareClueEditActivity.class);
        ((EditText) edit.findViewById(R.id.Et_name)).setText("陈晓明");
        click(edit, R.id.Tv_save);
        waitForNetwork();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("陈晓明", ShareRoutes.clue(1).get("clueName"));
        assertEquals(2, ((List<?>) ShareRoutes.clue(1).get("contactList")).size());
    }

    /** Checks that the laid-out screen shows the text (in any row of its lists). */
    private void assertShown(Activity activity, String text) {
        assertNotNull("not shown: " + text, findText(activity, text));
    }

    private View findText(Activity activity, String text) {
        // Uses the same 1080 × 6000 layout as tap, so text in unbound rows further down is not
        // found.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return find(root, text);
    }

    private static View find(View view, String text) {
        // Compares the full text exactly, and EditText and Button are TextView subclasses, so
        // their text matches too; the first match in pre-order wins, and null means no match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each name must be a layout resource with a generated binding class; the test below asserts
     * there are 48, so adding or removing a name also means changing that count.
     */
    static final String[] BOUND_LAYOUTS = {"activity_create_link_code", "activity_examination_paper_analysis",
            "activity_information_video_list", "activity_live_lesson", "activity_poster", "activity_poster_create",
            "activity_search_share", "activity_search_share_clues", "activity_share_clue_edit", "activity_share_clues",
            "activity_share_clues_details", "activity_share_information", "activity_share_table", "dialog_add_detail",
            "dialog_clue_callon", "dialog_information_opeartion", "dialog_livewithgoods", "dialog_select_add_clue_infotype",
            "dialog_select_poster_pic", "dialog_select_quality", "dialog_tip_create_share", "fragment_main_share",
            "item_livelesson", "item_livelesson_item", "item_livelesson_item_ondemand", "item_livewithgoods", "item_poster",
            "item_share_clue_edit_add_info", "item_share_clues", "item_share_table", "item_share_top", "item_share_type_four",
            "item_share_type_one", "item_share_type_three", "item_share_type_two", "layout_clues_detail_header",
            "layout_clues_detail_item_info", "layout_clues_detail_item_info_card", "layout_clues_detail_item_info_num",
            "layout_clues_detail_item_info_record", "layout_clues_detail_item_info_record_item",
            "layout_clues_detail_item_info_source", "layout_clues_detail_item_info_source_item",
            "layout_clues_detail_item_label", "layout_clues_detail_item_label_item", "layout_share_bottom",
            "layout_share_top_rv", "pop_share_edit_del"};

    @Test
    public void everyBoundLayoutInflatesThroughItsBinding() throws Exception {
        // A bare AppCompatActivity supplies a themed context for inflating the layouts with no
        // parent.
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        assertEquals(48, BOUND_LAYOUTS.length);
        for (String name : BOUND_LAYOUTS) {
            // getIdentifier returns 0 for an unknown name, and inflation with id 0 then fails,
            // reporting that layout.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertNotNull(name, binding);
            StringBuilder type = new StringBuilder();
            // Capitalises the first letter of each underscore-separated part; item_share_top
            // becomes ItemShareTop, and the class looked up is
            // com.melnolia.jsb.databinding.ItemShareTopBinding.
            for (String part : name.split("_")) {
                type.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> expected = Class.forName("com.melnolia.jsb.databinding." + type + "Binding");
            assertTrue(name, expected.isInstance(binding));
            // getDeclaredFields lists only the binding class's own fields, not those inherited
            // from ViewDataBinding, and each public one must be non-null after inflation.
            for (Field field : expected.getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            // The root view must map back to the same binding object through DataBindingUtil.
            assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }
}
