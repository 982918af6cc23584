/*
 * EditText subclass that has only the inflation constructor and adds no behaviour of its own.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 城市搜索输入框（SortActivity），按普通输入框使用。
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
