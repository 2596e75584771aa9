/*
 * Stand-in for QMUI (com.qmuiteam:qmui 1.x, not served): a bottom sheet of items in up to two
 * lines, each with an icon and a word, and a button below.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUIBottomSheet extends Dialog {
    public QMUIBottomSheet(Context context) {
        super(context);
    }

    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;
        public static final int SECOND_LINE = 1;

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }

        private final Context mContext;
        private final LinearLayout[] mLines = new LinearLayout[2];
        private CharSequence mButtonText;
        private View.OnClickListener mButtonClickListener;
        private OnSheetItemClickListener mItemClickListener;

        public BottomGridSheetBuilder(Context context) {
            mContext = context;
            for (int i = 0; i < 2; i++) {
                mLines[i] = new LinearLayout(context);
            }
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            TextView item = new TextView(mContext);
            item.setText(text);
            item.setTag(tag);
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setPadding(16, 16, 16, 16);
            item.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            // A style other than FIRST_LINE or SECOND_LINE throws here, while QMUI's builder
            // leaves such an item out.
            mLines[style].addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setButtonText(CharSequence text) {
            mButtonText = text;
            return this;
        }

        public BottomGridSheetBuilder setButtonClickListener(View.OnClickListener listener) {
            mButtonClickListener = listener;
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet sheet = new QMUIBottomSheet(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            for (LinearLayout line : mLines) {
                for (int i = 0; i < line.getChildCount(); i++) {
                    line.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) mItemClickListener.onClick(sheet, v);
                        }
                    });
                }
                root.addView(line);
            }
            Button button = new Button(mContext);
            button.setText(mButtonText);
            button.setOnClickListener(mButtonClickListener != null ? mButtonClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.cancel();
                }
            });
            root.addView(button);
            sheet.setContentView(root);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            return sheet;
        }
    }
}
