/*
 * Bottom dialog that loads one tourism item by id, lists its character entries and offers an
 * invite action for the item. newInstance stores the id, onCreate reads it back, initViews sets up
 * the list, and bindData creates the backing list and adapter before starting the request. The
 * response arrives on the main thread, where bindInfo keeps the info bean and appends one row per
 * character entry. Tapping invite sends a request for info's id, if info is loaded, and dismisses
 * the dialog at once. Each result toast appears only if the fragment is still attached.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.adapter.TourismInfoAdapter;
import com.oblezo.meifeng.one2one.entity.O2OTourismInfoEntity;
import com.oblezo.meifeng.one2one.entity.TourismInfoModule;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class TourismInfoDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Read from TOURISM_ID in onCreate: -1 when the key is absent, and 0 when there are no
     * arguments at all.
     */
    private int tourismId;

    private ImageView closeIcon;

    private RecyclerView contentList;

    private LinearLayout invitationLayout;

    /**
     * Created in bindData and shared with the adapter. Rows are added to this list in place,
     * then the adapter is notified.
     */
    private ArrayList<O2OTourismInfoEntity> entities;
    private TourismInfoAdapter adapter;

    /**
     * Set from the response in bindInfo. It stays null until the response arrives, and until then
     * the invite click only dismisses.
     */
    private TourismInfoModule.DataBean.InfoBean info;

    public static TourismInfoDialog newInstance(int id) {
        TourismInfoDialog infoDialog = new TourismInfoDialog();
        Bundle b = new Bundle();
        b.putInt("TOURISM_ID", id);
        infoDialog.setArguments(b);
        return infoDialog;
    }

    private void bindInfo(TourismInfoModule module) {
        if (module.getData() != null) {

            info = module.getData().getInfo();

            // Each character bean maps to one row: bean type 1 becomes row type 3, and type 2
            // becomes row type 4. Any other type leaves the row type at O2OTourismInfoEntity's
            // default.
            if (module.getData().getCharacter() != null) {
                for (TourismInfoModule.DataBean.CharacterBean bean : module.getData().getCharacter()) {
                    O2OTourismInfoEntity entity = new O2OTourismInfoEntity();

                    switch (bean.getType()) {
                        case 1:
                            entity.setType(3);
                            break;
                        case 2:
                            entity.setType(4);
                            break;
                    }

                    entity.setCharacter(bean);
                    entities.add(entity);
                }
            }
            // Rows are appended, not replaced, so a second bound response would add to the rows
            // already shown.
            adapter.notifyDataSetChanged();

        }
    }

    private void loadTourismInfo(int id) {
        // Negative ids, such as the -1 default, skip the request, while 0 still goes out.
        if (id >= 0) {
            // The request runs on the io scheduler and its callbacks run on the main thread, which
            // is what lets bindInfo update the adapter.
            RetrofitProvider.defaultRetrofit.create(ApiService.HomeInfoApi.class)
                    .getTourInfo(id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TourismInfoModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is handed to the host activity through
                            // addDisposable, but only while the fragment is attached.
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(TourismInfoModule tourismInfoModule) {
                            // Only responses accepted by the activity's checkResponse are bound,
                            // and a failed request is dropped in the empty onError.
                            if (getActivity() != null && ((BaseActivity) getActivity()).checkResponse(tourismInfoModule)) {
                                bindInfo(tourismInfoModule);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void inviteGuide(int id) {
        // Unlike loadTourismInfo, this also rejects an id of 0.
        if (id > 0) {
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                    .addUserTour(id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(BaseModule baseModule) {
                            if (getActivity() != null && ((BaseActivity) getActivity()).checkResponse(baseModule)) {
                                ((BaseActivity) getActivity()).showToast("邀请成功");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // onClick dismisses right after starting this request, so whether the
                            // toast appears depends on the fragment still being attached when the
                            // callback runs.
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).showToast("邀请失败");
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    protected void initViews(Dialog dialog) {
        contentList = (RecyclerView) dialog.findViewById(R.id.rv_content);
        // The adapter is attached later, in bindData.
        contentList.setLayoutManager(new LinearLayoutManager(getActivity()));

        invitationLayout = (LinearLayout) dialog.findViewById(R.id.invitation);
        closeIcon = (ImageView) dialog.findViewById(R.id.iv_close);
    }

    @Override
    protected void bindData() {
        closeIcon.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);


        // Built before loadTourismInfo subscribes, so bindInfo finds both the list and the adapter
        // ready.
        entities = new ArrayList<>();
        adapter = new TourismInfoAdapter(entities);
        contentList.setAdapter(adapter);
        loadTourismInfo(tourismId);

    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.invitation:
                // Without loaded info, or with a non-positive id, the tap only dismisses.
                if (info != null && info.getId() > 0) {
                    inviteGuide(info.getId());
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tourismId = getArguments().getInt("TOURISM_ID", -1);
        }

        setDialogTheme(R.style.dialog_fragment_base);
        setLayoutRes(R.layout.dialog_tourism_info);
        setGravity(Gravity.BOTTOM);

        setWindowAnimation(R.style.dialogWindowAnim);
    }
}
