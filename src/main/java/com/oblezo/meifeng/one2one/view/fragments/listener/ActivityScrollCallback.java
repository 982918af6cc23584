package com.oblezo.meifeng.one2one.view.fragments.listener;

import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;

/**
 * 首页列表与宿主Activity通信
 */
public interface ActivityScrollCallback extends BaseFragmentListener {
    /**
     * 列表滚动状态：0 显示控制栏，2 隐藏控制栏
     */
    void onControlBarAction(int type);

    /**
     * 排序方式：1 在线，2 附近
     */
    void onFragmentAction(int type);
}
