/*
 * Orders SortEntity items by their letters string, with "@" placed before everything and "#" after
 * everything else.
 */
package com.oblezo.meifeng.util;

import com.oblezo.meifeng.entity.SortEntity;

import java.util.Comparator;

public class SortEntityComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Items must be SortEntity; anything else throws ClassCastException.
        SortEntity left = (SortEntity) lhs;
        SortEntity right = (SortEntity) rhs;
        return compareLetters(left,right);
    }

    public int compareLetters(SortEntity left, SortEntity right) {
        // A left "@" or a right "#" puts left first (-1). Otherwise a left "#" or a right "@" puts
        // it last (1). Only then are the strings compared.
        if (!left.getLetters().equals("@")
                && !right.getLetters().equals("#")) {
            if (!left.getLetters().equals("#")
                    && !right.getLetters().equals("@")) {
                return left
                        .getLetters()
                        .compareTo(right.getLetters());
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }
}
