/*
 * Tests the pull-to-refresh list fragment through Rows, a minimal subclass hosted in
 * FragmentContainerActivity by class name. On each loaderData call, Rows answers with `rows`
 * models numbered from 1 and counts the call. open() sets that size, starts the host and steps the
 * main looper while advancing the clock, so the automatic first refresh runs to its end. The tests
 * check that a two-item answer fills the list after a single load and hides the no-data page, and
 * that an empty answer shows it.
 */
package com.raltavik.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavik.base.CommonBaseApplication;
import com.raltavik.base.R;
import com.raltavik.base.activity.FragmentContainerActivity;
import com.raltavik.commonlist.listview.CommonModel;
import com.raltavik.commonlist.listview.CommonViewHolder;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonBaseApplication.class)
public class BaseListViewFragmentTest {

    /** A list screen whose server answers with {@code rows} items. */
    public static class Rows extends BaseListViewFragment {
        /**
         * Static because the container creates the fragment itself from the class name, so open()
         * can only set the answer size on the class.
         */
        static int rows;
        /**
         * Counts loaderData calls on this instance; a first show has to trigger exactly one.
         */
        int loads;

        @Override public int getListItemLayout() { return android.R.layout.simple_list_item_1; }
        @Override public void setTitle() { }
        @Override public void setNoDataView() { }
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }
        @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) { return false; }

        @Override
        public void onListItemUpdateUI(CommonViewHolder holder, CommonModel bean, int position) {
            // The model id becomes the row text, so the second model shows "row 2".
            holder.setText(android.R.id.text1, "row " + bean.id);
        }

        @Override
        public void loaderData() {
            loads++;
            ArrayList<CommonModel> list = new ArrayList<>();
            // Ids run from 1 to rows; zero gives an empty list.
            for (int i = 1; i <= rows; i++) {
                CommonModel model = new CommonModel();
                model.id = i;
                list.add(model);
            }
            // Hands the list to the base class, which fills the adapter and decides whether the
            // no-data page shows.
            refreshListView(list);
        }
    }

    private FragmentContainerActivity open(int rows) {
        Rows.rows = rows;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.TAG_FRAGMENT_CLASS_NAME, Rows.class.getName());
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // The pull header scrolls by reposting itself until its Scroller's time is up, so the
        // clock has to move between tasks (idle() would never return).
        for (int i = 0; i < 400; i++) {
            // 400 steps of 5 ms give two seconds of clock time, with one queued task run per step.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return activity;
    }

    private static View noDataPage(FragmentContainerActivity activity) {
        // The no-data page is the grandparent of its request button, and that view's isShown
        // stands for the page.
        return (View) activity.findViewById(R.id.no_data_btn_request).getParent().getParent();
    }

    @Test
    public void firstShowPullsToRefreshAndListsTheRows() {
        FragmentContainerActivity activity = open(2);
        ListView list = activity.findViewById(R.id.rotate_header_list_view);
        // The adapter counts footer views too, so they are subtracted to leave the data rows.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("row 2", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(1, ((Rows) activity.getSupportFragmentManager().getFragments().get(0)).loads);
        assertFalse(noDataPage(activity).isShown());
    }

    @Test
    public void emptyResultShowsTheNoDataPage() {
        FragmentContainerActivity activity = open(0);
        assertTrue(noDataPage(activity).isShown());
    }
}
