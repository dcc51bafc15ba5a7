/*
 * Hosts two child fragments in two containers and switches which one is visible. Tapping the other
 * child's button shows the "my" container, hides the other one and, when the other child has a
 * user, lays an overlay with that user's avatar and nickname on top. Tapping the overlay reverses
 * this and hides it. Both children must be supplied through newInstance before the view exists,
 * because onViewCreated wires their listeners and adds them in one transaction.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.utils.OnDataChanged
import com.drarotix.qun.databinding.FragmentNoteAndOtherBinding
import com.drarotix.qun.utils.ViewVisibility

@StabilityInferred(parameters = 0)
class NoteAndOtherFragment : BaseFragment(), OnDataChanged {

    private lateinit var myFragment: BaseFragment
    private lateinit var otherFragment: OtherFragment

    private var binding: FragmentNoteAndOtherBinding? = null

    /**
     * True after showOtherInfo and false after showMyLayout, recording which of the two states was
     * entered last.
     */
    private var userShown = false

    private fun initFragments() {
        // A click on the overlay returns to the state where the other container is visible.
        binding?.layoutOtherPerson?.run {
            setOnClickListener { onLayoutClicked() }
        }
        otherFragment.setOnButtonClickListener {
            onOtherClicked()
        }

        // The "my" child gets the tag "my" and the other child gets no tag; commit runs the
        // transaction asynchronously.
        childFragmentManager
            .beginTransaction()
            .add(R.id.layout_my, myFragment, "my")
            .add(R.id.layout_other, otherFragment)
            .commit()
    }

    private fun onLayoutClicked() {
        showMyLayout()
    }

    private fun onOtherClicked() {
        showOtherInfo()
    }

    /**
     * Without a user, the container visibility still switches but the overlay keeps whatever
     * visibility it had.
     */
    private fun showOtherInfo() {
        userShown = true
        binding?.run {
            ViewVisibility.setVisible(layoutMy, true)
            ViewVisibility.setVisible(layoutOther, false)
            val user = otherFragment.getUserBean()
            if (user != null) {
                // Raises the overlay above its sibling views in the same parent.
                layoutOtherPerson.bringToFront()
                ivAvatar.setPicture(user.icon)
                // A null nick becomes an empty string, so the format string still gets its
                // argument.
                tvName01.text = String.format(getString(R.string.str_11123hghgh), user.nick ?: "")
                ViewVisibility.setVisible(layoutOtherPerson, true)
            }
        }
    }

    /**
     * Reverses showOtherInfo and always hides the overlay, whether or not a user was shown.
     */
    private fun showMyLayout() {
        userShown = false
        binding?.run {
            ViewVisibility.setVisible(layoutMy, false)
            ViewVisibility.setVisible(layoutOther, true)
            ViewVisibility.setVisible(layoutOtherPerson, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = FragmentNoteAndOtherBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared with the views, so binding?. calls made after this do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragments()
    }

    companion object {
        /**
         * Fills the lateinit children; initFragments throws if either was never assigned.
         */
        fun newInstance(my: BaseFragment, otherFragment: OtherFragment): NoteAndOtherFragment {
            val fragment = NoteAndOtherFragment()
            fragment.myFragment = my
            fragment.otherFragment = otherFragment
            return fragment
        }
    }
}
