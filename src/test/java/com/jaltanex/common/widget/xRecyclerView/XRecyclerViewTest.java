/*
 * Drives an XRecyclerView inside a Robolectric activity, filled through a MultiItemTypeAdapter
 * with 30 one-text rows and watched by a LoadingListener that counts calls. layout() gives the
 * list a fixed 320x200 size. stopAtEnd() scrolls to the last position of the wrapping adapter,
 * lays out and then reports an idle scroll state, which is how the tests reach load-more. One test
 * checks that rows come after the refresh header and the added header and that click positions
 * count those headers. The other checks that noMoreLoading holds back load-more until a refresh.
 */
package com.jaltanex.common.widget.xRecyclerView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRecyclerViewTest {
    private XRecyclerView list;
    private MultiItemTypeAdapter<String> adapter;
    /**
     * JUnit makes a new instance per test, so both counters start at zero in each test.
     */
    private final int[] calls = new int[2]; // onRefresh, onLoadMore

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MultiItemTypeAdapter<>();
        adapter.addItemViewDelegate(new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // One delegate claims every row, so each position uses the same simple_list_item_1
                // layout.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(s);
            }
        });
        list.setAdapter(adapter);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("r" + i);
        }
        // Rows "r0" to "r29"; thirty rows cannot all fit in the 200 px height used below.
        adapter.setData(rows);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(list);
    }

    private void layout() {
        // Exact specs fix the size, so only the rows that fit are laid out and findViewByPosition
        // finds views only among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 200);
    }

    private void stopAtEnd() {
        // getAdapter() returns the wrapping adapter, so the last position is the footer rather
        // than the last data row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        // The idle state is reported directly instead of through a touch scroll; reaching this
        // state at the end is what makes the list call onLoadMore.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void rowsFollowTheRefreshHeaderAndAddedHeaders() {
        TextView top = new TextView(list.getContext());
        list.addHeaderView(top);
        // Adding the same view again must not add a second header; otherwise the count below would
        // be 1 + 2 + 30 + 1 = 34.
        list.addHeaderView(top);
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked[0] = position;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        layout();
        // refresh header + one header (added twice) + 30 rows + footer
        assertEquals(33, list.getAdapter().getItemCount());
        // Position 0 is the refresh header and 1 the added header, so the first data row sits at
        // 2.
        View firstRow = list.getLayoutManager().findViewByPosition(2);
        assertEquals("r0", ((TextView) firstRow).getText().toString());
        firstRow.performClick();
        // The click listener gets the position in the wrapping adapter, 2, not the data index 0.
        assertEquals(2, clicked[0]);
    }

    @Test
    public void noMoreLoadingStopsLoadMoreUntilTheNextRefresh() {
        stopAtEnd();
        // The first stop at the end starts one load-more.
        assertEquals(1, calls[1]);
        stopAtEnd();
        // While that load is still open, a second stop at the end starts no other.
        assertEquals(1, calls[1]);

        // Closing the load and then marking no more data keeps further stops at the end from
        // calling onLoadMore.
        list.loadMoreComplete();
        list.noMoreLoading();
        stopAtEnd();
        assertEquals(1, calls[1]);

        // refreshData calls onRefresh once; after refreshComplete, load-more works again and the
        // next stop at the end makes the second call.
        list.refreshData();
        list.refreshComplete();
        assertEquals(1, calls[0]);
        stopAtEnd();
        assertEquals(2, calls[1]);
    }
}
