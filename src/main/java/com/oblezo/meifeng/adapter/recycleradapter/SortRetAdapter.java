/*
 * Binds an alphabetically grouped list in which the first entry for each letter shows that letter
 * as a section tag. bindItem converts the adapter position to a data index by subtracting the
 * header count. positionOfLetter does the reverse: it returns the adapter position of the first
 * entry for a letter, or -1 if there is none.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.SortEntity;

import java.util.List;

/**
 * 结果排序
 */
public class SortRetAdapter extends BaseQuickAdapter<SortEntity, BaseViewHolder> {

    public SortRetAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, SortEntity item) {
        // Header rows shift adapter positions, so their count is subtracted before indexing
        // getData().
        int position = holder.getAdapterPosition() - this.getHeaderViewsCount();
        int section = getLetterAt(position);
        // The tag appears only on the first entry for a letter. For example, with letters A, A, B,
        // the entry at index 1 finds first index 0 and hides its tag.
        if (position == indexOfLetter(section)) {
            holder.setGone(R.id.tag, true).setText(R.id.tag, getData().get(position).getLetters());
        } else {
            holder.setGone(R.id.tag, false);
        }
        holder.setText(R.id.name, getData().get(position).getName());
    }

    public void replaceData(List<SortEntity> data) {
        setNewData(data);
        this.notifyDataSetChanged();
    }

    /**
     * Compares the upper-cased first character of each entry and returns the first matching data
     * index, or -1.
     */
    private int indexOfLetter(int section) {
        for (int i = 0; i < getData().size(); i++) {
            SortEntity country = getData().get(i);
            if (country.getLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getLetterAt(int position) {
        SortEntity country = getData().get(position);
        return country.getLetters().charAt(0);
    }

    public int positionOfLetter(int letter) {
        for (int i = 0; i < getData().size(); i++) {
            SortEntity country = getData().get(i);
            if (country.getLetters().toUpperCase().charAt(0) == letter) {
                return i + this.getHeaderViewsCount();
            }
        }
        return -1;
    }
}
