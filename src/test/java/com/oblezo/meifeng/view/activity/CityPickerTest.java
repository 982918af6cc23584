/*
 * Tests two city pickers: the home screen's destination list, which returns an index into the
 * preloaded open cities, and the profile's letter-sorted city list, which returns a SortEntity.
 * Both read static BaseApplication fields at setup, so each test sets the preload data or the
 * located city before building the activity and then idles the main looper so posted list work has
 * run. The tall screen qualifier matters because row only searches rows that are laid out.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.SortEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.oblezo.meifeng.view.activity.DeskScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The destination picker of the home screen and the A-Z city picker of the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CityPickerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Activity destinations() {
        // The picker reads the preload data and the located city while it is set up, so both are
        // set before it is built.
        DeskScreens.preload();
        BaseApplication.locationCity = "杭州";
        Activity picker = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        // Runs the list work posted during setup, so the rows exist before they are searched.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void pickedOpenCityIsReturnedOnDone() {
        Activity picker = destinations();
        RecyclerView list = picker.findViewById(R.id.rv_destination);
        // The first row holds the located city and then the label of the user's destinations.
        assertEquals(Arrays.asList("杭州", "我的目的地"), Screens.texts(list.getChildAt(0)).subList(0, 2));
        row(list, "成都").performClick();
        ShadowLooper.idleMainLooper();
        // The checked mark shows only after the posted update has run, hence the idle just before.
        assertEquals(View.VISIBLE, row(list, "成都").findViewById(R.id.iv_checked).getVisibility());
        picker.findViewById(R.id.tv_right_sub).performClick();
        // Done ends with result code 20001 and the picked city's index under CHECKED_INDEX.
        assertEquals(20001, shadowOf(picker).getResultCode());
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra("CHECKED_INDEX", -1));
        // Index 4 is open_list position 3: indexes are one-based into open_list, and 0 means the
        // located city, as the next test shows.
        assertEquals("成都", BaseApplication.preloadInfo.getData().getOpen_list().get(4 - 1).getShort_name());
    }

    @Test
    public void locatedCityReturnsAtOnce() {
        Activity picker = destinations();
        row((RecyclerView) picker.findViewById(R.id.rv_destination), "杭州").performClick();
        // Tapping the located city finishes at once, with no Done needed, and returns index 0.
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("CHECKED_INDEX", -1));
    }

    @Test
    public void citiesAreSortedAndFilteredByPinyinInitials() {
        // The sort screen's header shows these statics, so they are set before the activity is
        // built.
        BaseApplication.city = "杭州";
        BaseApplication.province = "浙江省";
        Activity picker = Robolectric.buildActivity(SortActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The header and located city come first, then each pinyin initial followed by its cities
        // in order.
        assertEquals(Arrays.asList("定位城市", "杭州", "B", "北京市", "C", "成都市", "G", "广州市", "H", "杭州市"),
                Screens.texts(list).subList(0, 10));

        ((EditText) picker.findViewById(R.id.filter_edit)).setText("x");
        // The filter applies through posted work, so the looper is idled before searching the
        // narrowed rows.
        ShadowLooper.idleMainLooper();
        row(list, "西安市").performClick();
        // A pick from the sorted list returns 1003 with the full entity under RESULT_ENTITY.
        assertEquals(1003, shadowOf(picker).getResultCode());
        SortEntity picked = shadowOf(picker).getResultIntent().getParcelableExtra("RESULT_ENTITY");
        assertEquals("西安市", picked.getName());
    }

    @Test
    public void headerReturnsTheLocatedCity() {
        BaseApplication.city = "杭州";
        BaseApplication.province = "浙江省";
        Activity picker = Robolectric.buildActivity(SortActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((View) picker.findViewById(R.id.name).getParent()).performClick();
        // The parent of the name view is the header row, and tapping it returns the located city
        // with its province.
        SortEntity picked = shadowOf(picker).getResultIntent().getParcelableExtra("RESULT_ENTITY");
        assertEquals("杭州", picked.getName());
        assertEquals("浙江省", picked.getProvince());
    }
}
