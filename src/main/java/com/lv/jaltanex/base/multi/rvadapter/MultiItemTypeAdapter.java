/*
 * RecyclerView adapter that keeps its own item list and an ordered list of delegates, each owning
 * one row layout and its binding. getItemViewType asks the delegates in order and uses the first
 * match's index as the view type; onCreateViewHolder inflates that delegate's layout and sets
 * click listeners once per holder; onBindViewHolder hands the item to the same delegate's convert.
 * Adding delegates only appends, so existing type numbers stay valid.
 */
package com.lv.jaltanex.base.multi.rvadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lv.jaltanex.base.multi.rvadapter.base.ItemViewDelegate;
import com.lv.jaltanex.base.multi.rvadapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型列表适配器: 每行交给第一个 isForViewType 为真的 ItemViewDelegate
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Filled by copying: setData and appendData add elements in, so later changes to the caller's
     * list are not seen, while getDatas returns this live list.
     */
    private final ArrayList<T> mDatas = new ArrayList<>();
    // 类型值即下标
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    /**
     * Read at click time by every holder, so setting it after rows exist still takes effect.
     */
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter() {
    }

    /**
     * Order matters: when several delegates accept an item, the earlier one wins. Returns this for
     * chaining.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    /**
     * Null or empty input leaves the list empty and still refreshes.
     */
    public void setData(List<T> data) {
        mDatas.clear();
        appendData(data);
    }

    public void appendData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        // Always a full refresh, even when nothing was added.
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: delegates [A, B], A rejects the item and B accepts, so the type is 1 and the
        // row uses B's layout.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        // Reached when no delegate accepts the item, including when none were added.
        throw new IllegalArgumentException("No ItemViewDelegate for position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false leaves attaching to RecyclerView while still using the parent's
        // layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // 回调的 position 是列表中的位置, 外层 XRecyclerView 的头部也计在内
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position is read at click time because the holder is reused for other rows;
                    // it can be RecyclerView.NO_POSITION (-1) while an update is pending.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when there is no listener, so the long press is not consumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    /**
     * The delegate comes from the holder's view type, so isForViewType is not asked again here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // convert 得到列表位置(含外层 XRecyclerView 的头部), 与点击回调一致; 各页面按此减去头部
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * onItemLongClick's return value decides whether the long press is consumed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
