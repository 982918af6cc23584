/*
 * Input filter that trims typed or pasted text so the weighted length of the whole field stays
 * within maxLength.
 */
package com.oblezo.meifeng.view.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按字节数限制输入长度：中文等非ASCII字符算2个，其他字符算1个
 */
public class ChineseLengthFilter implements InputFilter {
    private int maxLength;

    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 保留的原有文字所占长度
        int keep = length(dest, 0, dstart) + length(dest, dend, dest.length());
        // Accepts source characters one at a time until the next one would push the total over the
        // limit.
        int i = start;
        while (i < end && keep + charLength(source.charAt(i)) <= maxLength) {
            keep += charLength(source.charAt(i));
            i++;
        }
        // null keeps the input whole; otherwise the accepted prefix is returned, which may be
        // empty. Example: with a limit of 10 and 8 already kept, typing a Chinese character
        // followed by 'a' keeps only the Chinese character.
        if (i == end) {
            return null;
        }
        return source.subSequence(start, i);
    }

    private static int length(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            length += charLength(text.charAt(i));
        }
        return length;
    }

    private static int charLength(char c) {
        // Every UTF-16 unit at or above 128 counts as 2, so a surrogate pair counts as 4.
        return c < 128 ? 1 : 2;
    }
}
