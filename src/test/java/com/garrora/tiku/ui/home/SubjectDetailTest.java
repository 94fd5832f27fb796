/*
 * Opens SubjectDetailActivity the way a caller would: start is called from a plain Activity with
 * grade 7, subject 2 and two versions, and the screen is built from the Intent that start
 * launches. Tests read the BaseQuickAdapter's rows as titles and click rows once their view
 * holders exist. They move between the chapter tab, the knowledge tab behind rlCover and the
 * version picker, waiting on row lists with HomePresentersTest.await.
 */
package com.garrora.tiku.ui.home;

import static com.garrora.tiku.ui.home.HomePresentersTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.core.ui.actionbar.ActionBarSuper;
import com.garrora.tiku.R;
import com.garrora.tiku.ui.home.activity.SubjectDetailActivity;
import com.garrora.tiku.ui.home.bean.HomeTeachingBean;
import com.garrora.tiku.ui.home.bean.SubjectDetailItemBean;
import com.garrora.tiku.ui.web.activity.WebActivity;

import local.server.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The subject detail screen of 数学 (grade 7) against the local API server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailTest {

    private SubjectDetailActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        LocalServers.ensureStarted();
        // These screens need a signed-in user, so the id is "1".
        HomePresentersTest.saveUser("1", "7", "七年级");
        ArrayList<HomeTeachingBean> versions = new ArrayList<>();
        versions.add(version("人教版", "rj"));
        versions.add(version("北师大版", "bs"));
        // A plain host only used to call start and capture the Intent, so the screen gets its
        // extras as it would in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectDetailActivity.start(caller, "7", "2", "2", "数学", "rj_7_2", "人教版", versions);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        rv = activity.findViewById(R.id.rv_subdetail);
    }

    private static HomeTeachingBean version(String alias, String id) {
        HomeTeachingBean bean = new HomeTeachingBean();
        bean.alias = alias;
        bean.jy_id = id;
        // "rj" gives "rj_7_2", the same id passed to start as the current version.
        bean.jy_grade_version_id = id + "_7_2";
        return bean;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            // Every row, whether chapter, section or knowledge point, is a SubjectDetailItemBean.
            rows.add(((SubjectDetailItemBean) item).title);
        }
        return rows;
    }

    private void awaitRows(String... expected) {
        List<String> wanted = List.of(expected);
        await(() -> rows().equals(wanted));
    }

    private void clickRow(int position) {
        // A view holder exists only after layout, which can come later than the data change;
        // waiting avoids a null holder.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void movesBetweenTabsAndOpensAQuestionList() throws Exception {
        awaitRows("第一章 有理数", "第二章 整式的加减");
        assertEquals("同步章节", ((TextView) activity.findViewById(R.id.tv_sync)).getText().toString());
        assertEquals("数学", ((ActionBarSuper) activity.findViewById(R.id.titleBar)).getTitleTextView().getText().toString());

        // Expanding the first chapter inserts its two sections right after it.
        clickRow(0);
        awaitRows("第一章 有理数", "正数和负数", "有理数的加减法", "第二章 整式的加减");
        clickRow(1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("正数和负数", web.getStringExtra("title"));
        String url = web.getStringExtra("url");
        // The section's ids and the user's grade and stage go into the question list URL, with
        // label_type cate for a chapter section.
        assertTrue(url, url.contains("/h5/questions?grade_id=7&stage_id=2&subject_id=2&cate_id=c211&version_id=rj_7_2&label_type=cate"));

        // rlCover switches to the knowledge point tab.
        activity.findViewById(R.id.rlCover).performClick();
        awaitRows("数与式", "代数式");
        // a knowledge point after a chapter: its list has its own questions
        clickRow(0);
        awaitRows("数与式", "正负数", "有理数运算", "代数式");
        clickRow(2);
        // Fetches the page from the local server, so the check covers the served questions and not
        // just the URL.
        String page = new String(new URL(shadowOf(activity).getNextStartedActivity().getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("计算：(-3) + 5 - (-2)。"));
    }

    @Test
    public void hideEmptyTakesTheEmptyViewAway() {
        awaitRows("第一章 有理数", "第二章 整式的加减");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Called on the activity directly, without a request.
        activity.showEmpty();
        assertEquals(1, adapter.getEmptyViewCount());
        activity.hideEmpty();
        assertEquals(0, adapter.getEmptyViewCount());
    }

    @Test
    public void anotherVersionDropsTheCachedChapters() {
        awaitRows("第一章 有理数", "第二章 整式的加减");
        clickRow(0);
        awaitRows("第一章 有理数", "正数和负数", "有理数的加减法", "第二章 整式的加减");
        activity.findViewById(R.id.rlCover).performClick();
        awaitRows("数与式", "代数式");

        activity.findViewById(R.id.ll_subject_change).performClick();
        // Row 1 picks the second version, 北师大版.
        HomePresentersTest.pick(ReflectionHelpers.getField(activity, "versionPicker"), 1, 0);
        assertEquals("北师大版", ((TextView) activity.findViewById(R.id.tvSubject)).getText().toString());
        // the tab was clicked by the screen itself less than the click interval ago
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.rl_subject_sync).performClick();
        // The new version's chapters replace the cached ones.
        awaitRows("第二章 有理数及其运算", "第三章 整式及其加减");
    }
}
