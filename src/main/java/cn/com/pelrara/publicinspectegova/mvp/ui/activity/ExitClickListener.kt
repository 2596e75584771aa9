/*
 * Dialog action that closes its dialog and then exits the whole app through ArmsUtils.exitApp.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import com.jess.arms.utils.ArmsUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object ExitClickListener : QMUIDialogAction.ActionListener {

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        ArmsUtils.exitApp()
    }
}
