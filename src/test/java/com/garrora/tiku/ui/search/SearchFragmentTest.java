/*
 * Hosts the search fragment in a bare FragmentActivity and drives searches through the query
 * field's IME search action against the local API server. setUp stores an empty user first,
 * because a search with no stored user sends nothing. Tests that need a failure point the shared
 * search parameter at a path the server lacks and restore it in finally, so later tests search
 * normally. The local await polls and idles the looper, then measures and lays out the list, so
 * view holders exist for row lookups.
 */
package com.garrora.tiku.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.core.preference.PreferenceHelper;
import com.garrora.tiku.R;
import com.garrora.tiku.common.ApiConfig;
import com.garrora.tiku.common.UrlParam;
import com.garrora.tiku.module.logic.http.netbase.HttpResponse;
import com.garrora.tiku.module.logic.http.netbase.RequestComplete;
import com.garrora.tiku.module.logic.mamnager.AppManagers;
import com.garrora.tiku.ui.account.bean.UserBean;
import com.garrora.tiku.ui.search.fragment.SearchFragment;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.kennyc.view.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import local.server.LocalServers;

/** The search tab against the local API server: results, none, no user, retry, a failure after the screen is gone, cancel, and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Set again in setUp for every test, so each starts with a new screen and an empty list.
     */
    private FragmentActivity activity;
    private SearchFragment fragment;
    private RecyclerView rv;

    @Before
    public void setUp() {
        LocalServers.ensureStarted();
        // An empty bean is enough to count as a stored user; the no-user test removes it.
        AppManagers.getLoginMgr().saveUserBean(new UserBean());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = SearchFragment.newInstance();
        // commitNow attaches the fragment at once, so its view and list can be looked up on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        rv = fragment.getView().findViewById(R.id.rv);
    }

    private void search(String words, BooleanSupplier done) throws InterruptedException {
        EditText edit = fragment.getView().findViewById(R.id.edit_query);
        edit.setText(words);
        // The IME search action is what starts the query; setting the text alone does not.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(done);
    }

    /** Waits for the server's answer to reach the screen, then lays the list out. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries of 20 ms, about ten seconds; it does not fail on timeout, leaving that
        // to the test's own asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Without a measure and layout the list has no children, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    private String row(int position, int id) {
        // Reads a text from a laid-out row; a position that is not laid out gives a null holder
        // and throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void matchingWordsShowPapersAndPacketsAndNoneShowsTheEmptyText() throws InterruptedException {
        // Two results come back for "有理数"; the first row names the word and shows a count such as
        // "共12题".
        search("有理数", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(row(0, R.id.tv_name).contains("有理数"));
        assertTrue(row(0, R.id.tv_num).matches("共\\d+题"));

        search("数学试卷", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals(4, rv.getAdapter().getItemCount());
        // For "数学试卷" four rows come back, and the first row's count is hidden but still takes up
        // its space.
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num).getVisibility());

        // For "没有这样的词" the wait ends once the empty text view exists in the fragment's layout.
        search("没有这样的词", () -> fragment.getView().findViewById(R.id.tv_empty) != null);
        TextView empty = fragment.getView().findViewById(R.id.tv_empty);
        assertEquals("当前搜索无内容", empty.getText().toString());
        View cover = (View) empty.getParent();
        assertEquals(View.VISIBLE, cover.getVisibility());
        // opaque over the list, whose old rows are gone
        assertEquals(0xFF, ((ColorDrawable) cover.getBackground()).getAlpha());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aSearchFailingAfterTheScreenIsGoneIsDropped() throws InterruptedException {
        // Every search now fails, because the server has no such path.
        UrlParam.reqSearch.resetSpliceUrl("api/noSuchPath");
        AtomicBoolean failed = new AtomicBoolean();
        try {
            EditText edit = fragment.getView().findViewById(R.id.edit_query);
            edit.setText("有理数");
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The fragment is removed before the failing answer can arrive, so the answer must
            // reach a screen that is gone.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            // a second failing request, answered after the search's
            AppManagers.getHttpRequestManager().request(activity, UrlParam.reqSearch, null, new HashMap<>(), new RequestComplete() {
                public void onRequestComplete(HttpResponse response) {
                }

                public void onRequestError(HttpResponse response) {
                    failed.set(true);
                }
            });
            // Waiting for the later request means the search's own failure has been delivered by
            // then; the test passes if handling it throws nothing.
            await(failed::get);
        } finally {
            UrlParam.reqSearch.resetSpliceUrl("api/reqSearch");
        }
        assertTrue(failed.get());
    }

    @Test
    public void withNoStoredUserNothingIsSentAndTheLoadingDialogCloses() throws InterruptedException {
        PreferenceHelper.getInstance().remove("LOGIN_USER_KEY");
        // The wait is true at once, since nothing should be sent.
        search("有理数", () -> true);
        ShadowLooper.idleMainLooper();
        // No child fragment is left, so the loading dialog has closed.
        assertTrue(fragment.getChildFragmentManager().getFragments().isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFailedSearchShowsTheEmptyStateWhoseTapSearchesAgain() throws InterruptedException {
        MultiStateView msv = fragment.getView().findViewById(R.id.msv);
        UrlParam.reqSearch.resetSpliceUrl("api/noSuchPath");
        try {
            // The failure must show the empty state, not leave the loading state.
            search("有理数", () -> msv.getViewState() == MultiStateView.VIEW_STATE_EMPTY);
        } finally {
            // Restored before the retry, so the tap on the empty view searches the real path
            // again.
            UrlParam.reqSearch.resetSpliceUrl("api/reqSearch");
        }
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, msv.getViewState());

        msv.getView(MultiStateView.VIEW_STATE_EMPTY).performClick();
        await(() -> rv.getAdapter().getItemCount() > 0);
        assertEquals(MultiStateView.VIEW_STATE_CONTENT, msv.getViewState());
        // The retry brings the same two results as a first search.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void cancelClearsAndAResultOpensItsPage() throws InterruptedException {
        search("有理数", () -> rv.getAdapter().getItemCount() > 0);
        // The first result is a packet, so its page url lies under the packet path and opens with
        // the web bar.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").startsWith(ApiConfig.h5BaseUrl + "/packet/"));
        assertTrue(opened.getBooleanExtra("WEB_BAR", false));

        // Cancel must empty both the list and the query field.
        fragment.getView().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("", ((EditText) fragment.getView().findViewById(R.id.edit_query)).getText().toString());
    }
}
