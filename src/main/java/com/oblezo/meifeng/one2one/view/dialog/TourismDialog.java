/*
 * Themed dialog that shows a single circle-cropped avatar at a vertical offset of 75dp. It has no
 * click handling and no data binding.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

public class TourismDialog extends BaseDialogFragment {

    private ImageView guideAvatarView;

    @Override
    protected void initViews(Dialog dialog) {
        guideAvatarView = (ImageView) dialog.findViewById(R.id.guide_ava);

        // Loads a fixed remote image into the avatar view as soon as the views are found, ignoring
        // any arguments, and crops it to a circle.
        Glide.with(getActivity()).load("http://img2.imgtn.bdimg.com/it/u=2450994032,3525797548&fm=214&gp=0.jpg").apply(RequestOptions.circleCropTransform()).into(guideAvatarView);
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDialogTheme(R.style.dialog_fragment_home_tourism);
        setLayoutRes(R.layout.dialog_tourism);

        // The 75dp offset is converted to pixels with the host activity's display density, and the
        // x offset stays 0.
        setWindowOffset(0, DensityUtil.dpToPx(getActivity(), 75.0F));

        setWindowAnimation(R.style.TourismDialogWindowAnim);
    }
}
