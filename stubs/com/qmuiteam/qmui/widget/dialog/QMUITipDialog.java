/*
 * Stand-in for QMUI (com.qmuiteam:qmui 1.x, not served): a tip dialog with a loading icon and a word,
 * or with the app's own content layout.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    public static final int ICON_TYPE_LOADING = 1;

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private int mIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setBackgroundColor(Color.DKGRAY);
            int pad = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            root.setPadding(pad, pad, pad, pad);
            // Only the loading type draws an icon; QMUI also has success, fail and info icon
            // types, which this stub neither defines nor draws.
            if (mIconType == ICON_TYPE_LOADING) {
                root.addView(new ProgressBar(mContext));
            }
            if (mTipWord != null) {
                TextView tip = new TextView(mContext);
                tip.setText(mTipWord);
                tip.setTextColor(Color.WHITE);
                root.addView(tip);
            }
            dialog.setContentView(root);
            return dialog;
        }
    }

    public static class CustomBuilder {
        private final Context mContext;
        private int mContentLayoutId;

        public CustomBuilder(Context context) {
            mContext = context;
        }

        public CustomBuilder setContent(int layoutId) {
            mContentLayoutId = layoutId;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setContentView(mContentLayoutId);
            return dialog;
        }
    }
}
