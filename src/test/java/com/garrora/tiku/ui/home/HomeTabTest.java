/*
 * Runs MainActivity under Robolectric with the local API server and checks the home tab: the grade
 * label, the subject row, the recommendation list with paging, the textbook and grade pickers, and
 * the error and offline states. start builds the activity and takes the first fragment and its
 * RecyclerView adapter. Tests then wait on the adapter's titles or on label text through
 * HomePresentersTest.await, which runs main-looper callbacks. Private fragment fields such as
 * presenter and the picker dialogs are read by name through ReflectionHelpers.
 */
package com.garrora.tiku.ui.home;

import static com.garrora.tiku.ui.home.HomePresentersTest.await;
import static com.garrora.tiku.ui.home.HomePresentersTest.pick;
import static com.garrora.tiku.ui.home.HomePresentersTest.saveUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.tiku.R;
import com.garrora.tiku.ui.home.activity.SubjectDetailActivity;
import com.garrora.tiku.ui.home.adpater.HomeAdapter;
import com.garrora.tiku.ui.home.bean.HomeRecommendBean;
import com.garrora.tiku.ui.home.fragment.HomeFragment;
import com.garrora.tiku.ui.home.presenter.HomePresenter;
import com.garrora.tiku.ui.main.activity.MainActivity;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.kennyc.view.MultiStateView;

