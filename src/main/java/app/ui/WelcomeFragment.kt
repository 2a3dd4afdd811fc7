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
import app.res.ViewIds

class WelcomeFragment : Fragment() {
    private var listener: PromoListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as PromoListener
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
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
        view.findViewById<TextView>(ViewIds.nextButton).setOnClickListener(View.OnClickListener { v: View -> this.onPromoClick(v) })
    }
    companion object {
        fun newInstance(): WelcomeFragment {
            val fragment = WelcomeFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
