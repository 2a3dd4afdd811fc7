/*
 * Shows one of three welcome pages, taking the title and body text from two parallel
 * string-resource tables by a page index, and forwards next-button clicks to the host's
 * PromoListener. The index is passed to newInstance and kept in the arguments Bundle, so it comes
 * back when the system recreates the fragment.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listener.PromoListener
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

class WelcomeFragment : Fragment() {
    private var listener: PromoListener? = null
    // Which of the welcome pages this is (0 to 2): it picks the page's title and text.
    private var page = 0
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PromoListener, or this cast throws ClassCastException
        // during attach.
        listener = context as PromoListener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments, page stays 0. With arguments but no "page" key, getInt also
            // returns 0.
            page = requireArguments().getInt(ARG_PAGE)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.fragmentWelcome, container, false)
    }
    private fun onPromoClick(view: View) {
        if (listener != null) {
            listener!!.onPromoClick()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TITLES and TEXTS hold three entries each, so a page outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException here.
        view.findViewById<TextView>(ViewIds.guideTitle).setText(TITLES[page])
        view.findViewById<TextView>(ViewIds.guideText).setText(TEXTS[page])
        view.findViewById<TextView>(ViewIds.nextButton).setOnClickListener(View.OnClickListener { v: View -> this.onPromoClick(v) })
    }
    companion object {
        private const val ARG_PAGE = "page"
        /**
         * TITLES is indexed in step with TEXTS, so entry n of each belongs to page n.
         */
        private val TITLES = intArrayOf(StringRes.guide_title_0, StringRes.guide_title_1, StringRes.guide_title_2)
        private val TEXTS = intArrayOf(StringRes.guide_text_0, StringRes.guide_text_1, StringRes.guide_text_2)

        fun newInstance(page: Int): WelcomeFragment {
            val fragment = WelcomeFragment()
            val args = Bundle()
            // The page index is stored under ARG_PAGE, which onCreate reads back.
            args.putInt(ARG_PAGE, page)
            fragment.setArguments(args)
            return fragment
        }
    }
}
