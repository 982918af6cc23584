/*
 * Robolectric tests that each adapter inflates its own row layout and binds data into it. A shared
 * helper mounts the adapter in a RecyclerView inside a newly set-up Activity, runs pending
 * main-thread work and returns the view of the first row. The tests then look up child views by
 * id. Most check that a view exists, or check bound text or a child count. One clicks a child to
 * drive a change in the adapter's data.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.CalendarDayAdapter;
import com.oblezo.meifeng.adapter.recycleradapter.ServiceCommMineAdapter;
import com.oblezo.meifeng.entity.CalendarOfDayUserEntity;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.ServiceCommEntity;
import com.oblezo.meifeng.network.module.VIPCenterModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Adapters that build their own rows: each row inflates and binds. */
@RunWith(RobolectricTestRunner.class)
public class ItemAdaptersTest {
    /**
     * Builds a fresh host Activity on each call, so rows from different adapters never share a
     * RecyclerView. The adapter must hold at least one item, because no view holder exists at
     * position 0 otherwise.
     */
    private static View firstRow(BaseQuickAdapter<?, ?> adapter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Drains queued main-thread work, including the layout pass, so that a holder for position
        // 0 exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void editableTourismMediaIsRemovedWithItsCloseButton() {
        PublishTourismadapter adapter = new PublishTourismadapter() {
        };
        InputEntity video = new InputEntity(InputEntity.TYPE_VIDEO);
        video.setPath("/sdcard/DCIM/west_lake.mp4");
        // Wrapped in an ArrayList because the click listener removes from this list, and the
        // fixed-size list from Arrays.asList would throw on remove.
        adapter.setNewData(new ArrayList<>(Arrays.asList(video, new InputEntity(InputEntity.TYPE_ADD_MEDIA))));
        // Set before firstRow lays the row out, so row 0 is bound in editable mode.
        adapter.setEditable(true);
        // A click on row 0's close button removes position 0, the video. That leaves one entry,
        // the add-media tile, which the assertions check.
        adapter.setOnItemChildClickListener((tiles, view, position) -> tiles.remove(position));

        firstRow(adapter).findViewById(R.id.iv_close).performClick();
        assertEquals(1, adapter.getData().size());
        assertEquals(InputEntity.TYPE_ADD_MEDIA, adapter.getData().get(0).getType());
    }

    @Test
    public void rowsWithoutACallerGivenLayoutInflate() {
        CalendarDayAdapter days = new CalendarDayAdapter() {
        };
        days.setNewData(Collections.singletonList(new CalendarOfDayUserEntity(2)));
        assertNotNull(firstRow(days).findViewById(R.id.iv_ava));

        ServiceCommMineAdapter comments = new ServiceCommMineAdapter() {
        };
        comments.setNewData(Collections.singletonList(new ServiceCommEntity()));
        // A single default comment entity must produce a label container holding exactly one
        // child.
        assertEquals(1, ((ViewGroup) firstRow(comments).findViewById(R.id.ll_comm_label)).getChildCount());

        UserTagAdapter tags = new UserTagAdapter() {
        };
        tags.setNewData(Collections.singletonList("爱拍照"));
        assertEquals("爱拍照", ((TextView) firstRow(tags).findViewById(R.id.tv_tab_title)).getText().toString());

        VipPrivilegeAdapter privileges = new VipPrivilegeAdapter() {
        };
        // The field and the adapter data are the same one-element list of a default
        // VipCharacterBean.
        privileges.characterList = Collections.singletonList(new VIPCenterModule.DataBean.VipCharacterBean());
        privileges.setNewData(privileges.characterList);
        assertNotNull(firstRow(privileges).findViewById(R.id.iv_pic));
    }
}
