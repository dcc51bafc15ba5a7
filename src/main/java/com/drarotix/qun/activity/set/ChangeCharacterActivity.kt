/*
 * Lets the user pick teacher or student as their role and sends the choice to
 * /v2/user/group_role/switch. The pick is kept in mCharacter (1 teacher, 2 student, 0 none) and
 * mirrored in the checked state of the CharacterItemLayout items. onCreate preselects the
 * character saved for the last account in LavaPref. On confirm the request goes through
 * ApiWorkflow, and on success the role is saved to OnlineData, CharacterLiveData is updated and
 * the screen closes.
 */
package com.drarotix.qun.activity.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.fragment.model.CourseResponse
import com.drarotix.qun.activity.main.character.CharacterItemLayout
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.ToastUtil

class ChangeCharacterActivity : BaseActivity() {
    /**
     * 0 means nothing is chosen yet, and confirming then only shows an error toast.
     */
    private var mCharacter = 0

    /**
     * List position encodes the character: index i stands for character i + 1, so teacher must be
     * added first and student second.
     */
    private val mCharacterItems: MutableList<CharacterItemLayout> = ArrayList()


    private fun bindViews() {
        val setTitle = findViewById<View>(R.id.set_title)

        val more:View = findViewById(R.id.btn_more)
        more.setOnClickListener {
            LogSetActivity.jump(this)
        }
        // Tapping the title makes the more button visible, and the more button opens
        // LogSetActivity.
        setTitle.setOnClickListener{ more.visibility = View.VISIBLE }

        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            onConfirmClicked()
        }
        //教师
        val itemTeacher = findViewById<CharacterItemLayout>(R.id.item_teacher)
        mCharacterItems.add(itemTeacher)
        itemTeacher.setOnClickListener {
            setCharacter(1)
        }
        //学生
        val itemStudent = findViewById<CharacterItemLayout>(R.id.item_student)
        mCharacterItems.add(itemStudent)
        itemStudent.setOnClickListener {
            setCharacter(2)
        }
    }

    private fun onConfirmClicked() {
        requestRoleSwitch()
    }


    private fun requestRoleSwitch() {
        if (mCharacter == 0) {
            ToastUtil.show(R.string.err_param_is_null)
            return
        }
        val builder = ApiEnqueue.Builder("/v2/user/group_role/switch")
        // The server value is the character times ten, so teacher sends 10 and student sends 20.
        builder.addInt("group_role", mCharacter * 10)
        ApiWorkflow.request(this, builder, stateListener, false)
    }


    private fun setCharacter(character: Int) {
        mCharacter = character
        for (i in mCharacterItems.indices) {
            // A value of 1 or 2 checks exactly one item; any other value, such as a stored 0,
            // leaves both unchecked.
            mCharacterItems[i].isChecked = (character == i + 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge to edge: the content is laid out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        this.setContentView(R.layout.activity_change_character)
        // Padding the root by the system bar insets keeps the content out from under the bars it
        // would otherwise be drawn behind.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        bindViews()
        val pref = LavaPref()
        pref.loadLastAccount(this)
        // This runs after bindViews so the item list is filled before the checks are set.
        this.setCharacter(pref.character)
    }

    private val stateListener: BaseOnApiModelListener<CourseResponse> =
            object : BaseOnApiModelListener<CourseResponse>() {

                override fun onSuccess(model: CourseResponse) {
                    // Only a positive role is saved, but the screen finishes on any success.
                    if (mCharacter > 0) {
                        OnlineData.getInstance().savePref(mCharacter)
                        CharacterLiveData.updateState()
                    }
                    finish()
                }
            }

    companion object {
        fun start(context: Context) {
            // Special versions never open this screen, and start returns without any notice.
            if (AuditAccountUtil.isSpecialVersion()) {
                return
            }
            val intent = Intent(context, ChangeCharacterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
