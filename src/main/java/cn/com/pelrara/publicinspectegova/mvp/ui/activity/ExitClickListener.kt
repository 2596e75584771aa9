package cn.com.pelrara.publicinspectegova.mvp.ui.activity

object ExitClickListener : com.qmuiteam.qmui.widget.a.c_2.a_2 {

    /**
     * Closes the dialog, then makes the exit call.
     */
    override fun a(dialog: com.qmuiteam.qmui.widget.a.b_2, index: Int) {
        dialog.dismiss()
        com.jess.arms.d.a_2.a()
    }
}
