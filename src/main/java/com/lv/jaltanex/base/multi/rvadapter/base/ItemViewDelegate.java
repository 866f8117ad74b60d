/*
 * One row kind: its layout, which items it accepts, and how it binds them.
 */
package com.lv.jaltanex.base.multi.rvadapter.base;

/**
 * 一种列表行: 布局、是否处理该行、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
