/*
 * Channel from BaseFragment to its host activity for page changes, per-page data and URI-based
 * interactions.
 */
package com.oblezo.meifeng.view.fragment.listener;

import android.net.Uri;

/**
 * BaseFragment 与宿主Activity通信，宿主Activity必须实现
 */
public interface BaseFragmentListener {
    /**
     * 页面切换或需要刷新
     */
    void onPageSelected(int position);

    /**
     * 宿主为某个页面准备的数据
     */
    Object getFragmentData(int position);

    void onFragmentInteraction(Uri uri);
}
