/*
 * Binds a list of QuestionItem entries to recycled rows that each show a stem, the options and the
 * resolve area. onCreateViewHolder inflates each row once and caches its view lookups on
 * MyViewHolder, and onBindViewHolder fills them through CellUtils for each position. Option
 * selections from every row pass through the single itemCallback to whatever callback was last set
 * with setCallback.
 */
package com.drarotix.qun.activity.live.test.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.live.test.widget.ResolveLayout
import com.drarotix.qun.activity.live.test.widget.StemContentView

class ReadAdapter(private val mContext: Context, private val mList: List<QuestionItem>,private val mEnterClassModel: EnterClassBean) : RecyclerView.Adapter<ReadAdapter.MyViewHolder>() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val questionItem = mList[position]
        holder.stemContentView!!.setData(questionItem.stemContent)

        CellUtils.bindOptions(questionItem,mEnterClassModel,holder.optionsView)
        // The resolve flag is the negation of isMaster, e.g. a master model passes false.
        CellUtils.showResolve(holder.resolveLayout,questionItem,!mEnterClassModel.isMaster)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_read_question_item,parent,false)
        val holder = MyViewHolder(view)
        holder.stemContentView = view.findViewById(R.id.stem_content_view)
        holder.optionsView = view.findViewById(R.id.options_view)
        // Each holder gets the shared itemCallback, which reads callback only when an option is
        // selected, so setCallback also takes effect for rows created before it.
        holder.optionsView?.setCallback(itemCallback)
        holder.resolveLayout = view.findViewById(R.id.view_resolve)
        return holder
    }


    private var callback: OptionsView.ICallback?= null
    fun setCallback(callback: OptionsView.ICallback) {
        this.callback = callback
    }

    private val itemCallback = object : OptionsView.ICallback {
        override fun onSelected() {
            callback?.onSelected()
        }
    }

    /**
     * The fields are filled in after construction; a missing id leaves a field null, and the !! on
     * stemContentView in onBindViewHolder would then throw.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stemContentView: StemContentView?=null
        var optionsView: OptionsView?=null
        var resolveLayout: ResolveLayout?=null
    }
}
