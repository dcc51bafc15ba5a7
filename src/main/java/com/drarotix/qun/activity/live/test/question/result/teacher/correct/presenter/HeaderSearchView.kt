/*
 * Search bar view that switches between a tip row and an editable search row. Tapping the tip
 * opens the search row and the keyboard, and the keyboard's search action submits the typed text.
 * The clear icon empties the field and submits an empty query; cancel closes the row and also
 * submits an empty query. initViews() binds the widgets from rootView and attaches every listener,
 * so nothing responds until it has run. The presenter is fetched from the activity context for 4
 * on first use and then cached.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderSearchView(private val activityContext: ICorrectActivityContext?):
        BaseViewImpl(), HeaderSearchBarInteract.IView, View.OnClickListener {

    /**
     * Row shown while searching is closed; tapping it opens the search row.
     */
    private var searchTipLayout: LinearLayout? = null
    private var searchLayout: LinearLayout? = null
    private var searchEditText: EditText? = null
    private var clearIcon: ImageView? = null
    private var cancelText: TextView? = null

    /**
     * Filled on first use by getPresenter() and reused after that.
     */
    private var presenter: HeaderSearchBarInteract.IPresenter?= null

    override fun start() {
        initViews()
        isVisible = null == searchTipLayout
    }

    private fun setListeners() {
        searchTipLayout?.setOnClickListener(this)
        cancelText?.setOnClickListener(this)
        clearIcon?.setOnClickListener(this)
        // Editor actions go to onEditorAction, whose return value tells the EditText whether the
        // action was consumed.
        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
    }

    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action submits, and returning true consumes it; other actions return
        // false so the default handling still runs.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            getPresenter()?.submitSearch(searchEditText?.text.toString())
            return true
        }
        return false
    }

    /**
     * When bool is true the search row opens, and when false it closes; view is only used to reach
     * a context for the input method service.
     */
    private fun toggleSearch(view: View?, bool: Boolean) {
        if (bool) {
            searchTipLayout?.visibility = View.GONE
            searchLayout?.visibility = View.VISIBLE
            // The field is made focusable and given focus before showSoftInput, because the
            // keyboard is shown for the focused edit text.
            searchEditText?.isFocusable = true
            searchEditText?.isFocusableInTouchMode = true
            searchEditText?.requestFocus()
            val manager = view?.context?.applicationContext
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(searchEditText, 0)
        } else {
            searchTipLayout?.visibility = View.VISIBLE
            searchLayout?.visibility = View.GONE
            // Clearing the text on close means the next open starts with an empty field.
            searchEditText?.setText("")
        }
    }

    private fun getPresenter(): HeaderSearchBarInteract.IPresenter? {
        // The lookup is retried on each call while the result is null, so a presenter that becomes
        // available later is still found.
        if (null == presenter) {
            presenter = activityContext?.getPresenter(4)
                    as HeaderSearchBarInteract.IPresenter?
        }
        return presenter
    }

    fun initViews() {
        val root = rootView ?: return
        searchTipLayout = root.findViewById(R.id.ll_search_tip)
        searchLayout = root.findViewById(R.id.ll_search)
        searchEditText = root.findViewById(R.id.et_search)
        clearIcon = root.findViewById(R.id.iv_clear)
        cancelText = root.findViewById(R.id.tv_cancel)
        setListeners()
    }

    override fun isSearchViewVisible(): Boolean {
        // A search layout that was never bound counts as GONE, so the result is false before
        // initViews has run.
        return (searchLayout?.visibility ?: View.GONE) == View.VISIBLE
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.ll_search_tip -> {
                toggleSearch(view, true)
            }
            R.id.ll_search -> {

            }
            // Clearing also submits an empty query, so the left fragment searches with "" while
            // the search row stays open.
            R.id.iv_clear -> {
                searchEditText?.setText("")
                getPresenter()?.submitSearch("")
            }
            // Cancel closes the row and empties the field first, then submits an empty query.
            R.id.tv_cancel -> {
                toggleSearch(view, false)
                presenter?.submitSearch("")
            }
        }
    }

    companion object {
        fun create(context: ICorrectActivityContext?): HeaderSearchView {
            return HeaderSearchView(context)
        }
    }
}
