/*
 * Checks the pinyin helpers on two fixed inputs: a full reading, where 吕 becomes "lv", and
 * initials, where the full-width comma yields no letter.
 */
package com.oblezo.meifeng.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PinyinUtilsTest {

    @Test
    public void readingOfAChineseName() {
        assertEquals("lvxiaoming", PinyinUtils.toPinyin("吕小明"));
    }

    @Test
    public void initialsDropFullWidthPunctuation() {
        assertEquals("zsls", PinyinUtils.toPinyinInitials("张三，李四"));
    }
}
