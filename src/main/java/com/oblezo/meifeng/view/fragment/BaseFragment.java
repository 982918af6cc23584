/*
 * Base fragment that builds its content view once and splits setup into hooks. onAttach requires
 * the host to implement BaseFragmentListener and keeps it in listener until onDetach.
 * onActivityCreated runs onActivityReady, onCreateView builds the view via createView, and
 * onViewCreated calls initData. Lazy loading runs onLazyLoad whenever both isPrepared and
 * isVisibleToUser hold; this is checked on each onResume and each setUserVisibleHint, so
 * subclasses may see it more than once. Page title and title key come from fields first and fall
 * back to the PAGE_TITLE and PAGE_TITLE_KEY arguments.
 */
package com.oblezo.meifeng.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;

/**
 * 描述：懒加载基类，满足以下条件时才加载数据
 *
 * 1. 界面View已创建
 * 2. 对用户可见
 */
public abstract class BaseFragment extends Fragment{
    /**
     * -1 means unset; getPageTitleKey then reads PAGE_TITLE_KEY from the arguments instead.
     */
    public int pageTitleKey = -1;
    public String pageTitle;
    //是否对用户可见
    protected boolean isVisibleToUser;

    //当前页面View是否已创建
    protected boolean isPrepared;

    private View contentView;
    //与宿主Activity通信
    public BaseFragmentListener listener;


    /**
     * 初始化View
     * @return View
     */
    public abstract View createView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 当View已创建并且用户可见时才调用 懒加载
     */
    protected void onLazyLoad() {
    }

    /**
     * 宿主Activity创建完成后调用
     */
    protected void onActivityReady() { }

    /**
     * 处理离开当前用户页面事宜
     */
    protected void onUserInvisible() {
    }

    /**
     * 处理进入用户页面事宜
     * 此方法是在setUserVisibleHint(true)时调用
     */
    protected void onUserVisible() {
    }

    public void setTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Needs arguments to be set already, because it writes into getArguments() directly.
     */
    public void setPageTitle(String pageTitle) {
        getArguments().putString("PAGE_TITLE", pageTitle);
        this.pageTitle = pageTitle;
    }

    public CharSequence getPageTitle() {
        if(!TextUtils.isEmpty(pageTitle)) {
            return pageTitle;
        }
        return getArguments().getString("PAGE_TITLE");
    }

    /**
     * A key of 0 or more set on the field wins; with -1 the argument is read, and that gives 0
     * when the key is absent.
     */
    public int getPageTitleKey() {
        if(pageTitleKey == -1) {
            return getArguments().getInt("PAGE_TITLE_KEY");
        } else {
            return pageTitleKey;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, at attach time, rather than at
        // its first use.
        if (context instanceof BaseFragmentListener) {
            listener = (BaseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * 加载View
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState state
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later onCreateView calls, and isPrepared stays true
        // from then on; initData still runs on every onViewCreated.
        if (contentView == null) {
            isPrepared = true;
            contentView = createView();
        }
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * 尝试懒加载
     */
    private void tryLazyLoad() {
        if (isPrepared && isVisibleToUser) {
            onLazyLoad();
        }
    }

    /**
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
        tryLazyLoad();
    }
}
