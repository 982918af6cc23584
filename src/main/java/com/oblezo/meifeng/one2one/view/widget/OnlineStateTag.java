/*
 * Text view showing a user's online state as a small dot followed by a label. The label, colour
 * and icon are picked from UserStatusStyle's parallel arrays by the same status index.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.oblezo.meifeng.one2one.view.status.UserStatusStyle;

/**
 * 在线状态标签：圆点 + 状态文字，样式取自UserStatusStyle
 */
public class OnlineStateTag extends AppCompatTextView {

    public OnlineStateTag(Context context) {
        super(context);
    }

    public OnlineStateTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * status 0-5：无、在线、在聊、畅游中、休息、离线
     */
    public void setOnlineState(int status) {
        // The status must be a valid index into all three arrays, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        setText(UserStatusStyle.statusLabels[status]);
        setTextColor(UserStatusStyle.statusColors[status]);
        Drawable dot = getResources().getDrawable(UserStatusStyle.statusIcons[status]);
        // The dot is half the text size: 32px text gives a 16 by 16 dot.
        int size = (int) (getTextSize() / 2);
        dot.setBounds(0, 0, size, size);
        setCompoundDrawables(dot, null, null, null);
    }
}
