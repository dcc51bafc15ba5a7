// Stand-in for the kotlin-android-extensions accessors of layout layout_verify_code (view receiver) (a compiler plugin that no longer
// exists): each view of the layout that the code names, looked up by its R id.
@file:Suppress("HasPlatformType")

package kotlinx.android.synthetic.main.layout_verify_code.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drarotix.qun.R

val View.et_email get() = findViewById<EditText>(R.id.et_email)
val View.et_phone get() = findViewById<EditText>(R.id.et_phone)
val View.et_verify get() = findViewById<EditText>(R.id.et_verify)
val View.group_email get() = findViewById<View>(R.id.group_email)
val View.group_phone get() = findViewById<View>(R.id.group_phone)
val View.iv_change_email get() = findViewById<View>(R.id.iv_change_email)
val View.iv_change_phone get() = findViewById<View>(R.id.iv_change_phone)
val View.iv_delete_code get() = findViewById<View>(R.id.iv_delete_code)
val View.iv_delete_email get() = findViewById<View>(R.id.iv_delete_email)
val View.iv_delete_phone get() = findViewById<View>(R.id.iv_delete_phone)
val View.tv_code get() = findViewById<TextView>(R.id.tv_code)
val View.tv_count_down get() = findViewById<TextView>(R.id.tv_count_down)
val View.tv_send_code get() = findViewById<TextView>(R.id.tv_send_code)
