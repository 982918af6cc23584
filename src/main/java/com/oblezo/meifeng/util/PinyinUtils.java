/*
 * Converts Chinese text to pinyin with pinyin4j. toPinyin spells out full syllables, and
 * toPinyinInitials keeps only the first letter of each syllable. Both request lowercase without
 * tone marks, and for a character with several readings both take the first one the library
 * returns.
 */
package com.oblezo.meifeng.util;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * 汉字转为拼音
     */
    public static String toPinyin(String chineses) {
        String pinyinStr = "";
        char[] newChar = chineses.trim().toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
        try {
            for (char aNewChar : newChar) {
                // Only characters in U+4E00..U+9FA5 are converted, and ü is written as v. Letters,
                // digits and punctuation are copied unchanged, so "北京A" gives "beijingA".
                if (Character.toString(aNewChar).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinStr += net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(aNewChar,
                            defaultFormat)[0];
                } else
                    pinyinStr += Character.toString(aNewChar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyinStr;
    }

    public static String toPinyinInitials(String text) {
        StringBuffer sb = new StringBuffer();
        char[] arr = text.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            // Characters above 128 that have no reading get a null array from pinyin4j and are
            // dropped; ASCII characters are copied as they are.
            if (curchar > 128) {
                try {
                    String temp[] = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    if (temp != null) {
                        sb.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(curchar);
            }
        }

        // Removing \W strips spaces and punctuation and keeps letters, digits and underscore, so
        // "北京 站!" becomes "bjz".
        String result = sb.toString().replaceAll("\\W", "").trim();
        return result;
    }


}
