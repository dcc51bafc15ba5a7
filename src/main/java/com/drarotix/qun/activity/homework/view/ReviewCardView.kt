/*
 * Renders one review record from a JSON object into a card: the reviewer name and time always,
 * then either an evaluation (label, icon, body text and optional voice clip) or a single score
 * line. setReview is the only entry point. Each call sets the visibility of all four optional
 * children in either branch, so a reused card shows nothing left over from a previous record.
 */
package com.drarotix.qun.activity.homework.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.databinding.ViewReviewCardBinding
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.TimeUtil
import org.json.JSONObject

class ReviewCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: ViewReviewCardBinding

    init {
        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // which the binding then resolves its children from.
        binding = ViewReviewCardBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_review_card, this, true))
    }

    /**
     * Maps the score_type code to a drawable: codes 401 to 404 and 408 pick the five remark icons,
     * and any other code falls back to the invalid icon.
     */
    private fun getScoreIcon(score: Int): Int {
        return when (score) {
            401 -> R.drawable.icon_remark_one
            402 -> R.drawable.icon_remark_two
            403 -> R.drawable.icon_remark_three
            404 -> R.drawable.icon_remark_four
            408 -> R.drawable.icon_remark_five
            else -> R.drawable.icon_remark_invalid
        }
    }

    @SuppressLint("SetTextI18n")
    fun setReview(json: JSONObject?) {
        // A null record leaves the card unchanged, including the previous record's text and
        // visibility.
        json ?: return

        val userObj = SJ.optJSONObject(json, "user")
        binding.nameText.text = DisplayNameUtil.getDisplayName(userObj)
        val time = SJ.optLong(json, "ctime")
        binding.timeText.text = TimeUtil.formatTime(time)

        // Only record_type 0 takes the evaluation branch; every other value goes to the score
        // line.
        val recordType = SJ.optInt(json, "record_type", 1)
        if (recordType == 0) {
            var scoreName = SJ.optString(json, "score_name")
            var iconId = getScoreIcon(SJ.optInt(json, "score_type"))
            // An empty score_name overrides the icon too, so a recognised score_type with no name
            // still shows the invalid label and the invalid icon.
            if (TextUtils.isEmpty(scoreName)) {
                scoreName = context.getString(R.string.invalid_evaluation)
                iconId = R.drawable.icon_remark_invalid
            }
            binding.reviewText.text = scoreName
            // Passing the icon in the top slot draws it above the label text.
            binding.reviewText.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0)
            binding.reviewBodyText.text = SJ.optString(json, "content")
            val audioList = SJ.optJSONArray(json, "audio_list")
            // Only the first entry of audio_list is used; an absent list, an empty list or a first
            // entry that is not an object hides the voice view.
            val audio = audioList?.optJSONObject(0)
            if (audio != null) {
                val id = audio.optLong("id")
                // AudioInfo is built from the same first entry whose id was just read.
                val info = AudioInfo(audioList!!.get(0) as JSONObject)
                binding.voiceView.setAudio(id, info)
                binding.voiceView.visibility = View.VISIBLE
            } else {
                binding.voiceView.visibility = View.GONE
            }
            binding.reviewText.visibility = View.VISIBLE
            binding.reviewBodyText.visibility = View.VISIBLE
            binding.scoreText.visibility = View.GONE
        } else {
            val score = SJ.optString(json, "score")
            // The score string is appended directly after the prefix string, with nothing added
            // between them.
            binding.scoreText.text = context.getString(R.string.dfm_str) + score
            binding.scoreText.visibility = View.VISIBLE
            binding.reviewText.visibility = View.GONE
            binding.reviewBodyText.visibility = View.GONE
            binding.voiceView.visibility = View.GONE
        }
    }
}
