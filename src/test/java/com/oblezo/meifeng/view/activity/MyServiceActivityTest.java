/*
 * Drives a guide's service list, MyServiceActivity, and the service editor,
 * PublishServiceActivity, against the server. It covers publishing, taking a service off the
 * shelf, resubmitting a refused service, deleting, viewing read-only and the editor's own checks.
 * myServices logs in the first guide, preloads, and waits for the on-sale count. tab turns the
 * pager to the page whose title key matches and returns that page's list once a given row shows.
 * Editor rows are filled through input, which plays the input screen the editor opens and hands
 * its result back by hand. The counts in the tab titles and the data read back through the API
 * confirm each change.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.adapter.recycleradapter.PublishServiceAdapter;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.PublishServiceListModule;
import com.oblezo.meifeng.view.fragment.MyServiceFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static com.oblezo.meifeng.view.activity.DeskScreens.row;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForText;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guide's services by state ("我的服务") and the service editor (PublishServiceActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyServiceActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Shows the tab of this state and answers its list once loaded with this row. */
    private RecyclerView tab(Activity services, int key, String rowText) throws Exception {
        ViewPager pager = services.findViewById(R.id.vp_service);
        // Selects the page whose fragment has a matching title key. The tests use keys 0, 1, 2 and
        // -1.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (((MyServiceFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).getPageTitleKey() == key) {
                pager.setCurrentItem(i);
            }
        }
        // Lets the pager attach the chosen page before its fragment is looked up.
        ShadowLooper.idleMainLooper();
        MyServiceFragment shown = null;
        // getItem can build a new fragment, so the fragment actually shown is taken from the
        // fragment manager. If none matches, shown stays null and the wait below fails.
        for (Fragment fragment : ((FragmentActivity) services).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyServiceFragment && ((MyServiceFragment) fragment).getPageTitleKey() == key) {
                shown = (MyServiceFragment) fragment;
            }
        }
        waitForText(shown.getView(), rowText);
        return shown.getView().findViewById(R.id.rv_myservice_list);
    }

    private Activity myServices() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        DeskScreens.preload();
        Activity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        // Two services are on sale at the start, and waiting for this title means the counts have
        // loaded.
        waitForText(services.getWindow().getDecorView(), "已上架(2)");
        return services;
    }

    /** Types the text into the input screen the editor opened for this row and hands it back. */
    private void input(Activity editor, int rowId, String text) throws Exception {
        RecyclerView rows = editor.findViewById(R.id.rv_send_service_content);
        rows.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The input screen is really opened from the captured intent, so its own views can be
        // used.
        Activity input = Screens.open(request.intent);
        ((EditText) input.findViewById(R.id.edit_content)).setText(text);
        input.findViewById(R.id.tv_right_sub).performClick();
        // Robolectric does not pass a result between activities by itself, so the input screen's
        // result code and data are delivered to the editor here.
        shadowOf(editor).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void publishingANewServiceSendsItToReview() throws Exception {
        Activity services = myServices();
        services.findViewById(R.id.tv_right_sub).performClick();
        ShadowActivity.IntentForResult publish = shadowOf(services).getNextStartedActivityForResult();
        // The editor is started for a result with request code 15.
        assertEquals(15, publish.requestCode);
        final Activity editor = Screens.open(publish.intent);
        input(editor, R.id.ll_title, "西溪湿地摇橹船半日游");
        input(editor, R.id.ll_time, "1");
        // 199.999 is typed but 199.99元 is shown below, so the price is cut to the cent instead of
        // being rounded up to 200.00.
        input(editor, R.id.ll_price, "199.999");
        input(editor, R.id.ll_num, "3");
        RecyclerView rows = editor.findViewById(R.id.rv_send_service_content);
        assertEquals("199.99元", ((TextView) rows.findViewById(R.id.tv_price_btn)).getText().toString());

        // Must run before the cover row is tapped below.
        DeskScreens.putPicture();
        rows.findViewById(R.id.ll_cover).performClick();
        final PublishServiceAdapter adapter = (PublishServiceAdapter) rows.getAdapter();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 1 of the editor's data holds the cover, and the wait ends once its picture
                // is set.
                return adapter.getData().get(1).getPic() != null;
            }
        });
        // At this point the cover is held as a file: URI.
        assertTrue(adapter.getData().get(1).getPic().startsWith("file:"));
        editor.findViewById(R.id.tv_publish_submit).performClick();
        waitForToast("服务发布成功");
        // Publishing ends the editor with result code 1002, which is then handed to the service
        // list.
        assertEquals(1002, shadowOf(editor).getResultCode());

        shadowOf(services).receiveResult(publish.intent, 1002, null);
        // The list reloads its counts on that result and now shows one service in review.
        waitForText(services.getWindow().getDecorView(), "审核中(1)");
        tab(services, 0, "西溪湿地摇橹船半日游");
        PublishServiceListModule.DataBean.ServiceListInfoEntity stored = RetrofitProvider.defaultRetrofit
                .create(ApiService.GuideServiceApi.class).getGuideServiceListByStatus(1, 20, 0).blockingFirst().getData().getList().get(0);
        // The stored price is 199.99, and the city is 杭州 even though no city was typed in the
        // editor.
        assertEquals(199.99, stored.getPrice(), 0.001);
        assertEquals("杭州", stored.getCity());
    }

    @Test
    public void onSaleServiceIsTakenOffTheShelf() throws Exception {
        Activity services = myServices();
        View westLake = row(tab(services, 1, "西湖十景一日慢游"), "西湖十景一日慢游");
        // An on-sale row offers 下架 on its right button.
        assertEquals("下架", ((TextView) westLake.findViewById(R.id.tv_right_light)).getText().toString());
        westLake.findViewById(R.id.tv_right_light).performClick();
        waitForToast("下架成功");
        // After the take-down, the off-shelf count goes from 1 to 2 and the on-sale count from 2
        // to 1.
        waitForText(services.getWindow().getDecorView(), "已下架(2)");
        assertTrue(Screens.texts(services.getWindow().getDecorView()).contains("已上架(1)"));
        // The same service now shows on the page with key 2.
        tab(services, 2, "西湖十景一日慢游");
    }

    @Test
    public void refusedServiceIsResubmittedAndAnOffShelfOneDeleted() throws Exception {
        Activity services = myServices();
        // The right button of the refused row resubmits it, so the review count becomes 1 and the
        // refused count drops to 0.
        row(tab(services, -1, "龙井村茶园两日游"), "龙井村茶园两日游").findViewById(R.id.tv_right_light).performClick();
        waitForToast("提交成功");
        waitForText(services.getWindow().getDecorView(), "审核中(1)");
        assertTrue(Screens.texts(services.getWindow().getDecorView()).contains("未通过(0)"));

        // The left button of the off-shelf row deletes it, leaving none off the shelf.
        row(tab(services, 2, "京杭大运河夜游"), "京杭大运河夜游").findViewById(R.id.tv_left_gray).performClick();
        waitForToast("删除成功");
        waitForText(services.getWindow().getDecorView(), "已下架(0)");
    }

    @Test
    public void rowOpensTheServiceReadOnly() throws Exception {
        Activity services = myServices();
        row(tab(services, 1, "西湖十景一日慢游"), "西湖十景一日慢游").performClick();
        Intent view = shadowOf(services).getNextStartedActivity();
        // The default of true makes a missing extra fail, since the row must open the service with
        // MODIFY_ABLE false.
        assertFalse(view.getBooleanExtra("MODIFY_ABLE", true));
        Activity shown = Screens.open(view);
        waitForText(shown.getWindow().getDecorView(), "西湖十景一日慢游");
        assertTrue(Screens.texts(shown.getWindow().getDecorView()).contains("断桥、苏堤、三潭印月，步行加游船，一天看遍西湖十景。"));
        ((RecyclerView) shown.findViewById(R.id.rv_send_service_content)).findViewById(R.id.ll_title).performClick();
        // In read-only mode, tapping a row starts no input screen.
        assertNull(shadowOf(shown).getNextStartedActivity());
    }

    @Test
    public void refusedServiceShowsWhyAndIsChangedBackIntoReview() throws Exception {
        Activity services = myServices();
        // The middle button of a refused row opens the editor for a result.
        row(tab(services, -1, "龙井村茶园两日游"), "龙井村茶园两日游").findViewById(R.id.tv_mid_gray).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(services).getNextStartedActivityForResult();
        Activity editor = Screens.open(edit.intent);
        // The editor shows the refusal reason and the stored duration as 2天.
        waitForText(editor.getWindow().getDecorView(), "封面图片不清晰，请重新上传");
        assertTrue(Screens.texts(editor.getWindow().getDecorView()).contains("2天"));
        input(editor, R.id.ll_title, "龙井村茶园采茶两日游");
        editor.findViewById(R.id.tv_publish_submit).performClick();
        waitForToast("服务发布成功");

        // The editor's result code is relayed so the list reloads: the refused count drops to 0
        // and the renamed service appears on the page with key 0.
        shadowOf(services).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        waitForText(services.getWindow().getDecorView(), "未通过(0)");
        tab(services, 0, "龙井村茶园采茶两日游");
    }

    @Test
    public void contentRowsAreSentInTheirOrder() throws Exception {
        myServices();
        Activity editor = Robolectric.buildActivity(PublishServiceActivity.class).setup().get();
        input(editor, R.id.ll_title, "河坊街小吃半日游");
        input(editor, R.id.ll_time, "1");
        input(editor, R.id.ll_price, "80");
        input(editor, R.id.ll_num, "4");
        RecyclerView rows = editor.findViewById(R.id.rv_send_service_content);
        final PublishServiceAdapter adapter = (PublishServiceAdapter) rows.getAdapter();
        DeskScreens.putPicture();
        rows.findViewById(R.id.ll_cover).performClick();
        // A text row is added after the cover, and idling lets the new row be laid out before
        // input taps it.
        rows.findViewById(R.id.ll_add_text).performClick();
        ShadowLooper.idleMainLooper();
        input(editor, R.id.tv_content_edit, "定胜糕、葱包桧、片儿川，一路吃过去。");
        // Waits until the typed text shows in a row.
        row(rows, "定胜糕、葱包桧、片儿川，一路吃过去。");
        ShadowLooper.idleMainLooper();
        // The button that adds an image sits on the last row of the adapter.
        rows.getLayoutManager().findViewByPosition(adapter.getData().size() - 1).findViewById(R.id.ll_add_img).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the cover is set and the data holds 7 rows, after the text and image
                // rows were both added.
                return adapter.getData().get(1).getPic() != null && adapter.getData().size() == 7;
            }
        });
        editor.findViewById(R.id.tv_publish_submit).performClick();
        waitForToast("服务发布成功");

        // The newest service's id comes from the list call, and the detail call then returns its
        // content rows.
        int id = RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class)
                .getGuideServiceListByStatus(1, 20, 0).blockingFirst().getData().getList().get(0).getId();
        List<PublishContent> content = RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class)
                .getMyServiceInfo(id).blockingFirst().getData().getInfo().getCharacter();
        // There are two content entries in the order they were added: type 1 with the text first,
        // then type 2 with a file: picture.
        assertEquals(2, content.size());
        assertEquals(1, content.get(0).getType());
        assertEquals("定胜糕、葱包桧、片儿川，一路吃过去。", content.get(0).getContent());
        assertEquals(2, content.get(1).getType());
        assertTrue(content.get(1).getContent().startsWith("file:"));
    }

    @Test
    public void serviceWithoutTitleIsRefusedByTheEditorAndWithoutCoverByTheServer() throws Exception {
        myServices();
        Activity editor = Robolectric.buildActivity(PublishServiceActivity.class).setup().get();
        editor.findViewById(R.id.tv_publish_submit).performClick();
        // The title check gives its toast straight away, so it is read without waiting.
        assertEquals("请输入服务标题", ShadowToast.getTextOfLatestToast());

        input(editor, R.id.ll_title, "九溪十八涧徒步");
        input(editor, R.id.ll_time, "1");
        input(editor, R.id.ll_price, "120");
        input(editor, R.id.ll_num, "2");
        editor.findViewById(R.id.tv_publish_submit).performClick();
        // With the fields filled but no cover, the refusal arrives later as a toast, and the
        // editor stays open.
        waitForToast("请上传封面图片");
        assertFalse(editor.isFinishing());
    }

    @Test
    public void priceIsKeptToTheCent() throws Exception {
        myServices();
        Activity editor = Robolectric.buildActivity(PublishServiceActivity.class).setup().get();
        input(editor, R.id.ll_price, "19.99");
        ShadowLooper.idleMainLooper();
        RecyclerView rows = editor.findViewById(R.id.rv_send_service_content);
        // 19.99 keeps both decimals and gets the 元 suffix.
        assertEquals("19.99元", ((TextView) rows.findViewById(R.id.tv_price_btn)).getText().toString());
    }
}
