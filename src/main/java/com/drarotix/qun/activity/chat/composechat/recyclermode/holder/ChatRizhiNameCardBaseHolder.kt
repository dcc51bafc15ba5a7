/*
 * Binds one chat row that shows a shared card whose look is chosen by `weiboCardType`: a text
 * title, an optional icon with a placeholder, a corner tag, and for type 8 two vote-option rows.
 * `bindData` calls `bindContent`, which first clears the texts and applies the shared title text,
 * then lets each card type set the icon, tag and vote rows. Then it attaches the same click and
 * long-click handlers to six views. The holder's views are reused across rows, so every branch
 * resets what other card types change. `findViews` must run before binding, because the view
 * fields start out null.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONArray
import org.json.JSONException

open class ChatRizhiNameCardBaseHolder(v: View) : ChatFrameBaseHolder(v) {

    /**
     * Passed straight to `setMargins`, so it is in raw pixels; only type 7 uses it, and only when
     * the card has no picture.
     */
    private val topMargin = 8
    private var userNameLayout: LinearLayout? = null
    private var headerLayout: LinearLayout? = null
    private var qunIconContainer: FrameLayout? = null
    private var nameCardContainer: RelativeLayout? = null
    private var userName: TextView? = null
    private var weiboTypeTag: ImageView? = null
    private var personIcon: AsyncImageView? = null
    private var qunIcon: AsyncImageView? = null
    private var userNameTitle: TextView? = null
    private var nameCardTitle: TextView? = null
    private var voteIcon0: ImageView? = null
    private var voteIcon1: ImageView? = null
    private var userName2: TextView? = null
    private var voteLayout1: LinearLayout? = null
    private var voteLayout2: LinearLayout? = null

    /**
     * Looks up every view once per holder and applies font scaling to six of them, including the
     * two image views.
     */
    override fun findViews() {
        super.findViews()

        nameCardTitle = itemView.findViewById(R.id.tv_name_card_title)
        personIcon = itemView.findViewById(R.id.aiv_person_icon)
        qunIcon = itemView.findViewById(R.id.aiv_qun_icon)
        voteLayout1 = itemView.findViewById(R.id.ll_vote_01)
        voteLayout2 = itemView.findViewById(R.id.ll_vote_02)
        userName = itemView.findViewById(R.id.tv_user_name)
        userName2 = itemView.findViewById(R.id.tv_user_name2)
        userNameLayout = itemView.findViewById(R.id.ll_user_name)
        voteIcon0 = itemView.findViewById(R.id.iv_vote_icon0)
        voteIcon1 = itemView.findViewById(R.id.iv_vote_icon1)
        headerLayout = itemView.findViewById(R.id.ll_header)
        qunIconContainer = itemView.findViewById(R.id.fl_qun_icon)
        userNameTitle = itemView.findViewById(R.id.tv_user_name_title)
        nameCardContainer = itemView.findViewById(R.id.rl_name_card_container)
        weiboTypeTag = itemView.findViewById(R.id.iv_top_weibo_type_tag)
        BaseActivityUtils.applyFontScale(nameCardTitle,null)
        BaseActivityUtils.applyFontScale(personIcon,null)
        BaseActivityUtils.applyFontScale(qunIcon,null)
        BaseActivityUtils.applyFontScale(userNameTitle,null)
        BaseActivityUtils.applyFontScale(userName2,null)
        BaseActivityUtils.applyFontScale(userName,null)
    }

    /**
     * Routes taps on a card view to the adapter's `nameCardListener`, which reads the `ChatData`
     * stored under the `R.id.decode` tag. While multi-share selection is active, both the tag and
     * the listener are cleared so the tap does nothing.
     */
    private fun bindClickListener(view: View?, chatData: ChatData) {
        if (view == null) return

        // If there is no data source or adapter, the else branch runs and sets a null listener
        // with the tag still stored.
        val adapter = this.dataSource?.chatEntityData?.adapterEntity
        if (adapter?.multiShareMgr?.isSelecting == true) {
            view.apply {
                setTag(R.id.decode, null)
                setOnClickListener(null)
            }
        } else {
            view.apply {
                setTag(R.id.decode, chatData)
                setOnClickListener(adapter?.nameCardListener)
            }
        }
    }

    /**
     * Type 8 clears both option texts and hides both option icons, so the JSON parsing below
     * starts from empty rows. Every other type puts the card name into `userNameTitle`.
     */
    private fun setMessageText(userNameTxt: String, cardType: Int) {
        when(cardType) {
                8 -> {
                    userName?.text = ""
                    userName2?.text = ""
                    // Both vote icons are hidden here; a later non-empty option shows its own.
                    voteIcon0?.visibility = View.INVISIBLE
                    voteIcon1?.visibility = View.INVISIBLE
                }
                else -> {
                    userNameTitle?.text = userNameTxt
                }
            }
        }
    /**
     * Hides the corner tag and turns its centred gravity (set by type 3) back to top-left. It does
     * nothing when the tag is not visible.
     */
    private fun hideTopWeiboTag() {
        if (weiboTypeTag?.visibility == View.VISIBLE) {
            weiboTypeTag?.visibility = View.GONE
            // This line is reached only when the tag is visible, so `weiboTypeTag` is non-null
            // here and the cast is on a real params object.
            val layoutParams = weiboTypeTag?.layoutParams as FrameLayout.LayoutParams
            if (layoutParams.gravity == Gravity.CENTER) {
                layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                weiboTypeTag?.layoutParams = layoutParams
            }
        }
    }

    /**
     * Vote rows are `VISIBLE` only for type 8 and `GONE` for every other type. The title is always
     * made visible, so each branch calls this method first.
     */
    private fun setVoteVisibility(cardType: Int) {
        val voteLayoutVisibility = when (cardType) {
            8 -> View.VISIBLE
            else -> View.GONE
        }
        userNameTitle?.visibility = View.VISIBLE
        voteLayout1?.visibility = voteLayoutVisibility
        voteLayout2?.visibility = voteLayoutVisibility

    }

    /**
     * Clears the three texts before any branch runs, because a reused row may still show text from
     * a card of another type.
     */
    private fun bindContent(chatData: ChatData, position: Int) {
        val nameCardPic = chatData.nameCardIcon
        val nameCardName = chatData.nameCardName
        userNameTitle?.text = ""
        userName?.text = ""
        userName2?.text = ""
        // `nameCardName` must be non-null; `!!` throws for every card type otherwise.
        setMessageText(nameCardName!!, chatData.weiboCardType)
        // Each type sets icon visibility itself, so a type with no branch falls to `else` and
        // hides the icon container.
        when (chatData.weiboCardType) {
            1 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.GONE
            }
            2 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageUrl(nameCardPic, R.drawable.qun_group)
            }
            3 -> {
                setVoteVisibility(chatData.weiboCardType)
                // Type 3 centres the tag over the icon with zero margins. `weiboTypeTag` must
                // exist and use `FrameLayout` params, or the cast throws.
                val layoutParams = weiboTypeTag?.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                weiboTypeTag?.layoutParams = layoutParams
                // Params are reassigned only when gravity changes, because the margins were
                // already applied on the line above.
                if (layoutParams.gravity != Gravity.CENTER) {
                    layoutParams.gravity = Gravity.CENTER
                    weiboTypeTag?.layoutParams = layoutParams
                }
                if (weiboTypeTag?.visibility == View.GONE) {
                    weiboTypeTag?.visibility = View.VISIBLE
                }
                weiboTypeTag?.setImageResource(R.drawable.btn_top_weibo_video_icon)
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageUrl(nameCardPic, R.drawable.video_bg)
            }
            4 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageResource(R.drawable.btn_top_weibo_voice_icon)
            }
            5 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageResource(R.drawable.btn_top_weibo_file_icon)
            }
            6 -> {
                setVoteVisibility(chatData.weiboCardType)
                // Type 6 keeps the tag in the top-left corner with zero margins, undoing a centred
                // gravity left behind by type 3.
                val layoutParams = weiboTypeTag?.layoutParams as FrameLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                weiboTypeTag?.layoutParams = layoutParams
                if (layoutParams.gravity == Gravity.CENTER) {
                    layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                    weiboTypeTag?.layoutParams = layoutParams
                }
                if (weiboTypeTag?.visibility == View.GONE) {
                    weiboTypeTag?.visibility = View.VISIBLE
                }
                weiboTypeTag?.setImageResource(R.drawable.btn_top_weibo_group_game_tag)
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageUrl(nameCardPic, R.drawable.qun_sport_default_img)
            }
            7 -> {
                setVoteVisibility(chatData.weiboCardType)
                val layoutParams = weiboTypeTag?.layoutParams as FrameLayout.LayoutParams
                // With a picture the margins are 0; with an empty one the tag moves down by
                // `topMargin`, e.g. top margin 8 and the other sides 0.
                if (ValueUtil.isNotEmpty(nameCardPic)) {
                    // Margins are changed on the shared params object and reassigned below so
                    // they take effect at once.
                    layoutParams.setMargins(0, 0, 0, 0)
                } else {
                    layoutParams.setMargins(0, topMargin, 0, 0)
                }
                weiboTypeTag?.layoutParams = layoutParams
                if (layoutParams.gravity == Gravity.CENTER) {
                    layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                    weiboTypeTag?.layoutParams = layoutParams
                }

                if (weiboTypeTag?.visibility == View.GONE) {
                    weiboTypeTag?.visibility = View.VISIBLE
                }
                weiboTypeTag?.setImageResource(R.drawable.btn_top_weibo_album_card_tag)

                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageUrl(nameCardPic, R.drawable.album_card_is_null)
            }
            8 -> {
                // Vote card: the name holds the options as a JSON array
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageResource(R.drawable.vote_style_pic)
                // For vote cards the icon field holds the title text, while the icon itself is a
                // fixed drawable.
                userNameTitle?.text = nameCardPic
                try {
                    // If `nameCardName` is not a JSON array, `JSONException` is caught. Both
                    // option rows then stay blank with their icons hidden by `setMessageText`.
                    val jsonArray = JSONArray(nameCardName)
                    // `optJSONObject` gives null for a missing index, so a one-element array such
                    // as `[{"title":"A"}]` fills only the first row.
                    var jsonObject = jsonArray.optJSONObject(0)
                    if (ValueUtil.isNonEmptyJsonObject(jsonObject)) {
                        voteIcon0?.visibility = View.VISIBLE
                        userName?.text = jsonObject.optString("title")
                    }
                    jsonObject = jsonArray.optJSONObject(1)
                    if (ValueUtil.isNonEmptyJsonObject(jsonObject)) {
                        voteIcon1?.visibility = View.VISIBLE
                        userName2?.text = jsonObject.optString("title")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            9 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.GONE
            }

            10 -> {
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.VISIBLE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageResource(R.drawable.img_questionnaire)
                // Type 10 clears `userName2` a second time, after the clearing at the top of
                // `bindContent`.
                userName2?.text = ""

            }

            else -> {
                // Unknown types also hide vote rows a recycled vote card left visible.
                setVoteVisibility(chatData.weiboCardType)
                hideTopWeiboTag()
                qunIconContainer?.visibility = View.GONE
            }
        }

        // The same `ChatData` is bound to all six views, so tapping any part of the card opens the
        // same item.
        bindClickListener(userNameLayout, chatData)
        bindClickListener(userNameTitle, chatData)
        bindClickListener(userName2, chatData)
        bindClickListener(userName, chatData)
        bindClickListener(nameCardContainer, chatData)
        bindClickListener(qunIcon, chatData)

        // Long-press menus get the adapter position as well, and are skipped when the data source
        // has no `longMenuUtils`.
        val longMenuUtils = this.dataSource?.longMenuUtils
        longMenuUtils?.bindLongClick(userNameLayout, chatData, position)
        longMenuUtils?.bindLongClick(userNameTitle, chatData, position)
        longMenuUtils?.bindLongClick(userName2, chatData, position)
        longMenuUtils?.bindLongClick(qunIcon, chatData, position)
        longMenuUtils?.bindLongClick(nameCardContainer, chatData, position)
        longMenuUtils?.bindLongClick(userName, chatData, position)
    }


    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)

    }

    /**
     * Card content is bound before the base class binds its own parts, so changes the base class
     * makes to shared views are applied last.
     */
    override fun bindData(position: Int, data: ChatData) {
        bindContent(data, position)
        super.bindData(position, data)
    }


}
