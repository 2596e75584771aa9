/*
 * Backs a ListView of audio files. Each row shows the file name, its last-modified time, a
 * checkbox and a control that plays the file after a confirmation dialog. Check states live in
 * mChecked, which uses the same positions as files. getCount fills it, getView reads it to restore
 * a reused row, the checkbox click writes it back, and checkedFiles turns the ticked positions
 * into a file list. Playback hands a FileProvider content URI to an app that handles audio VIEW
 * intents.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.adapter

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.pelrara.publicinspectegova.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MusicFilesAdapter(val context: Context, private var files: List<File>) : BaseAdapter() {
    /**
     * Matches files by position; true means that row's checkbox is ticked.
     */
    val mChecked = ArrayList<Boolean>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private fun initChecked() {
        for (i in 0 until files.size) {
            mChecked.add(false)
        }
    }

    /**
     * Built on each read, in list order; for example, mChecked [false, true, true] yields files[1]
     * and files[2].
     */
    val checkedFiles: List<File>
        get() {
            val list = ArrayList<File>()
            for (i in mChecked.indices) {
                if (mChecked[i]) {
                    list.add(files[i])
                }
            }
            return list
        }

    override fun getItem(position: Int): Any {
        return files[position]
    }

    override fun getCount(): Int {
        // mChecked gets entries only here, so getView relies on getCount having run for the
        // positions it binds.
        initChecked()
        return files.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        var holder: ViewHolder? = null
        // Rows are reused: a view is inflated and tagged with its holder only the first time, and
        // later calls take the holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.music_picker_item, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val file = getItem(position) as File
        holder!!.checkBox.isChecked = mChecked[position]
        holder.nameText.text = file.name
        val lastModified = file.lastModified()
        holder.dateText.text = dateFormat.format(Date(lastModified))
        // Listeners are set again on every bind so they use this position, not the one a reused
        // row had before.
        holder.checkBox.setOnClickListener { v ->
            val box = v as CheckBox
            mChecked[position] = box.isChecked
        }
        holder.playSound.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(context)
                    .setTitle(R.string.tip)
                    .setMessage("是否要播放音频")
                    .addAction("播放", QMUIDialogAction.ActionListener { dialog, index ->
                        dialog.dismiss()
                        val intent = Intent()
                        // NEW_TASK is needed because context need not be an activity, and the read
                        // grant lets the player open the content URI.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.action = "android.intent.action.VIEW"
                        // The player reads the file through the app's file provider.
                        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", getItem(position) as File)
                        intent.setDataAndType(uri, "audio/*")
                        context.startActivity(intent)
                    })
                    .addAction("取消", QMUIDialogAction.ActionListener { dialog, index ->
                        dialog.dismiss()
                    })
                    .show()

        }
        return convertView
    }


    fun setFiles(data: List<File>) {
        files = data
        notifyDataSetChanged()
    }

    internal inner class ViewHolder(private val view: View) {
        val nameText: TextView
        val dateText: TextView
        val checkBox: CheckBox
        val playSound:RelativeLayout
        init {
            this.nameText = view.findViewById(R.id.line1)
            this.dateText = view.findViewById(R.id.line2)
            this.checkBox = view.findViewById(R.id.checkbox)
            this.playSound=view.findViewById(R.id.play_sound)
        }
    }
}
