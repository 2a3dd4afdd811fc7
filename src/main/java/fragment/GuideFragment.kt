package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velritec.ppt.R
import com.velritec.ppt.databinding.FragmentGuideBinding
import com.velritec.ppt.ui.activity.GuidePageActivity

/**
 * One page of the guide (0 to 3): what the app does, and a button to the next page.
 */
class GuideFragment : Fragment() {
    private var binding: FragmentGuideBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentGuideBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        val page = requireArguments().getInt(ARG_PAGE)
        b.guideTitle.setText(TITLES[page])
        b.guideText.setText(TEXTS[page])
        b.nextButton.setOnClickListener { (requireActivity() as GuidePageActivity).goToNextPage() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_PAGE = "page"
        private val TITLES = intArrayOf(R.string.guide_title_0, R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3)
        private val TEXTS = intArrayOf(R.string.guide_text_0, R.string.guide_text_1, R.string.guide_text_2, R.string.guide_text_3)

        fun newInstance(page: Int): GuideFragment = GuideFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PAGE, page) }
        }
    }
}
