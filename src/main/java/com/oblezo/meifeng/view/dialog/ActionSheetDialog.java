/*
 * Builds a bottom-anchored list dialog of tappable text rows plus a cancel button. Callers chain
 * addSheetItem and buildDialog. buildDialog inflates the layout and creates the Dialog, so it must
 * run before setCancelable, setCanceledOnTouchOutside and show, which all use what it creates.
 * Rows become views only in show, so items added before or after building all appear. Tapping a
 * row calls its listener with the row's 1-based position and then dismisses the dialog.
 */
package com.oblezo.meifeng.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblezo.meifeng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以定制的ActionSheet
 */

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView cancelView;
    private List<SheetItem> sheetItems;
    /**
     * Captured in the constructor and used for the full-width layout and the half-screen scroll
     * height.
     */
    private Display display;
    /**
     * Changes the row backgrounds in addItemViews: the last row gets the bottom shape, earlier
     * rows the middle shape, and no row gets the top shape.
     */
    private boolean bottomRounded = false; // 是否是底部圆角弹出框

    /**
     * Default is the only colour, and it is also the fallback for items added with a null colour.
     */
    public enum SheetItemColor {
        Default("#8a8a8a");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are shared, so changing the name here changes the colour for every dialog
         * that uses this constant. The name must stay a string Color.parseColor accepts.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private void addItemViews() {
        // With no items, show displays only the title and cancel areas.
        if (sheetItems == null || sheetItems.size() <= 0) {
            return;
        }
        int itemsize = sheetItems.size();
        //如果选项大于等于7个，则将滚动区域高度设为屏幕的一半
        if (itemsize >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            scrollView.setLayoutParams(params);
        }

        TextView textView;
        // i starts at 1 because it serves both the background position checks and the number
        // reported to the listener.
        for (int i = 1; i <= itemsize; i++) {
            SheetItem item = sheetItems.get(i - 1);
            String strItem = item.text;
            final SheetItemColor color = item.color;
            final OnSheetItemClickListener listener = item.listener;

            textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 单个按钮的背景
            if (itemsize == 1) {
                //底部圆角
                if (bottomRounded) {
                    // In rounded-bottom mode a lone row gets the bottom shape; otherwise it gets
                    // the single-row shape.
                    textView.setBackgroundResource(R.drawable.bg_actionsheet_bottom);
                } else {
                    textView.setBackgroundResource(R.drawable.bg_actionsheet_single);
                }
            } else {
                //底部圆角
                if (bottomRounded) {
                    // In rounded-bottom mode with 3 items, rows 1 and 2 get the middle shape and
                    // row 3 the bottom shape.
                    if (i >= 1 && i < itemsize) {
                        textView.setBackgroundResource(R.drawable.bg_actionsheet_middle);
                    } else {
                        textView.setBackgroundResource(R.drawable.bg_actionsheet_bottom);
                    }
                } else {
                    // 起始按钮
                    if (i == 1) {
                        // Without rounded-bottom mode, 3 items map to top, middle and bottom, and
                        // 2 items to top and bottom.
                        textView.setBackgroundResource(R.drawable.bg_actionsheet_top);
                    } else if (i < itemsize) {
                        textView.setBackgroundResource(R.drawable.bg_actionsheet_middle);
                    } else {
                        //结束按钮
                        textView.setBackgroundResource(R.drawable.bg_actionsheet_bottom);
                    }
                }
            }

            // 设置字体颜色
            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetItemColor.Default
                        .getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            // 45 dp高
            int dWidth = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
            // dWidth is the row height in pixels: 45 dp rounded to the nearest pixel, so at
            // density 1.5 it is 45 × 1.5 + 0.5 = 68.
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dWidth));
            // Copied into a final local so each click listener captures its own row number. The
            // first row reports 1, not 0.
            final int position = i;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's listener runs before the dialog is dismissed.
                    listener.onClick(position);
                    dialog.dismiss();
                }
            });

            contentLayout.addView(textView);
        }
    }

    /**
     * 构建对话框
     */
    public ActionSheetDialog buildDialog() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.widget_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);

        // 设置取消按钮，及其点击事件
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        // Cancel only dismisses the dialog; no item listener is called.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back dismisses the dialog and consumes the key. All other keys fall through to
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets pins the sheet to the bottom edge. With the
        // minimum width set above, it spans the screen width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          OnSheetItemClickListener listener) {
        // The list is created lazily, so sheetItems stays null until the first item is added.
        if (sheetItems == null) {
            sheetItems = new ArrayList<SheetItem>();
        }
        sheetItems.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public void show() {
        // Clearing first keeps repeated show calls from stacking duplicate rows.
        contentLayout.removeAllViews();
        addItemViews();
        dialog.show();
    }

    /********************
     * 监听接口
     ******************/
    public interface OnSheetItemClickListener {
        /**
         * which is 1-based: the first item added reports 1.
         */
        void onClick(int which);
    }

    /**
     * An inner, non-static class, so each SheetItem keeps a reference to its dialog. Its
     * package-private fields are read directly by addItemViews.
     */
    public class SheetItem {
        String text;
        SheetItemColor color;
        OnSheetItemClickListener listener;

        public SheetItem(String text, SheetItemColor color,
                          OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }
}
