/*
 * Dialog action that does nothing except dismiss the dialog it is attached to; the exit prompt
 * uses it as its cancel button.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

internal object DismissDialogListener : com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener {
    override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
