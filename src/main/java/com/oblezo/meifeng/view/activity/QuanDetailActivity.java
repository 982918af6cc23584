/*
 * Shows one moment fetched by the QUAN_ID intent extra and lets the user praise it or comment on
 * it, either as a plain comment or as a reply to an existing comment. loadQuanDetail fetches the
 * record, stores it in data and calls bindData. bindData fills the header views and feeds three
 * adapters: the media grid, the users who praised it, and the comments. The adapters are built on
 * the first bind and refilled on later loads. A successful praise or comment sets result code 1002
 * and reloads the whole detail, so the screen reflects the server's answer rather than a local
 * edit. replyUserId links tapping a comment to sending: a tap sets it, sending passes it on and
 * resets it to 0. The comment input bar is visible only while the soft keyboard is up.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.MediaAdapter;
import com.oblezo.meifeng.adapter.recycleradapter.QuanListCommAdapter;
import com.oblezo.meifeng.adapter.recycleradapter.QuanListSubUserAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.DynamicApi;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.util.SoftKeyboardHelper;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.QuanInfoDetailModule;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class QuanDetailActivity extends BaseActivity implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener{

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView contentView;
    private RecyclerView mediaRecycler;
    private TextView addSubView;
    private TextView quanCommView;
    private TextView deleteView;
    private RecyclerView subUsersRecycler;
    private LinearLayout subContainer;
    private RecyclerView commentsRecycler;
    private LinearLayout commentContainer;
    private LinearLayout commentMoreView;
    private EditText inputView;
    private LinearLayout commentSubContainer;
    private FrameLayout commentDetailView;
    private LinearLayout inputContainer;

    private MediaAdapter mediaAdapter;
    private QuanListSubUserAdapter praiseAdapter;
    private QuanListCommAdapter commentAdapter;
    /**
     * Last accepted detail response; null until the first load succeeds. The media click listener
     * reads it at click time, so a click after a reload sees the new image list.
     */
    private QuanInfoDetailModule.DataBean data;

    /**
     * Taken from the QUAN_ID extra; it is 0 when the extra is absent, and then loadQuanDetail
     * sends no request.
     */
    private int quanId;
    private boolean praised;
    /**
     * User id of the comment being replied to; 0 means a plain comment. onItemClick sets it and
     * each send clears it.
     */
    private int replyUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_detail);
        quanId = getIntent().getIntExtra("QUAN_ID",0);
        // The input bar follows the soft keyboard: visible while the keyboard is shown, gone when
        // it is hidden. So it appears whether the keyboard was opened by the comment button or by
        // tapping a comment.
        SoftKeyboardHelper.attach(this, new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                inputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int height) {
                inputContainer.setVisibility(View.GONE);
            }
        });
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("动态详情");
        showBackButton();
        avatarView = (ImageView) findViewById(R.id.iv_ava);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        mediaRecycler = (RecyclerView) findViewById(R.id.rv_content_media);
        addSubView = (TextView) findViewById(R.id.tv_add_sub);
        quanCommView = (TextView) findViewById(R.id.tv_quan_comm);
        deleteView = (TextView) findViewById(R.id.tv_del);
        subUsersRecycler = (RecyclerView) findViewById(R.id.rv_sub_users);
        subContainer = (LinearLayout) findViewById(R.id.ll_sub_container);
        commentsRecycler = (RecyclerView) findViewById(R.id.rv_comms);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comm_container);
        commentMoreView = (LinearLayout) findViewById(R.id.ll_comm_more);
        inputView = (EditText) findViewById(R.id.et_input);
        commentSubContainer = (LinearLayout) findViewById(R.id.ll_comm_sub_container);
        commentDetailView = (FrameLayout) findViewById(R.id.fl_comm_detail);
        inputContainer = (LinearLayout) findViewById(R.id.ll_input_container);
    }

    @Override
    protected void bindListeners() {
        addSubView.setOnClickListener(this);
        quanCommView.setOnClickListener(this);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action submits. Returning false leaves the event to the default
                // editor handling.
                if(actionId== EditorInfo.IME_ACTION_SEND){
                    //发送回车事件
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state; while typing the keyboard is up,
                    // so this hides it, and the keyboard listener then hides the input bar.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text and the current reply target are passed as arguments before
                    // both are cleared below, so the request keeps its values while the field
                    // empties at once. Resetting replyUserId makes the next comment top-level
                    // unless another comment is tapped.
                    sendComment(quanId,replyUserId,inputView.getText().toString().trim());
                    inputView.setText("");
                    replyUserId = 0;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData() {
        // The input bar starts hidden; only the keyboard listener shows it.
        inputContainer.setVisibility(View.GONE);
        loadQuanDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_sub:
                praiseQuan(quanId);
                break;
            case R.id.tv_quan_comm:
                // Opens the keyboard and focuses the input. The text becomes a top-level comment,
                // or a reply if replyUserId is still set from an earlier comment tap.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                inputView.requestFocus();
                break;
        }
    }

    private void loadQuanDetail() {
        // A missing or non-positive id skips the request, leaving the views unbound.
        if (quanId > 0){
            RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                    .getDynamicInfo(quanId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable d) throws Exception {
                            addDisposable(d);
                            showLoading("加载中");
                        }
                    })
                    .subscribe(new Observer<QuanInfoDetailModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(QuanInfoDetailModule quanListModule) {
                            // Only a response accepted by checkResponse replaces data and rebinds;
                            // otherwise the previous binding stays on screen.
                            if (checkResponse(quanListModule)){
                                data = quanListModule.getData();
                                bindData();
                            }
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    private void bindData() {
        // The avatar is drawn through RoundedCornersTransformation2 with the value 10.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(this, 10));
        Glide.with(this).load(data.getUser().getAvatar()).apply(options).into(avatarView);
        nicknameView.setText(data.getUser().getNickname());
        timeView.setText(data.getInfo().getTime_msg() + " " + data.getInfo().getLocation());
        String content = "";
        try {
            // The post text arrives URL-encoded and is decoded as UTF-8, e.g. 'a+b%21' becomes 'a
            // b!'. If the charset exception is thrown, the text stays empty.
            content = URLDecoder.decode(data.getInfo().getContent(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        contentView.setText(content);
        // Layout managers and adapters are created only on the first bind; reloads after a praise
        // or comment just swap the data with setNewData.
        if (mediaAdapter == null){
            // Media is shown in a 3-column grid; the users who praised it are shown in 6 columns
            // further down.
            mediaRecycler.setLayoutManager(new GridLayoutManager(this,3));
            mediaAdapter = new MediaAdapter(R.layout.item_quan_content_media,data.getInfo().getImage_list());
            mediaRecycler.setAdapter(mediaAdapter);
        }else {
            mediaAdapter.setNewData(data.getInfo().getImage_list());
        }
        // Set again on every bind. At click time it copies the current image list into an
        // ArrayList and opens MediaBrowseActivity at the tapped position.
        mediaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList list = new ArrayList<>();
                list.addAll(data.getInfo().getImage_list());
                Intent intent = new Intent(QuanDetailActivity.this, MediaBrowseActivity.class);
                intent.putExtra("MEDIA_CHECKED_POSITION",position);
                intent.putParcelableArrayListExtra("MEDIA_LIST",list);
                startActivity(intent);
            }
        });
        if (praiseAdapter == null){
            subUsersRecycler.setLayoutManager(new GridLayoutManager(this,6));
            praiseAdapter = new QuanListSubUserAdapter(R.layout.item_quan_sub_user,data.getInfo().getPraise_list());
            subUsersRecycler.setAdapter(praiseAdapter);
        }else {
            praiseAdapter.setNewData(data.getInfo().getPraise_list());
        }
        if (commentAdapter == null){
            commentsRecycler.setLayoutManager(new LinearLayoutManager(this));
            commentAdapter = new QuanListCommAdapter(R.layout.item_quan_comm,data.getInfo().getComment_list());
            // Comment taps come back to this activity's onItemClick, which turns them into reply
            // targets.
            commentAdapter.setOnItemClickListener(this);
            commentsRecycler.setAdapter(commentAdapter);
        }else {
            commentAdapter.setNewData(data.getInfo().getComment_list());
        }
        // Visibility comes from the counts. The outer block hides only when both counts are zero
        // or below. For example, 0 comments and 3 praises keeps the block and the praise row
        // visible but hides the comment list.
        if (data.getInfo().getComtents() <= 0 && data.getInfo().getPraises() <= 0){
            commentSubContainer.setVisibility(View.GONE);
        }else {
            commentSubContainer.setVisibility(View.VISIBLE);
        }
        if (data.getInfo().getPraises() <= 0){
            subContainer.setVisibility(View.GONE);
        }else {
            subContainer.setVisibility(View.VISIBLE);
        }
        if (data.getInfo().getComtents() <= 0){
            commentContainer.setVisibility(View.GONE);
        }else {
            commentContainer.setVisibility(View.VISIBLE);
        }
        // The praise button's look follows the server's is_praise flag on every reload.
        updatePraiseState(data.getInfo().is_praise());
    }

    /**
     * Stores the flag and restyles the praise button: lit icon with blue text when praised, black
     * icon with dark grey text otherwise. setBounds to a 13dp square is needed because
     * setCompoundDrawables draws the drawable at the bounds already set, not at its intrinsic
     * size.
     */
    private void updatePraiseState(boolean praised) {
        this.praised = praised;
        if (praised){
            Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_quan_fab_light);
            drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(this,13), DensityUtil.dpToPx(this,13));
            addSubView.setCompoundDrawables(drawableLeft, null, null, null);
            addSubView.setTextColor(Color.parseColor("#3499FF"));
        }else {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_quan_fab_black);
            drawableLeft.setBounds(0, 0, DensityUtil.dpToPx(this,13), DensityUtil.dpToPx(this,13));
            addSubView.setCompoundDrawables(drawableLeft, null, null, null);
            addSubView.setTextColor(Color.parseColor("#464C56"));
        }
    }

    /**
     * Sends the content URL-encoded as UTF-8, with the moment id and the reply user id (0 for a
     * plain comment). On an accepted response it sets result 1002, which QuanListActivity treats
     * as a signal to refresh, and it reloads the detail so the new comment shows. The hint, which
     * may hold the reply text from onItemClick, is cleared on both completion and error.
     */
    private void sendComment(int quanId,int replyUserId,String content){
        String s="";
        try {
            s = URLEncoder.encode(content,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            showToast("评论失败!");
            return;
        }
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .addDynamicComment(quanId,s,replyUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule str) {
                        if (checkResponse(str)){
                            setResult(1002);
                            loadQuanDetail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("评论失败");
                        inputView.setHint("");
                    }

                    @Override
                    public void onComplete() {
                        inputView.setHint("");
                    }
                });
    }

    /**
     * Praise request for this moment. The new state comes from the server: success reloads the
     * detail, whose is_praise flag then restyles the button. Errors are ignored.
     */
    private void praiseQuan(int quanId) {
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .praiseDynamic(quanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule str) {
                        if (checkResponse(str)){
                            loadQuanDetail();
                            setResult(1002);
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only comment-list taps are handled. The tapped comment's author becomes the reply
        // target, the hint shows '回复:' plus their nickname, and the keyboard opens with focus on
        // the input.
        if (adapter instanceof QuanListCommAdapter){
            QuanListItemEntity.CommentListBean item = (QuanListItemEntity.CommentListBean) adapter.getData().get(position);
            replyUserId = item.getUid();
            inputView.setHint("回复:" + item.getNickname());
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            inputView.requestFocus();
        }
    }
}
