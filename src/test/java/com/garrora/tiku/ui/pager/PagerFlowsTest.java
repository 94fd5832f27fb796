/*
 * Drives the papers tab of the main screen and the paper-list screen against the local API server,
 * asserting on the titles their adapters hold. The await, tap and nextStarted helpers are shared
 * from the account tests. Each test saves a user straight through the login manager before any
 * screen opens: id "1" where it acts signed in, "" where it acts signed out. Screens then load
 * categories, recommendations and pages of papers from the server. Filters are applied by opening
 * a header's panel and tapping a label, and results are checked with scrollToEnd and awaitList.
 */
package com.garrora.tiku.ui.pager;

import static com.garrora.tiku.ui.account.activity.AccountFlowsTest.await;
import static com.garrora.tiku.ui.account.activity.AccountFlowsTest.nextStarted;
import static com.garrora.tiku.ui.account.activity.AccountFlowsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrora.tiku.R;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.event.DefaultEventSubscriber;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.module.widget.BaseInputLinearLayout;
import com.garrora.tiku.module.widget.VerifyCodeLinearLayout;
import com.garrora.tiku.ui.account.activity.CodeLoginActivity;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.pager.activity.PagerActivity;
import com.garrora.tiku.ui.pager.adapter.PagerAdapter;
import com.garrora.tiku.ui.pager.bean.PagerListBean;
import com.garrora.tiku.ui.pager.bean.PagerRecommendBean;
import com.garrora.tiku.ui.pager.bean.PagerTypeBean;
import com.garrora.tiku.ui.pager.fragment.PagerFragment;
import com.garrora.tiku.ui.pager.fragment.PagerListFragment;
import com.garrora.tiku.ui.web.activity.WebActivity;

