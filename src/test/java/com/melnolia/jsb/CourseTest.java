package com.melnolia.jsb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.CourseSearchActivity;
import com.melnolia.jsb.activity.CoursewareListActivity;
import com.melnolia.jsb.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CourseTest extends AppTestBase {

    /** Each test is a new app process, which remembers no click (the host's clock starts again for every test). */
    @Before
    @After
    public void forgetLastClick() throws Exception {
        java.lang.reflect.Field last = MyClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /** Logs in and opens the Course tab; gives its view once both lists have come. */
    private View courseTab(MainActivity main) throws Exception {
        click(main, R.id.tab_course);
        waitForNetwork();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                tab = f;
            }
        }
        return tab.getView();
    }

    /** The texts a view shows, after laying it out on a phone-sized screen. */
    static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> all = new ArrayList<>();
        collect(root, all);
        return all;
    }

    private static void collect(View v, List<String> all) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    /** Taps the child row of the expanded chapter list that shows name. */
    private void tapCourseware(CoursewareListActivity list, String name) {
        ExpandableListView chapters = list.findViewById(R.id.Ex_listView);
        texts(chapters);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            View row = chapters.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_child_title);
            if (title != null && name.equals(title.getText().toString())) {
                int flat = chapters.getFirstVisiblePosition() + i;
                chapters.performItemClick(row, flat, chapters.getItemIdAtPosition(flat));
                idle();
                return;
            }
        }
        throw new AssertionError("no courseware " + name + " in " + texts(chapters));
    }

    @Test
    public void courseTabListsMyLessonsAndPackagesSearchesAndOpensACoursesChapters() throws Exception {
        MainActivity main = loginToMain();
        View tab = courseTab(main);
        RecyclerView lessons = tab.findViewById(R.id.recyc_liveteach);
        List<String> first = texts(row(lessons, 0));
        assertTrue(first.toString(), first.contains("有理数的乘方（伪直播）"));
        assertEquals(8, lessons.getAdapter().getItemCount());
        List<String> packages = texts(tab.findViewById(R.id.list_classbackage));
        assertTrue(packages.toString(), packages.contains("数学"));
        assertTrue(packages.toString(), packages.contains("初一数学"));
        assertTrue(packages.toString(), packages.contains("七年级数学"));

        tab.findViewById(R.id.middletitle_search).performClick();
        CourseSearchActivity search = next(main, CourseSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("语文");
        assertEquals("搜索", ((TextView) search.findViewById(R.id.ic_cancel)).getText().toString());
        click(search, R.id.ic_cancel);
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.recyc_searchresult);
        assertEquals(1, found.getAdapter().getItemCount());
        View course = row(found, 0);
        assertTrue(texts(course).contains("初一语文"));
        course.findViewById(R.id.ll_item).performClick();
        CoursewareListActivity list = next(search, CoursewareListActivity.class);
        waitForNetwork();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("初一语文"));
        assertTrue(shown.toString(), shown.contains("第一单元 古诗"));
        assertTrue(shown.toString(), shown.contains("古诗两首（班内资料）"));
        tapCourseware(list, "古诗两首（班内资料）");
        next(list, ClassDetailActivity.class);
    }
}
