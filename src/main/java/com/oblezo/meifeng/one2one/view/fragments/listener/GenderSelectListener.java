/*
 * Callback a fragment uses to report the chosen gender code to its host.
 */
package com.oblezo.meifeng.one2one.view.fragments.listener;

/**
 * 性别选择回调，由宿主Activity实现：1 男，2 女
 */
public interface GenderSelectListener {
    void onGenderSelected(int gender);
}
