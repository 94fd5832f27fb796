/*
 * Drives HomePresenter and SubjectDetailPresenter against the local API server through a Recorder
 * view that logs each callback as a short string in calls and keeps the last data it was handed.
 * Each test creates a presenter, attaches the shared Recorder and starts a load. It then polls
 * with await, which idles the Robolectric main looper until the expected string appears, and
 * asserts on the stored beans. setUp saves a user with an empty id before every test, and detail()
 * replaces it with id "1". await, pick and saveUser are static so the screen tests reuse them.
 */
package com.garrora.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.NumberPicker;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevio.core.ui.widget.picker.view.OptionsPicker;
import com.garrora.tiku.R;
import com.garrora.tiku.home.contract.HomeView;
import com.garrora.tiku.home.contract.SubjectCateView;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.HttpRequestManager;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.account.bean.ProvinceBean;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.garrora.tiku.ui.home.bean.HomeSubjectTeachingBean;
import com.garrora.tiku.ui.home.bean.SubjectCateAndKnowledgeBean;
import com.garrora.tiku.ui.home.bean.SubjectDetailItemBean;
import com.garrora.tiku.ui.home.presenter.HomePresenter;
import com.garrora.tiku.ui.home.presenter.SubjectDetailPresenter;

import local.server.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home presenters against the local API server, each with a view that records what it is
 * told.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePresentersTest {

    /** What the presenters tell a view, in order. */
    static class Recorder implements HomeView, SubjectCateView {
        /**
         * One entry per callback, in arrival order. Some entries carry an argument, such as
         * "teaching:2" or "noMore:true", so a test can wait for one particular outcome rather than
         * any callback of that kind.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Ids as the view would list them: a reset clears the list first and other pages are
         * appended, so a page [b1, b2] followed by a page [b3] leaves b1, b2, b3.
         */
        final List<String> packets = new ArrayList<>();
        /**
         * Each data field holds the last payload its callback received and is overwritten, not
         * merged, by the next call.
         */
        List<HomeSubjectBean> subjects;
        List<HomeSubjectTeachingBean> teaching;
        List<ProvinceBean> grades;
        SubjectCateAndKnowledgeBean labels;
        /**
         * Shared by showKnowledgeList and showCateList, so it holds whichever tree arrived last;
         * the "knowledge" or "chapters" entry in calls tells which one it is.
         */
        List<MultiItemEntity> tree;

        public void showRecommendFailed(String message, boolean firstPage) { calls.add("recommendFailed:" + firstPage); }
        public void showTeachingSubjects(List<HomeSubjectTeachingBean> data, String id) { teaching = data; calls.add("teaching:" + id); }
        public void showRecommendations(List<HomeRecommendBean> list, boolean reset) {
            if (reset) packets.clear();
            for (HomeRecommendBean bean : list) packets.add(bean.id);
            calls.add("packets");
        }
        public void showNoMore(boolean noMore) { calls.add("noMore:" + noMore); }
        public void showSubjectsEmpty(boolean clean) { calls.add("subjectsEmpty"); }
        public void showError(String msg) { calls.add("error"); }
        public void showOffline() { calls.add("offline"); }
        public void showHomeSubjects(List<HomeSubjectBean> list, boolean refresh) { subjects = list; calls.add("subjects"); }
        public void showGrades(ArrayList<ProvinceBean> list) { grades = list; calls.add("grades"); }
        public void showSubjectCate(SubjectCateAndKnowledgeBean bean) { labels = bean; calls.add("labels"); }
        public void showKnowledgeList(List<MultiItemEntity> result) { tree = result; calls.add("knowledge"); }
        public void showCateList(List<MultiItemEntity> result) { tree = result; calls.add("chapters"); }
        public void showEmpty() { calls.add("treeError"); }
        public void hideEmpty() { calls.add("treeEmpty"); }
        public void hideSubjectLabel() { calls.add("noLabels"); }
        /**
         * Loading and cleanup callbacks are not recorded, so calls holds only outcomes and tests
         * can compare it against exact lists such as ["grades", "grades"].
         */
        public void showLoading() { }
        public void hideLoading() { }
        public void cleanUp() { }
        /**
         * Presenters that need a Context get the Robolectric application.
         */
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    /**
     * JUnit creates a new test instance for every test, so each test starts with an empty
     * Recorder.
     */
    private final Recorder view = new Recorder();

    @Before
    public void setUp() {
        // Every test sends real requests, so the local server has to be running before anything
        // loads.
        LocalServers.ensureStarted();
        // Default user with an empty id in grade 7; the home requests run as this user unless a
        // test saves another one.
        saveUser("", "7", "七年级");
    }

    /**
     * Stores a user through the login manager with the given id and grade, and with stage "2" and
     * term "1" fixed. The screens and presenters read the user from there, so the last save before
     * a request decides which user that request sees.
     */
    static void saveUser(String id, String gradeId, String gradeName) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setGrade_id(gradeId);
        user.setGrade_name(gradeName);
        user.setStage_id("2");
        user.setTerm("1");
        AppManagers.getLoginMgr().saveUser(user);
    }

    /**
     * Polls for up to 10 seconds. Each round first idles the main looper, so callbacks that
     * finished requests posted there get to run, and only then checks the condition. Because the
     * check comes before the deadline test, a condition that just became true still passes on the
     * last round.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop; awaitCall catches it to add
                // the call log to the message.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupted sleep into a test failure, so a cut-short wait is never
                // taken as success.
                throw new AssertionError(e);
            }
        }
    }

    /** Confirms a shown picker with the given column values. */
    static void pick(OptionsPicker picker, int option1, int option2) {
        // Fails at once if the click before it did not show the picker.
        assertTrue(picker.isShowing());
        picker.setSelectOptions(option1);
        // The second column is set directly on the NumberPicker inside the picker's private
        // dialog, after the first column. Submit is then clicked, so the picker reports both
        // values as a user confirmation would.
        Dialog dialog = ReflectionHelpers.getField(picker, "dialog");
        ((NumberPicker) dialog.findViewById(R.id.core_picker_options2)).setValue(option2);
        dialog.findViewById(R.id.core_picker_submit).performClick();
    }

    private HomePresenter home() {
        HomePresenter presenter = new HomePresenter();
        // attach has to come before any load, or the presenter's callbacks would have no view to
        // report to.
        presenter.attach(view);
        return presenter;
    }

    /** The subject detail requests need a signed-in user. */
    private SubjectDetailPresenter detail() {
        saveUser("1", "7", "七年级");
        SubjectDetailPresenter presenter = new SubjectDetailPresenter();
        presenter.attach(view);
        return presenter;
    }

    /**
     * Waits for an exact entry and, on timeout, rethrows with the whole log, so the failure shows
     * what arrived instead.
     */
    private void awaitCall(String call) {
        try {
            await(() -> view.calls.contains(call));
        } catch (AssertionError e) {
            throw new AssertionError("no " + call + " in " + view.calls);
        }
    }

    @Test
    public void loadsSubjectsVersionsAndPagedPackets() {
        HomePresenter presenter = home();
        presenter.loadGradeSubjects("7", true);
        awaitCall("subjects");
        // Index 1 because grade 7's subjects come back as 语文, 数学, 英语.
        assertEquals("数学", view.subjects.get(1).name);
        presenter.loadTeachingCateList("2", "7", "2");
        // The id passed in comes back with the list, so "teaching:2" matches only the answer to
        // this request.
        awaitCall("teaching:2");
        // in the grade's order, whichever subject was asked for
        assertEquals("语文", view.teaching.get(0).name);
        assertEquals("北师大版", view.teaching.get(1).versions.get(1).alias);

        // Page 1 with two items per page: the first page is full (b1, b2), so noMore is false.
        presenter.setQueryAndLoad("rj", "7", "2", "1", 1, 2);
        awaitCall("noMore:false");
        assertEquals(List.of("b1", "b2"), view.packets);
        // Page 2 holds only b3, fewer than the page size, so noMore turns true and b3 is appended
        // after the first page instead of replacing it.
        presenter.loadMoreRecommend();
        awaitCall("noMore:true");
        assertEquals(List.of("b1", "b2", "b3"), view.packets);
        // past the last page: a later page that comes back empty
        presenter.loadMoreRecommend();
        awaitCall("recommendFailed:false");
    }

    @Test
    public void unparsableRecommendAnswerReachesTheErrorPath() {
        // Kept so the finally block can restore it. The field is static, so a proxy left in place
        // would answer every later test's requests.
        HttpRequestManager real = AppManagers.getHttpRequestManager();
        // an answer whose data is empty, as the server never sends it
        ReflectionHelpers.setStaticField(AppManagers.class, "httpRequestManager", Proxy.newProxyInstance(
                HttpRequestManager.class.getClassLoader(), new Class<?>[]{HttpRequestManager.class}, (proxy, method, args) -> {
                    // The proxy answers any call at once on the calling thread. It parses an empty
                    // body into a response and hands it to the RequestComplete passed as the fifth
                    // argument, so the presenter's callback has run before setQueryAndLoad
                    // returns.
                    HttpResponse response = new HttpResponse(null);
                    response.parseJson("");
                    ((RequestComplete) args[4]).onRequestComplete(response);
                    return null;
                }));
        try {
            home().setQueryAndLoad("rj", "7", "2", "1", 1, 10);
        } finally {
            ReflectionHelpers.setStaticField(AppManagers.class, "httpRequestManager", real);
        }
        // Asserted without await: the proxy answered inline, so the failed first page has already
        // been reported, and it is the only callback.
        assertEquals(List.of("recommendFailed:true"), view.calls);
    }

    @Test
    public void showsTheGradeListOnceAndThenFromTheCache() {
        HomePresenter presenter = home();
        // The first load goes to the server, so the test has to wait for it.
        presenter.loadGradeList();
        awaitCall("grades");
        assertEquals(1, view.calls.size());
        assertEquals(6, view.grades.size());
        assertEquals("八年级", view.grades.get(1).getName());
        // Asserted without waiting, so the second list has to be delivered synchronously, without
        // a second request.
        presenter.loadGradeList();
        assertEquals(List.of("grades", "grades"), view.calls);
    }

    @Test
    public void missingIdsStillReachTheServer() {
        // a null id is sent as empty, and the request is answered
        home().loadGradeSubjects(null, true);
        // Waits for any callback, then makes sure it was not the error path.
        await(() -> !view.calls.isEmpty());
        assertFalse(view.calls.contains("error"));
        // detail() switches to the signed-in user before the label request is sent.
        detail().loadCateLabel("2", null, null);
        awaitCall("labels");
    }

    @Test
    public void loadsSubjectLabelsChaptersAndKnowledgePoints() {
        SubjectDetailPresenter presenter = detail();
        presenter.loadCateLabel("2", "7", "2");
        awaitCall("labels");
        assertEquals("同步章节", view.labels.version_sync);
        // k2 is the knowledge point id used by loadKnowledgeList below.
        assertEquals("k2", view.labels.knowledge_point.id);

        presenter.loadCateList("rj_7_2");
        awaitCall("chapters");
        SubjectDetailItemBean chapter = (SubjectDetailItemBean) view.tree.get(0);
        assertEquals("第一章 有理数", chapter.title);
        // Sections are the chapter's sub-items. The first one is marked last, so it is a leaf, and
        // it carries both its chapter id and its knowledge id.
        SubjectDetailItemBean section = chapter.getSubItems().get(0);
        assertTrue(section.last);
        assertEquals("c211", section.id);
        assertEquals("k211", section.lkId);

        presenter.loadKnowledgeList("k2");
        awaitCall("knowledge");
        // Two top-level entries, the first of them k2 itself.
        assertEquals(2, view.tree.size());
        assertEquals("k2", ((SubjectDetailItemBean) view.tree.get(0)).lkcId);
    }

}