import local.server.LocalServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab inside MainActivity, against the local API server (grade 7: subjects 语文, 数学,
 * 英语; packets by subject, version and term).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private MainActivity activity;
    private HomeFragment fragment;
    private HomeAdapter adapter;

    @Before
    public void setUp() {
        LocalServers.ensureStarted();
        // Saved before start(), so the fragment's first loads already use grade 7.
        saveUser("", "7", "七年级");
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the home fragment to be the first fragment the activity adds.
        fragment = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        adapter = (HomeAdapter) ((RecyclerView) view(R.id.rv)).getAdapter();
    }

    /** Starts the tab and waits for grade 7's first subject (语文, 人教版) and its one packet. */
    private HomePresenter startLoaded() {
        start();
        awaitTitles("现代文阅读 春");
        // The fragment's own presenter, so later calls on it update the adapter the screen shows.
        return ReflectionHelpers.getField(fragment, "presenter");
    }

    private <T extends View> T view(int id) {
        // Searches only the fragment's view tree; moreLabel and the subject row are looked up on
        // the whole activity instead.
        return fragment.getView().findViewById(id);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (HomeRecommendBean bean : adapter.getData()) {
            titles.add(bean.title);
        }
        return titles;
    }

    private void awaitTitles(String... expected) {
        List<String> wanted = List.of(expected);
        // An exact list comparison, so extra or leftover items keep the wait going until it times
        // out.
        await(() -> titles().equals(wanted));
    }

    private String moreLabel() {
        TextView label = activity.findViewById(R.id.tv_more_subject);
        // Empty while the label is not yet in the layout, so waits on it keep polling instead of
        // throwing.
        return label == null ? "" : label.getText().toString();
    }

    @Test
    public void showsTheGradesSubjectsAndPackets() {
        startLoaded();
        assertEquals("七年级", ((TextView) view(R.id.tvGrade)).getText().toString());
        // The label joins the chosen subject and its textbook version.
        await(() -> moreLabel().equals("语文 人教版"));
        ViewGroup subjects = activity.findViewById(R.id.ll_subject_container);
        assertEquals(3, subjects.getChildCount());
        assertEquals("数学", ((TextView) subjects.getChildAt(1).findViewById(R.id.tv_home_subject_name)).getText().toString());
    }

    @Test
    public void pagesFurtherAndRefreshes() {
        HomePresenter presenter = startLoaded();
        // Page size 2 over three packets: the adapter ends with three titles once page 2 is
        // appended.
        presenter.setQueryAndLoad("rj", "7", "2", "1", 1, 2);
        // the footer of the two-item page asks for page 2 by itself
        awaitTitles("正数和负数 基础练习", "有理数的加减法 同步练习", "整式的加减 单元测试");
        // A refresh loads the tab again and ends with the single initial packet, not the three
        // paged ones.
        fragment.onRefresh();
        awaitTitles("现代文阅读 春");
    }

    @Test
    public void failedLaterPageOffersRetryInTheFooter() {
        HomePresenter presenter = startLoaded();
        // A query that starts at page 2 counts as a later page, so its failure shows the footer's
        // fail view and leaves the earlier item in place.
        presenter.setQueryAndLoad("rj", "7", "1", "1", 2, 10);
        await(() -> {
            View fail = activity.findViewById(R.id.load_more_load_fail_view);
            return fail != null && fail.getVisibility() == View.VISIBLE;
        });
        assertEquals(List.of("现代文阅读 春"), titles());
    }

    @Test
    public void changesTextbookAndGrade() {
        startLoaded();
        // Waits for the label so the picker has subjects to list before it is opened.
        await(() -> !moreLabel().isEmpty());
        activity.findViewById(R.id.tv_more_subject).performClick();
        // Row 1 in both columns selects 数学 and its second version, as the label check below shows.
        pick(ReflectionHelpers.getField(fragment, "subjectPickerDialog"), 1, 1);
        awaitTitles("有理数 综合练习");
        assertEquals("数学 北师大版", moreLabel());
        // after a refresh the picker's rows still match the subjects
        Object before = ReflectionHelpers.getField(fragment, "subjectTeachingList");
        fragment.onRefresh();
        await(() -> ReflectionHelpers.getField(fragment, "subjectTeachingList") != before);
        activity.findViewById(R.id.tv_more_subject).performClick();
        pick(ReflectionHelpers.getField(fragment, "subjectPickerDialog"), 0, 0);
        await(() -> moreLabel().equals("语文 人教版"));

        view(R.id.tvGrade).performClick();
        await(() -> ReflectionHelpers.getField(fragment, "gradePickerDialog") != null);
        // Grade row 1 is 八年级, which has no packets, so the adapter is left empty with its empty
        // view showing.
        pick(ReflectionHelpers.getField(fragment, "gradePickerDialog"), 1, 0);
        await(() -> "八年级".contentEquals(((TextView) view(R.id.tvGrade)).getText()) && adapter.getData().isEmpty()
                && adapter.getEmptyViewCount() == 1);
        await(() -> activity.findViewById(R.id.ptf_recycler_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensASubjectAndAPacket() {
        startLoaded();
        await(() -> !moreLabel().isEmpty());
        // Saved after loading and before the clicks that open other screens.
        saveUser("1", "7", "七年级");

        RecyclerView rv = view(R.id.rv);
        // The first item sits after the header rows, so its position is the header count.
        rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/packet/b5"));

        ViewGroup subjects = activity.findViewById(R.id.ll_subject_container);
        subjects.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Subject row 1 opens the detail screen with subject id "2" and the version id that screen
        // loads chapters for.
        assertEquals("2", detail.getStringExtra("subjectId"));
        assertEquals("rj_7_2", detail.getStringExtra("teachingKnowledgeId"));
    }

    @Test
    public void emptyAnswerShowsTheErrorStateWithRetry() {
        // Grade 99 gets an empty answer, which has to end in the error state.
        saveUser("", "99", "");
        start();
        MultiStateView msv = view(R.id.msv);
        await(() -> msv.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        assertTrue(msv.getView(MultiStateView.VIEW_STATE_ERROR).hasOnClickListeners());
    }

    @Test
    public void offlineShowsTheEmptyStateAndRetryLoads() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so the network can be brought back for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        MultiStateView msv = view(R.id.msv);
        await(() -> msv.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        shadowOf(cm).setActiveNetworkInfo(network);
        // Clicking the empty view retries the load, which now succeeds and switches to content.
        msv.getView(MultiStateView.VIEW_STATE_EMPTY).performClick();
        awaitTitles("现代文阅读 春");
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, msv.getViewState());
    }
}
