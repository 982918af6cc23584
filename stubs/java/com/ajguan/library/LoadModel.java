/*
 * Stand-in for EasyRefreshLayout's com.ajguan.library.LoadModel (served only on JitPack): whether the layout
 * reports load-more at the end of its list (COMMON_MODEL, ADVANCE_MODEL) or not (NONE).
 */
package com.ajguan.library;

public enum LoadModel {
    /**
     * ADVANCE_MODEL behaves exactly as COMMON_MODEL in this stub's layout.
     */
    COMMON_MODEL, ADVANCE_MODEL, NONE
}
