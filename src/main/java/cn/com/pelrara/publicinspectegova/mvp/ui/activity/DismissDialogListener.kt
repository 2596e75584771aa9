package cn.com.pelrara.publicinspectegova.mvp.ui.activity

/**
 * Shared listener that only closes the dialog, used for the cancel choice.
 */
internal object DismissDialogListener : com.qmuiteam.qmui.widget.a.c_2.a_2 {
    override fun a(dialog: com.qmuiteam.qmui.widget.a.b_2, index: Int) {
        dialog.dismiss()
    }
}
