/*
 * Builds and keeps a subject header for the home list adapter: setSubjects stores the list and
 * refresh decides whether the header should exist. A null or empty list queues removal of the
 * header from HomeAdapter, while a non-empty one creates the header view once, queues adding it if
 * it is not already added, and lays out the subjects. Up to three subjects fill a weighted row of
 * inflated item views, more go to a horizontal RecyclerView with its own adapter, and only one of
 * the two is visible at a time. Header add and remove are posted through a main-thread Handler,
 * and headerAdded holds the queued state so repeated refreshes do not queue duplicate adds.
 * Subject and see-all clicks go to an optional HomeSubjectListener.
 */
package com.garrora.tiku.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.tiku.R;
import com.garrora.tiku.image.ImageHelper;
import com.garrora.tiku.ui.home.adpater.HomeAdapter;
import com.garrora.tiku.ui.home.adpater.HomeSubjectHeadAdapter;
import com.garrora.tiku.ui.home.bean.HomeSubjectBean;
import com.elbevio.core.image.ImageLoader;
import com.elbevio.core.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页科目
 */
public class HomeSubjectView {


    private Context context;
    private LayoutInflater inflater;

    /**
     * Optional; every click handler checks it at click time, so it may be set before or after the
     * header is built.
     */
    private HomeSubjectListener listener;

    /**
     * Created on the first non-empty refresh and reused for later add and remove cycles;
     * recyclerView, containerLayout and moreLabel stay null until then.
     */
    private View headerView;

    private RecyclerView recyclerView;

    private LinearLayout containerLayout;
    private TextView moreLabel;
    private HomeAdapter homeAdapter;
    /**
     * Changed when an add or remove is queued, so a later call sees the pending one.
     */
    private boolean headerAdded = false;

    private HomeSubjectHeadAdapter headAdapter;

    public void setListener(HomeSubjectListener listener) {
        this.listener = listener;
    }

    public HomeSubjectView(Context context, HomeAdapter homeAdapter) {
        this.context = context;
        this.homeAdapter = homeAdapter;
        inflater = LayoutInflater.from(context);
        // Bound to the main looper so header changes on the adapter run on the UI thread whichever
        // thread calls setSubjects.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * No effect until the header exists; a null or empty textbook is shown as the default label.
     */
    public void setMoreLabel(String subjectName, String teachingName) {
        if (moreLabel != null) {
            if (TextUtils.isEmpty(teachingName)) teachingName = "默认";
            moreLabel.setText(String.format("%s %s", subjectName, teachingName));
        }
    }

    /**
     * Static so other subject rows can share this binding; the icon path goes through
     * ImageHelper.resolveImageUrl, so a relative path gets the API prefix, and the default icon
     * shows as placeholder.
     */
    public static void bindSubject(Context context, HomeSubjectBean subjectBean, TextView textView, ImageView imageView) {
        textView.setText(subjectBean.name);
        ImageLoader imageLoader = ImageLoader.with(context);
        imageLoader.setUrl(ImageHelper.resolveImageUrl(subjectBean.icon));
        imageLoader.setPlaceholderRes(R.drawable.subject_default_icon);
        imageLoader.into(imageView);
    }

    private List<HomeSubjectBean> subjects;

    /**
     * The row and the scrolling list exclude each other: visible=true shows the row and hides the
     * list, false does the reverse.
     */
    private void setContainerVisible(boolean visible) {
        containerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置科目数据
     */
    public void setSubjects(List<HomeSubjectBean> subjects) {
        // The passed list is kept by reference, not copied; null becomes an empty list so refresh
        // takes the removal branch.
        this.subjects = (subjects == null) ? new ArrayList<>() : subjects;
        refresh();
    }

    private void addHeader() {
        // Set before the post runs, so a second refresh arriving before the queued add sees it as
        // done and does not queue it again.
        headerAdded = true;
        mainHandler.post(() -> {
            try {
                // Index 0 puts this header first among the adapter's headers; a failure here is
                // only printed.
                homeAdapter.addHeaderView(headerView, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void refresh() {
        if (subjects == null || subjects.isEmpty()) {
            removeHeader();
        } else {
            if (headerView == null) {
                headerView = createHeaderView();
            }
            if (!headerAdded) {
                addHeader();
            }
            updateLayout();
        }
    }

    private View createHeaderView() {
        // Inflated without a parent; the adapter attaches it when the queued add runs.
        View headerContentView = inflater.inflate(R.layout.view_home_subject_container, null, false);

        recyclerView = headerContentView.findViewById(R.id.ptf_recycler_view);
        containerLayout = headerContentView.findViewById(R.id.ll_subject_container);
        moreLabel = headerContentView.findViewById(R.id.tv_more_subject);
        moreLabel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSeeAllClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return headerContentView;
    }

    private void fillSubjectViews() {
        // Clears the previous row so a repeated refresh rebuilds it instead of appending to it.
        containerLayout.removeAllViews();
        for (int i = 0; i < subjects.size(); i++) {
            View itemView = inflater.inflate(R.layout.view_home_subject_item_no_sv, null, false);
            TextView name = itemView.findViewById(R.id.tv_home_subject_name);
            ImageView icon = itemView.findViewById(R.id.iv_subject_icon);
            HomeSubjectBean item = subjects.get(i);
            bindSubject(context, item, name, icon);
            // A copy of i for the lambda, which needs an effectively final value; a click reports
            // this position together with the bound bean.
            int index = i;
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSubjectClick(index, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Zero width with weight 1 gives each subject an equal share of the row, e.g. three
            // items each take a third.
            containerLayout.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LogUtils.log("loadNoScrollView");
    }

    private void setupScrollView() {
        // Adapter, layout manager and click listener are set up once; later calls only swap the
        // data.
        if (headAdapter == null) {
            headAdapter = new HomeSubjectHeadAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(headAdapter);
            headAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener != null) {
                    // The item is looked up from the adapter at click time, so it matches whatever
                    // data was last set.
                    listener.onSubjectClick(position, headAdapter.getItem(position));
                }
            });
        }
        headAdapter.setNewData(subjects);
        LogUtils.log("loadScrollView");
    }

    // Up to three subjects are laid out in a row, more go into a horizontal list
    private void updateLayout() {
        // Example: 3 subjects fill the fixed row, 4 go to the horizontal list.
        boolean isNoScroll = subjects.size() <= 3;
        if (!isNoScroll) {
            setupScrollView();
        } else {
            fillSubjectViews();
        }
        setContainerVisible(isNoScroll);
    }

    private void removeHeader() {
        // Cleared before the post so a later non-empty refresh queues a fresh add.
        headerAdded = false;
        mainHandler.post(() -> {
            try {
                homeAdapter.removeHeaderView(headerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private final Handler mainHandler;

    public interface HomeSubjectListener {
        void onSubjectClick(int index, HomeSubjectBean subjectBean);

        void onSeeAllClick();
    }
}
