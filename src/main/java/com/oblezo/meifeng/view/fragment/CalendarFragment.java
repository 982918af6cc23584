/*
 * One page of a booking calendar. It reads its page key, day and month from arguments, asks the
 * host listener for that page's day list, shows it in a seven-column grid and preselects the cell
 * whose day and month match. Taps go through onItemClick, which turns each day's order_status into
 * the host activity's purchase button state, order user list, selected cell and chosen date. The
 * host must be a PlaceOrderCalendarActivity, since both paths cast getActivity() to it.
 */
package com.oblezo.meifeng.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.CalendarDayRVAdapter;
import com.oblezo.meifeng.entity.CalendarOfDayEntity;
import com.oblezo.meifeng.view.activity.PlaceOrderCalendarActivity;

public class CalendarFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{
    public static String KEY_CURRENT_MONTH = "CURRENT_MOTH";
    public static String KEY_CURRENT_DAY= "CURRENT_DAY";

    private int currentDay;
    private int currentMonth;

    /**
     * 此处是日期Adapter
     */
    private CalendarDayRVAdapter dayAdapter;


    public static CalendarFragment newInstance(String pageTitle, int pageTitleKey,int currentDay,int currentMonth) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_TITLE", pageTitle);
        args.putInt("PAGE_TITLE_KEY", pageTitleKey);
        args.putInt(KEY_CURRENT_DAY, currentDay);
        args.putInt(KEY_CURRENT_MONTH, currentMonth);
        fragment.setArguments(args);
        return fragment;
    }
    public CalendarFragment() {

    }

    @Override
    public View createView() {
        View contentView = View.inflate(getActivity(), R.layout.fragment_calendar, null);
        RecyclerView dayRv = ((RecyclerView) contentView.findViewById(R.id.rv_day));
        // pageTitleKey is already filled in by onCreate, which runs before the view is created.
        CalendarOfDayEntity entity = (CalendarOfDayEntity) listener.getFragmentData(pageTitleKey);
        //默认选中当前日期 当日与月都和条目的日期相同时
        int position = -1;
        for(int i=0; i<entity.getValue().size(); i++){
            CalendarOfDayEntity.ValueBean valueBean = entity.getValue().get(i);
            // Dates are split on '-', with part 2 taken as the day and part 1 as the month. The
            // year is not compared, so the first entry with a matching day and month wins, and a
            // date with fewer than three parts throws.
            String[] dateStr = valueBean.getDate().split("-");
            if(currentDay == Integer.parseInt(dateStr[2]) && currentMonth == Integer.parseInt(dateStr[1])) {
                position = i;
                if(entity.getValue() != null && entity.getValue().size() > 0) {
                    ((PlaceOrderCalendarActivity) getActivity()).setOrderUsers(entity.getValue().get(position).getList());
                }
                break;
            }
        }
        dayAdapter = new CalendarDayRVAdapter(R.layout.item_calendar_day_default, entity.getValue());
        // -1 means "no match"; any matching cell, the first included, is preselected.
        if(position>=0) {
            dayAdapter.setSelectedPosition(position);
        }
        // Seven columns give one week per row.
        dayRv.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        dayRv.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(this);
        return contentView;


    }

    @Override
    public void initData() {

    }

    /**
     * 翻到本页时由宿主调用：已创建且可见时懒加载
     */
    public void tryLazyLoad() {
        if (isPrepared && isVisibleToUser) {
            onLazyLoad();
        }
    }

    /**
     * Does nothing until createView has built the adapter.
     */
    public void resetSelection() {
        if (dayAdapter != null){
            dayAdapter.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageTitle = getArguments().getString("PAGE_TITLE");
            // Missing keys default to 0 here, unlike the -1 sentinel BaseFragment gives
            // pageTitleKey.
            pageTitleKey = getArguments().getInt("PAGE_TITLE_KEY",0);
            currentDay = getArguments().getInt(KEY_CURRENT_DAY,0);
            currentMonth = getArguments().getInt(KEY_CURRENT_MONTH,0);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PlaceOrderCalendarActivity pActivity = (PlaceOrderCalendarActivity) getActivity();
        CalendarDayRVAdapter adapter2 = (CalendarDayRVAdapter) adapter;
        CalendarOfDayEntity.ValueBean bean = adapter2.getData().get(position);
        // Status 0 ends the tap with no change to the selection. Status 1 enables purchase and
        // status 2 disables it; in both cases the day's users are shown, or cleared when the list
        // is null or empty. Any other status only changes the selection.
        switch (bean.getOrder_status()){
            case 0:
                return ;
            case 1:
                pActivity.setPurchaseEnabled(true);
                if(bean.getList() != null && bean.getList().size()>0) {
                    pActivity.setOrderUsers(bean.getList());
                }else {
                    pActivity.clearOrderUsers();
                }
                break;
            case 2:
                pActivity.setPurchaseEnabled(false);
                if(bean.getList() != null && bean.getList().size()>0) {
                    pActivity.setOrderUsers(bean.getList());
                }else {
                    pActivity.clearOrderUsers();
                }
                break;
            default:
                break;
        }
        // A second tap on the selected cell deselects it and always disables purchase, even for
        // status 1. The date is still passed to the activity below.
        if(adapter2.getSelectedPosition() == position){
            // 再次点击取消选中
            adapter2.setSelectedPosition(-1);
            adapter2.notifyItemChanged(position);
            pActivity.setPurchaseEnabled(false);
        }else{
            // The old position is read before it is overwritten, so that both the old and the new
            // cell can be redrawn.
            int lastSelectedPosition = adapter2.getSelectedPosition();
            // 选中当前日期
            adapter2.setSelectedPosition(position);
            // 实现局部刷新
            adapter2.notifyItemChanged(position);
            adapter2.notifyItemChanged(lastSelectedPosition);
        }
        //将选中的日期传给预约日历的Activity
        pActivity.setCheckDate(bean.getDate());
    }
}