import local.server.AccountServer;
import local.server.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The papers tab and a category's paper list against the local API server (math papers: r1 2024
 * Beijing 中考, r2 2024 Beijing grade 7 期中, r3 2023 Guangzhou grade 7 期末, r4 2023 Guangdong 中考, and
 * nine more Beijing grade 7 期中 papers of 2023, r7-r15), ten a page.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerFlowsTest {

    /**
     * The titles the server gives papers r1 to r4; tests compare whole lists of titles in order.
     */
    private static final String R1 = "2024年北京市中考数学试卷";
    private static final String R2 = "北京市第一中学2024-2025学年七年级上期中数学试卷";
    private static final String R3 = "广州市第二中学2023-2024学年七年级下期末数学试卷";
    private static final String R4 = "2023年广东省中考数学试卷";

    @Before
    public void setUp() {
        // Runs before every test so each finds the API and account servers available.
        LocalServers.ensureStarted();
    }

    @Test
    public void papersTabShowsCategoriesAndRecommendedPapers() {
        // Starts from the shared user, then moves the grade to 9, for which only the two 中考 papers
        // are recommended.
        saveUser("");
        UserBean user = AppManagers.getLoginMgr().getUser();
        user.setGrade_id("9");
        AppManagers.getLoginMgr().saveUser(user);
        MainActivity main = openTab();
        // The category row fills from the server, so the test waits for the three names in order.
        await(() -> names(main).equals(List.of("中考真题", "名校试卷", "全部试卷")));
        RecyclerView rv = fragment(main, PagerFragment.class).getView().findViewById(R.id.rv);
        await(() -> titles(rv).equals(List.of(R1, R4)));

        // another grade saved and announced reloads the recommendations: grade 7's eleven, R3 ranked last
        user.setGrade_id("7");
        AppManagers.getLoginMgr().saveUser(user);
        // scrollToEnd needs a first page of ten and then a total of 11, so the grade-7
        // recommendations span two pages.
        new DefaultEventSubscriber().register();
        assertEquals(R3, scrollToEnd(rv, 11).get(10));

        // announced again after paging, the list starts over at page 1
        user.setGrade_id("9");
        AppManagers.getLoginMgr().saveUser(user);
        new DefaultEventSubscriber().register();
        // After paging, the list holds only the grade-9 pair again, so the rows loaded earlier are
        // gone.
        await(() -> titles(rv).equals(List.of(R1, R4)));
    }

    @Test
    public void categoryOpensItsList() {
        saveUser("1");
        MainActivity main = openTab();
        await(() -> !names(main).isEmpty());
        // The third category, "全部试卷", is tapped once the names have loaded.
        tap(((RecyclerView) main.findViewById(R.id.head_rv)).getChildAt(2));
        // The list screen is built from the intent the main screen started, so the title comes
        // from the category itself.
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, nextStarted(main)).setup().get();
        assertEquals("全部试卷", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        scrollToEnd(list(pager), 13); // its condition's subject: the 13 math papers
    }

    @Test
    public void eachFilterPanelFillsAndNarrowsTheList() {
        saveUser("1");
        // The grade header starts from the saved grade 7; switching it to 九年级 leaves the two 中考
        // papers.
        PagerActivity grade = openMathPapers();
        assertEquals("七年级", ((TextView) grade.findViewById(R.id.tv_allgrade)).getText().toString());
        choose(grade, R.id.rr_all_grade, "九年级");
        awaitList(grade, R1, R4);

        // Each filter starts on a new screen, so filters from earlier checks do not add up.
        PagerActivity type = openMathPapers();
        choose(type, R.id.rr_all_test, "期末试卷");
        awaitList(type, R3);

        PagerActivity combined = openMathPapers();
        choose(combined, R.id.rr_all_select, "广东省");
        // The combined panel applies only on its confirm button; choosing 广东省 leaves the two
        // Guangdong papers.
        tap(combined.findViewById(R.id.btn_sure));
        awaitList(combined, R3, R4);
    }

    @Test
    public void cancelledCombinedPickIsDroppedAndThePanelOpensAgain() {
        saveUser("1");
        PagerActivity pager = openMathPapers();
        choose(pager, R.id.rr_all_select, "广东省");
        tap(pager.findViewById(R.id.btn_cancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the same-view click guard
        // A second tap on the same header must open the panel again after the cancel.
        tap(pager.findViewById(R.id.rr_all_select));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_select).getVisibility());
        // Had the cancelled 广东省 pick been kept, 2024 with Guangdong would match none of the
        // papers; R1 and R2 alone show it was dropped.
        tap(label(pager.findViewById(R.id.rv_type_selecte), "2024"));
        tap(pager.findViewById(R.id.btn_sure));
        awaitList(pager, R1, R2);
    }

    @Test
    public void paperOpensInTheWebScreen() {
        saveUser("1");
        PagerActivity pager = openMathPapers();
        // The first row is r1, so the web screen must open a url ending in its id.
        tap(list(pager).getChildAt(0));
        Intent web = nextStarted(pager);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("paper/r1"));
    }

    @Test
    public void categoryTappedLoggedOutLeadsThroughLoginToIt() {
        // a returning user: signed in once with a grade and area on the server, then signed out
        String phone = String.format("1370000%04d", (int) (System.currentTimeMillis() % 10000));
        // The first login, with an empty intent, only registers the phone and gets a token.
        loginByCode(new Intent(), phone);
        // Grade and area are written to the server through the app's own update request; the test
        // waits for its answer before going on.
        HashMap<String, Object> info = new HashMap<>(Map.of("province_id", "110000", "city_id", "110100", "grade_id", "7"));
        AtomicBoolean saved = new AtomicBoolean();
        AppManagers.getHttpRequestManager().update(RuntimeEnvironment.getApplication(), UrlParam.reqUpdata, null, info, new RequestComplete() {
            public void onRequestComplete(HttpResponse response) {
                saved.set(true);
            }

            public void onRequestError(HttpResponse response) {
            }
        });
        await(saved::get);
        // An empty id then stands for being signed out locally, while the server keeps the record.
        saveUser("");

        MainActivity main = openTab();
        await(() -> !names(main).isEmpty());
        // Tapping the first category while signed out starts the code login, carrying the category
        // on.
        tap(((RecyclerView) main.findViewById(R.id.head_rv)).getChildAt(0));
        // Once signed in, the app must go on to the category's list screen rather than elsewhere.
        Intent next = loginByCode(nextStarted(main), phone);
        assertEquals(PagerActivity.class.getName(), next.getComponent().getClassName());
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, next).setup().get();
        assertEquals("中考真题", ((TextView) pager.findViewById(R.id.tv_title)).getText().toString());
        awaitList(pager, R1, R4);
    }

    /** Signs in on the code login screen started with the intent, and returns the screen it opens. */
    private static Intent loginByCode(Intent intent, String phone) {
        // The login screen is built from the intent it is given, so it can pass on where the user
        // was going.
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class, intent).setup().get();
        ((BaseInputLinearLayout) login.findViewById(R.id.id_et_phone)).getEditText().setText(phone);
        VerifyCodeLinearLayout code = login.findViewById(R.id.cus_login_ll_v_code);
        tap(code.getGetVerifyCodeBT());
        await(() -> AccountServer.lastSmsCode(phone) != null);
        code.getVerifyCodeET().setText(AccountServer.lastSmsCode(phone));
        tap(login.findViewById(R.id.login_bt));
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found, so once one is seen later tries do not ask
        // again and that intent is returned.
        await(() -> next.updateAndGet(found -> found != null ? found : nextStarted(login)) != null);
        return next.get();
    }

    @Test
    public void recycledRecommendRowDropsTheLastInfoText() {
        // One bean has a year and a school; the second bean has neither.
        PagerRecommendBean.ListBean withSchool = new PagerRecommendBean.ListBean();
        withSchool.setYear("2024");
        withSchool.setSchool("北京市第一中学");
        PagerAdapter adapter = new PagerAdapter();
        adapter.setNewData(new ArrayList<>(List.of(withSchool, new PagerRecommendBean.ListBean())));
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        BaseViewHolder row = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(row, 0);
        // Year and school are joined with a space on the first bind.
        assertEquals("2024 北京市第一中学", ((TextView) row.getView(R.id.recommend_info)).getText().toString());
        // Rebinding the same holder to the bare bean must clear the text, not keep the earlier
        // row's.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.getView(R.id.recommend_info)).getText().toString());
    }

    private static void saveUser(String id) {
        // A fresh bean each time: grade 7, stage 2 and the 110000/110100 area, with only the id
        // varying between tests.
        UserBean user = new UserBean();
        user.setId(id);
        user.setGrade_id("7");
        user.setStage_id("2");
        user.setProvince_id("110000");
        user.setCity_id("110100");
        AppManagers.getLoginMgr().saveUser(user);
    }

    private static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The papers tab is tapped after setup, so its fragment loads from the server from then
        // on.
        tap(main.findViewById(R.id.tab_pager));
        return main;
    }

    /** Math papers with the filter bar, as a category with a subject in its condition opens them. */
    private static PagerActivity openMathPapers() {
        // The condition carries subject 2 and is_filter 0; the screen then shows the filter bar
        // and pages the math papers.
        PagerTypeBean bean = new PagerTypeBean();
        bean.setName("数学试卷");
        bean.setCondition("{\"is_filter\":\"0\",\"subject_id\":\"2\"}");
        Intent intent = new Intent().putExtra("ACTIVITY_DATA", bean);
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        // Returns only once the first page of ten has arrived.
        await(() -> titles(list(pager)).size() == 10);
        return pager;
    }

    /** Opens the header's panel once its labels have loaded and taps the label. */
    private static void choose(PagerActivity pager, int header, String label) {
        RecyclerView panel = pager.findViewById(R.id.rv_type_selecte);
        await(() -> {
            // The tap opens the panel; if the label has not loaded yet, the second tap closes it
            // so that the next try starts closed.
            tap(pager.findViewById(header));
            if (label(panel, label) != null) {
                return true;
            }
            tap(pager.findViewById(header));
            return false;
        });
        tap(label(panel, label));
    }

    private static TextView label(RecyclerView panel, String text) {
        // Looks only at rows the panel has laid out and returns null when the text is not among
        // their labels.
        for (int i = 0; i < panel.getChildCount(); i++) {
            ViewGroup labels = panel.getChildAt(i).findViewById(R.id.labels);
            for (int j = 0; j < labels.getChildCount(); j++) {
                TextView view = (TextView) labels.getChildAt(j);
                if (view.getText().toString().equals(text)) {
                    return view;
                }
            }
        }
        return null;
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView head = main.findViewById(R.id.head_rv);
        // head_rv is looked up on each call and may not exist before the tab's view does; then the
        // list is empty.
        if (head != null) {
            for (Object item : ((BaseQuickAdapter<?, ?>) head.getAdapter()).getData()) {
                names.add(((PagerTypeBean) item).getName());
            }
        }
        return names;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Rows are either list beans or recommendation beans; any other type fails the cast.
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            titles.add(item instanceof PagerListBean.ListBean ? ((PagerListBean.ListBean) item).getTitle()
                    : ((PagerRecommendBean.ListBean) item).getTitle());
        }
        return titles;
    }

    /** The list of the paper-list fragment shown last. */
    private static RecyclerView list(PagerActivity pager) {
        // Fails with a null pointer if no list fragment has been added yet.
        return fragment(pager, PagerListFragment.class).getView().findViewById(R.id.rv);
    }

    /** Waits for a first page of ten, scrolls to the end until all have loaded, none twice; returns their titles. */
    private static List<String> scrollToEnd(RecyclerView rv, int total) {
        // The first page must hold exactly ten before paging is tried.
        await(() -> titles(rv).size() == 10);
        await(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return titles(rv).size() == total;
        });
        // A set of titles the same size as the list shows that no title arrived twice.
        assertEquals(total, new HashSet<>(titles(rv)).size());
        return titles(rv);
    }

    private static void awaitList(PagerActivity pager, String... expected) {
        // The list must be visible as well as holding exactly the expected titles, in order.
        await(() -> list(pager).getVisibility() == View.VISIBLE && titles(list(pager)).equals(List.of(expected)));
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = null;
        // The loop does not stop at a match, so the last fragment of that type is returned, or
        // null if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }
}
