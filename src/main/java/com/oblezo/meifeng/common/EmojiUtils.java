/*
 * Builds emoji strings from a fixed table of code points and groups them into pages of at most 28.
 */
package com.oblezo.meifeng.common;

import java.util.ArrayList;

/**
 * Description : 表情集合的相关工具方法
 *
 */

public class EmojiUtils {

    /**
     * The table has 55 entries, all above 0xFFFF, so each resulting string holds a surrogate pair
     * of two chars.
     */
    public static int[] emojiCodePoints = {
            0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B, 0x1F60C, 0x1F60D,
            0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E,
            0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D,
            0x1F630, 0x1F631, 0x1F632, 0x1F633, 0x1F634, 0x1F635,
            0x1F637, 0x1F638, 0x1F639, 0x1F63A, 0x1F63B, 0x1F63C, 0x1F63D, 0x1F63E, 0x1F63F, 0x1F640, 0x1F645, 0x1F646,
            0x1F647, 0x1F648, 0x1F649, 0x1F64A
    };

    private static String toEmojiString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static ArrayList<ArrayList<String>> getEmojiPages() {
        ArrayList<ArrayList<String>> emojiPages = new ArrayList<>();
        ArrayList<String> perPageEmojis = new ArrayList<>();
        for (int i = 0; i < emojiCodePoints.length; i++) {
            // A new page starts at every index divisible by 28, and the filled page is saved
            // first. With 55 entries, index 28 saves page one (28 items) and the last index saves
            // page two (27 items). An empty table returns an empty list.
            if (i % 28 == 0) {
                if (perPageEmojis.size() > 0) emojiPages.add(perPageEmojis);
                perPageEmojis = new ArrayList<>();
            }
            perPageEmojis.add(toEmojiString(emojiCodePoints[i]));
            if (i == emojiCodePoints.length - 1) emojiPages.add(perPageEmojis);
        }
        return emojiPages;
    }
}
