/*
 * Shows an H5 preview of one exam question and lets the user pick it. start packs its arguments
 * into a parcelable SelectExamInput extra. onCreate sets the layout, readInput reads the extra
 * back and wires the title and select button, then loadPreviewPage adds an H5Fragment into
 * frame_main. Picking posts the chosen question and two finish flags, then closes. Leaving the
 * screen stops any voice playback that is still playing or paused.
 */
package com.drarotix.qun.activity.live.classing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamItemFlag
import com.drarotix.qun.activity.live.live.reversepage.model.FinishExamPaperFlag
import com.drarotix.qun.activity.room.note.edit.ExamEditBean
import com.drarotix.qun.protocol.VoicePlayManager
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class SelectExamActivity : BaseActivity(){
    /**
     * Stays null when the extra is missing, which turns loadPreviewPage into a no-op.
     */
    private var input: SelectExamInput? = null
    companion object {

        @JvmStatic
        fun start(context: Context, questionId: Long, examId: Long,
                  hasSend: Boolean, title: String, questionTitle: String) {
            val intent = Intent(context, SelectExamActivity::class.java)
            intent.putExtra("input",
                    SelectExamInput(
                            questionId,
                            examId,
                            hasSend,
                            title,
                            questionTitle))
            context.startActivity(intent)
        }
    }

    private fun loadPreviewPage() {
        input?: return
        val url = PathH5Util.getPreviewQuestionPage(input!!.examId, input!!.questionId)
        val transaction = supportFragmentManager.beginTransaction()
        val h5Fg = H5Fragment.newInstance(url)
        transaction.add(R.id.frame_main, h5Fg, "questionH5")
        transaction.show(h5Fg)
        transaction.commit()
    }

    private fun onSelectClick(v: View) {
        // Posted only from the click listener, which readInput sets after input is assigned, so
        // the !! cannot see null here.
        EventBusUtils.post(ExamEditBean(input!!.questionId, input!!.questionTitle))
        EventBusUtils.post(FinishExamItemFlag())
        EventBusUtils.post(FinishExamPaperFlag())
        finish()
    }

    private fun readInput() {
        val intent = this.getIntent()
        val input =  intent.getParcelableExtra("input") as SelectExamInput?
        if(input == null) {
            ToastUtil.showToastById(R.string.error_params)
            return
        }
        this.input = input
        val tvTopTitle = findViewById<TextView>(R.id.tv_title)
        tvTopTitle.text = input.title

        val tvSelect = findViewById<TextView>(R.id.tv_select)
        tvSelect?: return
        // An already-sent question shows a gray "inserted" button with no click handler, so it
        // cannot be picked twice.
        if(input.hasSend) {
            tvSelect.setText(R.string.inserted)
            tvSelect.setBackgroundResource(R.drawable.bg_btn_gray_corner)
        }else {
            tvSelect.setOnClickListener { v -> onSelectClick(v) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_exam)
        // readInput must come first because loadPreviewPage reads input for the exam and question
        // ids.
        readInput()
        loadPreviewPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The H5 page may have started audio through VoicePlayManager, which would otherwise keep
        // going after this screen closes.
        if(VoicePlayManager.isPlaying() || VoicePlayManager.isPaused()) {
            VoicePlayManager.stop2()
        }
    }

}
