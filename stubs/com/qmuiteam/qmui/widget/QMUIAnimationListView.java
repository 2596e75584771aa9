/*
 * Stand-in for QMUI (com.qmuiteam:qmui 1.x, not served): a list view (QMUI's adds item animations).
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QMUIAnimationListView extends ListView {
    public QMUIAnimationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
