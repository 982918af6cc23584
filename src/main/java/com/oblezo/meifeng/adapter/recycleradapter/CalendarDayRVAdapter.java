/*
 * Renders the order calendar's day cells and tracks one selected cell. Each ValueBean is drawn by
 * bindDay from three inputs: its status, which toggles the rest marker iv_rest; its order_status
 * (0 not selectable, 1 selectable, 2 full); and whether its row position equals selectedPosition.
 * setSelectedPosition only stores the index, while clearSelection resets it and redraws the row
 * that was selected.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.CalendarOfDayEntity;

import java.util.List;

public class CalendarDayRVAdapter extends BaseQuickAdapter<CalendarOfDayEntity.ValueBean,BaseViewHolder> {

    /**
     * -1 means no day is selected; adapter positions start at 0, so no row ever matches it.
     */
    int selectedPosition = -1;

    public CalendarDayRVAdapter(int layoutResId, List<CalendarOfDayEntity.ValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarOfDayEntity.ValueBean item) {
        bindDay(helper, item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Nothing is redrawn here, so the caller must notify the old and the new row for the
        // highlight to move.
        selectedPosition = position;
    }

    private void bindDay(BaseViewHolder helper, CalendarOfDayEntity.ValueBean item) {
        // Takes the last two characters of the date as the day number, so a date ending in "05"
        // shows "05"; the date must be at least two characters long or substring throws.
        String day = item.getDate().substring(item.getDate().length() - 2, item.getDate().length());
        // In this adapter library setGone(id, true) makes the view visible, so status 1 shows
        // iv_rest and any other status removes it from the layout.
        if (item.getStatus() == 1) {
            helper.setGone(R.id.iv_rest, true);
        } else {
            helper.setGone(R.id.iv_rest, false);
        }
        helper.setText(R.id.tv_holiday, item.getHoliday());
        // The selected cell draws its number in tv_day inside rl_have_status; unselected cells use
        // the plain tv_default_day, except for full days.
        if (selectedPosition == helper.getPosition()) {
            TextView textView_day = helper.getView(R.id.tv_day);
            switch (item.getOrder_status()) {
                case 0: //不可选
                    // setVisible false leaves rl_have_status invisible but still taking space,
                    // while setGone true shows tv_default_day with the number.
                    helper.setVisible(R.id.rl_have_status, false)
                            .setGone(R.id.tv_default_day, true)
                            .setText(R.id.tv_default_day, day);
                    break;
                case 1://可选
                    helper.setVisible(R.id.rl_have_status, true)
                            .setGone(R.id.tv_default_day, false);
                    // Selectable and selected: blue cell with a white 14sp number, since
                    // setTextSize with no unit uses sp.
                    textView_day.setBackgroundResource(R.drawable.shape_calendar_blue);
                    textView_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    textView_day.setTextSize(14);
                    textView_day.setText(day);
                    break;
                case 2://已满
                    helper.setVisible(R.id.rl_have_status, true)
                            .setGone(R.id.tv_default_day, false);
                    textView_day.setBackgroundResource(R.drawable.shape_calendar_black);
                    textView_day.setTextColor(mContext.getResources().getColor(R.color.white));
                    textView_day.setTextSize(12);
                    String dayFull = day + "\n满员";
                    SpannableString spannableString = new SpannableString(dayFull);
                    // The span covers the last two characters, the full marker on the second line,
                    // and sets them to 10dip; "05\n满员" has length 5, so the span runs from 3 to 5
                    // while the day number keeps 12sp.
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), dayFull.length() - 2, dayFull.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView_day.setText(spannableString);
                    break;
            }
        } else {
            TextView textView_day = helper.getView(R.id.tv_day);
            switch (item.getOrder_status()) {
                case 0: //不可选
                    helper.setVisible(R.id.rl_have_status, false)
                            .setGone(R.id.tv_default_day, true)
                            .setText(R.id.tv_default_day, day)
                            .setTextColor(R.id.tv_default_day, Color.parseColor("#969FA9"));
                    break;
                case 1://可选
                    // Unselected selectable days look like plain numbers in a darker colour than
                    // unavailable ones; only selection turns them into the blue cell.
                    helper.setVisible(R.id.rl_have_status, false)
                            .setGone(R.id.tv_default_day, true)
                            .setText(R.id.tv_default_day, day)
                            .setTextColor(R.id.tv_default_day, Color.parseColor("#464C56"));
                    break;
                case 2://已满
                    helper.setVisible(R.id.rl_have_status, true)
                            .setGone(R.id.tv_default_day, false);
                    // Unselected full days use the gray background and color_calendar_text, with
                    // the same shrunk marker as the selected case.
                    textView_day.setBackgroundResource(R.drawable.shape_calendar_gray);
                    textView_day.setTextColor(mContext.getResources().getColor(R.color.color_calendar_text));
                    String dayFull = day + "\n满员";
                    SpannableString spannableString = new SpannableString(dayFull);
                    spannableString.setSpan(new AbsoluteSizeSpan(10, true), dayFull.length() - 2, dayFull.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView_day.setText(spannableString);
                    break;
            }
        }
    }

    /**
     * The caller need not notify anything: only the row that was selected is redrawn without its
     * highlight.
     */
    public void clearSelection() {
        int last = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(last);
    }
}
