package cn.com.pelrara.publicinspectegova.mvp.ui.activity

/****************对话框设置**********************************/
object DismissClickListener : com.qmuiteam.qmui.widget.a.c_2.a_2 {

    /**
     * Closes the dialog and stays on the city list.
     */
    override fun a(dialog: com.qmuiteam.qmui.widget.a.b_2, index: Int) {
        dialog.dismiss()
    }

}
