package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.velritec.ppt.R
import com.velritec.ppt.data.viewmodel.GuideVipModel
import com.velritec.ppt.databinding.FragmentGuideFinishBinding
import com.velritec.ppt.ui.activity.GuidePageActivity
import kotlinx.coroutines.launch
import vip.VipDialog

/**
 * The last page of the guide: the membership offer (the VIP plans, bought through the pay
 * service), then on to the main screen. Whether the user has VIP is what the server says after
 * the purchase (GuideVipModel).
 */
class GuideFinishFragment : Fragment() {
    private var binding: FragmentGuideFinishBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentGuideFinishBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.skipButton.setOnClickListener { next() }
        b.startButton.setOnClickListener { next() }
        b.openVip.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                if (VipDialog.show(childFragmentManager, false)) GuideVipModel.initVip()
            }
        }
        GuideVipModel.state.observe(viewLifecycleOwner) { state ->
            b.vipState.setText(if (state == 1) R.string.guide_vip_active else R.string.guide_vip_text)
            b.openVip.visibility = if (state == 1) View.GONE else View.VISIBLE
        }
    }

    private fun next() {
        (requireActivity() as GuidePageActivity).goToNextPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        fun newInstance(): GuideFinishFragment = GuideFinishFragment()
    }
}
