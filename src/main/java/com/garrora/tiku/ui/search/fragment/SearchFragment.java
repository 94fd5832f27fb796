/*
 * Runs the search screen. The soft keyboard's search action or the retry button sends the trimmed
 * query to SearchPresenter, which answers through showPackages or showSearchError, and the results
 * fill a SearchAdapter list inside a MultiStateView. The fragment registers itself as the
 * adapter's click listener and opens tapped results in WebActivity, but only while the latest
 * response had results. The view fields rv, mEditText, msv and tv_cancel are assigned by
 * SearchFragment_ViewBinding and must be bound before initView and initData use them.
 */
package com.garrora.tiku.ui.search.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kennyc.view.MultiStateView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garrora.tiku.R;
import com.garrora.tiku.search.view.SearchView;
import com.garrora.tiku.module.utils.MultiStateHelper;
import com.garrora.tiku.ui.search.adapter.SearchAdapter;
import com.garrora.tiku.ui.search.bean.PagerPackageBean;
import com.garrora.tiku.ui.search.presenter.SearchPresenter;
import com.garrora.tiku.ui.web.activity.WebActivity;
import com.elbevio.core.base.BaseFragment;
import com.elbevio.core.utils.keyboard.KeyboardUtils;
import com.elbevio.core.utils.state.LoadingRetryCallback;
import com.elbevio.core.utils.toast.ToastUtils;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment<SearchPresenter> implements SearchView, SearchAdapter.OnItemClickListener{

    private View emptyView;
    RecyclerView rv;
    EditText mEditText;
    MultiStateView msv;
    TextView tv_cancel;
    private SearchAdapter adapter;
    /**
     * Set by showPackages. It is true only after the latest response returned a non-empty list,
     * and it gates onItemClick.
     */
    private boolean hasResults;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }
    /**
     * Removing before adding keeps emptyView from being added to msv twice; Android rejects adding
     * a view that already has a parent.
     */
    private void showEmptyView() {
        msv.removeView(emptyView);
        ((TextView)emptyView.findViewById(R.id.tv_empty)).setText("当前搜索无内容");
        msv.addView(emptyView);
    }

    @Override
    public void onItemClick(String url, String type) {
        if (hasResults) {
            // TYPE_PAGER results open with startByUrl, and every other type opens with
            // startWithBar and true.
            if (type.equals("TYPE_PAGER")) {
                WebActivity.startByUrl(getContext(), url);
            }else {
                WebActivity.startWithBar(getContext(),url,true);
            }
        }
    }

    @Override
    public void showPackages(ArrayList<PagerPackageBean> packages) {
        MultiStateHelper.showContent(msv);
        hideLoading();
        // A null list and an empty list are handled the same way: both show the empty view, clear
        // the adapter and turn off clicks. The presenter passes null when parsing yields no list.
        if (null == packages || packages.isEmpty()) {
            showEmptyView();
            emptyView.setVisibility(View.VISIBLE);
            adapter.setNewData(null);
            hasResults = false;
        }else {
            emptyView.setVisibility(View.GONE);
            adapter.setNewData(packages);
            hasResults = true;
        }
    }

    @Override
    public void showSearchError(String errmsg) {
        MultiStateHelper.showEmpty(msv);
        hideLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Nullable
    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initView() {
        // Inflated with no parent so that showEmptyView can attach it to msv later.
        emptyView= LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null, false);
        adapter=new SearchAdapter();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        MultiStateHelper.bindStateClicks(msv, new LoadingRetryCallback() {
            @Override
            public void onRetry() {
                // Retry reads the text field again, so an empty field makes retry do nothing.
                String query = getQuery();
                if (!TextUtils.isEmpty(query)) {
                    showLoading();
                    presenter.search(query);
                }
            }
        });
        adapter.setListener(this);
    }

    @Override
    protected boolean handleClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // Cancel clears the text, closes the keyboard and empties the list, but leaves
            // hasResults as it was.
            mEditText.setText("");
            KeyboardUtils.hideKeyboard(getActivity(), 0);
            adapter.setNewData(null);
            return true;
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initData() {
        mEditText.setSingleLine();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);  //设置软键盘的搜索按钮
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // default editor handling run. The keyboard is hidden whether or not the query was
                // empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = getQuery();
                    if (TextUtils.isEmpty(query)) {
                        ToastUtils.showToast("请输入提交内容");
                    } else {
                        showLoading();
                        presenter.search(query);
                        adapter.refresh(query);
                    }
                    KeyboardUtils.hideKeyboard(getActivity(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the trimmed text, or "" before the EditText is bound or after unbind clears it.
     */
    public String getQuery() {
        if (mEditText != null) {
            return mEditText.getText().toString().trim();
        }
        return "";
    }
}
