/*
 * Keeps one fragment per tab, created on the first visit and afterwards hidden and shown instead
 * of replaced, so a tab keeps its state while the activity lives. fragments and tabs share the
 * indexes 0 home, 1 papers and 2 search. current is the shown index, and stays -1 until onCreate
 * shows the home tab.
 */
package com.garrora.tiku.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrora.tiku.R;
import com.garrora.tiku.ui.home.fragment.HomeFragment;
import com.garrora.tiku.ui.pager.fragment.PagerFragment;
import com.garrora.tiku.ui.search.fragment.SearchFragment;

/**
 * The home screen: the home, papers and search tabs, switched by the tab bar at the bottom.
 */
public class MainActivity extends AppCompatActivity {

    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    private int current = -1;

    public static void start(Context context) {
        startWithFlags(context, false);
    }

    /**
     * With clearTask the home screen replaces every screen before it, as after a login.
     */
    public static void startWithFlags(Context context, boolean clearTask) {
        Intent intent = new Intent(context, MainActivity.class);
        if (clearTask) {
            // NEW_TASK with CLEAR_TASK finishes every activity in the task before this one starts,
            // so Back then leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_pager), findViewById(R.id.tab_search)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when current is -1 and nothing is shown yet.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Maps 0 to home, 1 to papers and any other index to search.
            fragments[index] = index == 0 ? HomeFragment.newInstance()
                    : index == 1 ? PagerFragment.newInstance() : SearchFragment.newInstance();
            transaction.add(R.id.fl_main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the change synchronously, so the fragment is attached before the tab
        // selection and current are updated.
        transaction.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }
}
