/*
 * Opens InputActivity for a result, with each method filling a different set of intent extras to
 * set that screen up for moment posts, single-line text, numbers, or a service description with
 * images. The result comes back to the calling activity's onActivityResult under the given
 * requestCode.
 */
package com.oblezo.meifeng.common;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.InputActivity;

import java.util.ArrayList;

public class InputLauncher {

    /**
     * Text plus media: up to 500 characters, 3 videos and 6 images. USE_TYPE is set to 1 only in
     * this method.
     */
    public static void startMomentInput(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("EDIT_HINT", "输入动态信息...");
        intent.putExtra("MAX_LENGTH", 500);
        intent.putExtra("TEXT_ONLY", false);
        intent.putExtra("MAX_VIDEO_COUNT", 3);
        intent.putExtra("MAX_IMG_COUNT", 6);
        intent.putExtra("USE_TYPE", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Single-line text. EDIT_DEFAULT is left out when defaultText is null or empty, so the screen
     * sees no default at all. Title, tip and hint are put even when null.
     */
    public static void startTextInput(BaseActivity activity, int requestCode, String inputTitle, String tip, String defaultText, String hint, int maxLength) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("INPUT_TITLE", inputTitle);
        intent.putExtra("EDIT_HINT", hint);
        intent.putExtra("MAX_LENGTH", maxLength);
        intent.putExtra("TEXT_ONLY", true);
        intent.putExtra("MAX_LINES", 1);
        if (!TextUtils.isEmpty(defaultText)) intent.putExtra("EDIT_DEFAULT", defaultText);
        intent.putExtra("PAGE_TIP", tip);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startNumericInput(BaseActivity activity, int requestCode, String inputTitle, String tip, String defaultText, String hint, int maxLength) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("INPUT_TITLE", inputTitle);
        intent.putExtra("EDIT_HINT", hint);
        // This numeric input type extra is the only difference from startTextInput.
        intent.putExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER);
        intent.putExtra("MAX_LENGTH", maxLength);
        intent.putExtra("TEXT_ONLY", true);
        intent.putExtra("MAX_LINES", 1);
        if (!TextUtils.isEmpty(defaultText))
            intent.putExtra("EDIT_DEFAULT", defaultText);
        intent.putExtra("PAGE_TIP", tip);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 发布畅游服务，填写服务娓娓道来
     * @param activity 当前activity
     * @param requestCode 发起请求代码
     * @param defaultText 默认填写完成的文字
     * @param defMediaList 已选择的媒体文件
     */
    public static void startServiceDetailInput(BaseActivity activity, int requestCode, String defaultText, ArrayList<InputEntity> defMediaList) {
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("INPUT_TITLE", "畅游服务详情");
        intent.putExtra("EDIT_HINT", "请填写详细的服务说明");
        intent.putExtra("MAX_LENGTH", 2000);
        intent.putExtra("TEXT_ONLY", false);
        intent.putExtra("MEDIA_ONLY_IMG", true);
        // MEDIA_LIST is added only for a non-empty list, so null and empty lists look the same to
        // the screen.
        if (defMediaList != null && defMediaList.size() > 0) {
            intent.putParcelableArrayListExtra("MEDIA_LIST", defMediaList);
        }
        if (!TextUtils.isEmpty(defaultText)) intent.putExtra("EDIT_DEFAULT", defaultText);
        // The 9-image and 2000-character limits here match the PAGE_TIP text below, so changing
        // one means changing the other.
        intent.putExtra("MAX_IMG_COUNT", 9);
        intent.putExtra("PAGE_TIP", "最多9张图片，2000个汉字");
        activity.startActivityForResult(intent, requestCode);
    }
}
