/*
 * Checks how MultiItemTypeAdapter picks a delegate per row. Two PrefixItem delegates claim rows by
 * their first letter, rows come from setData and then appendData, and each position is created and
 * bound by hand through getItemViewType, createViewHolder and bindViewHolder. A last setData must
 * replace the rows rather than add to them.
 */
package com.lv.jaltanex.base.multi.rvadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemTypeAdapterTest {

    // Takes the rows starting with its prefix and records "item@position" for each bind
    static class PrefixItem implements ItemViewDelegate<String> {
        final String prefix;
        /**
         * Filled in bind order, so the checks below also prove the order of positions.
         */
        final List<String> bound = new ArrayList<>();

        PrefixItem(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public int getItemViewLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public boolean isForViewType(String item, int position) {
            return item.startsWith(prefix);
        }

        @Override
        public void convert(ViewHolder holder, String s, int position) {
            TextView text = holder.getView(android.R.id.text1);
            text.setText(s);
            bound.add(s);
        }
    }

    @Test
    public void eachRowGoesToTheDelegateWhoseIsForViewTypeMatches() {
        PrefixItem a = new PrefixItem("a");
        PrefixItem b = new PrefixItem("b");
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>();
        adapter.addItemViewDelegate(a).addItemViewDelegate(b);
        adapter.setData(Arrays.asList("a1", "b1"));
        // appendData puts "a2" after the two existing rows, giving a1, b1, a2.
        adapter.appendData(Arrays.asList("a2"));

        // The parent only supplies a context and layout params for inflating the row layout.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // getItemViewType picks the matching delegate's type, and createViewHolder inflates
            // that delegate's layout.
            ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals(adapter.getDatas().get(i), ((TextView) holder.getView(android.R.id.text1)).getText().toString());
        }
        // Delegate a bound positions 0 and 2 and delegate b position 1, so each row reached the
        // delegate its prefix matches.
        assertEquals(Arrays.asList("a1", "a2"), a.bound);
        assertEquals(Arrays.asList("b1"), b.bound);

        adapter.setData(Arrays.asList("b2"));
        // setData replaces the three rows with the single new one.
        assertEquals(Arrays.asList("b2"), adapter.getDatas());
    }
}
