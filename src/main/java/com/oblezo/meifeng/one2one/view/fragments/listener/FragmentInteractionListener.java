/*
 * Callback through which a fragment hands a chosen online state code up to its host.
 */
package com.oblezo.meifeng.one2one.view.fragments.listener;

/**
 * 在线状态选择回调，由宿主Activity实现
 */
public interface FragmentInteractionListener {
    void updateOnlineState(int state);
}
