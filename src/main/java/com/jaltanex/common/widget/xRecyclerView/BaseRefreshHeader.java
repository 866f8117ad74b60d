/*
 * Contract for pull-to-refresh headers: four state codes from 0 to 3, plus callbacks for drag
 * distance, release and completion.
 */
package com.jaltanex.common.widget.xRecyclerView;

/**
 * 刷新的View必须要实现此接口
 */

public interface BaseRefreshHeader {
    /**
     * 初始状态:下滑显示刷新的状态
     */
    int STATE_NORMAL = 0;
    /**
     * 变成可释放准备刷新
     */
    int STATE_RELEASE_TO_REFRESH = 1;
    /**
     * 正在刷新
     */
    int STATE_REFRESHING = 2;
    /**
     * 刷新完成
     */
    int STATE_DONE = 3;


    void refreshComplate();

    void onMove(float delta);

    boolean releaseAction();

}
