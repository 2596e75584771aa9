/*
 * Dialog action that only dismisses its dialog, leaving the user on the city list to choose again.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

/****************对话框设置**********************************/
object DismissClickListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {

    override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}
