/*
 * Shows the media entries passed in the intent in a swipeable pager, opening at the chosen entry.
 * onCreate reads MEDIA_LIST and MEDIA_CHECKED_POSITION. initView drops entries with an empty URL
 * and shifts the checked position so it still points at the same entry.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.viewpageradapter.MediaPageAdapter;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.view.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaBrowseActivity extends BaseActivity {

    private HackyViewPager viewPager;
    /**
     * Replaced in onCreate by the MEDIA_LIST extra, which is null when that extra is absent;
     * initView checks for this.
     */
    private List<QuanMediaEntity> mediaList = new ArrayList<>();
    //  被选中查看的媒体
    private int checkedPosition = -1;


    @Override
    protected void initView() {
        if (mediaList != null) {

            int index = 0;
            Iterator<QuanMediaEntity> iterator = mediaList.iterator();
            while (iterator.hasNext()) {
                QuanMediaEntity entity = iterator.next();
                if (TextUtils.isEmpty(entity.getUrl())) {
                    iterator.remove();
                    // index counts original positions, including removed ones. For example, with
                    // [a, empty, c] and checked 2, removing index 1 makes checked 1, which still
                    // points at c.
                    if (index < checkedPosition)
                        checkedPosition--;
                }
                index++;
            }

            viewPager = (HackyViewPager) findViewById(R.id.hvp_contianer);
            MediaPageAdapter adapter = new MediaPageAdapter(MediaBrowseActivity.this, mediaList);
            viewPager.setAdapter(adapter);
            // -1 means no position was given, so the pager stays on its first page.
            if (checkedPosition != -1)
                viewPager.setCurrentItem(checkedPosition);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        mediaList = getIntent().getParcelableArrayListExtra("MEDIA_LIST");
        checkedPosition = getIntent().getIntExtra("MEDIA_CHECKED_POSITION", -1);
        initTitleViews();
    }
}
