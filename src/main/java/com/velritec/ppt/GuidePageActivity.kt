/*
 * Shows a three-page swipeable guide that ends on a back press or when a page asks for a step past
 * the last one. Both exits report to LaunchFlow and then finish.
 */
package com.velritec.ppt

import android.os.Bundle
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.BaseActivity
import app.binding.GuidePageBinding
import flow.LaunchFlow
import guide.GuideStepListener
import np.AppIntegrityGuard
import app.ui.CouponFragment
import app.ui.ReminderFragment
import app.ui.WelcomeFragment

class GuidePageActivity : BaseActivity(), GuideStepListener {
    private lateinit var binding: GuidePageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!AppIntegrityGuard.verify(this)) {
            System.exit(0)
            finish()
            return
        }

        super.onCreate(savedInstanceState)
        binding = GuidePageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViewPager()
        registerBackHandler()
    }

    private fun setupViewPager() {
        setImmersiveBar(true, binding.statusBar)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // Position 1 is the reminder page, 2 the coupon page, and 0 the welcome page.
            override fun getItemCount() = 3

            override fun createFragment(position: Int): Fragment = when (position) {
                1 -> ReminderFragment.newInstance()
                2 -> CouponFragment.newInstance()
                else -> WelcomeFragment.newInstance()
            }
        }
    }

    private fun registerBackHandler() {
        // Replaces the default back behaviour, so back on any page skips the rest of the guide.
        onBackPressedDispatcher.addCallback(this) {
            LaunchFlow.getInstance().onGuideFinished(this@GuidePageActivity)
            finish()
        }
    }

    override fun onNextStep() {
        // From page 1, the next index 2 is below 3, so the pager scrolls; from page 2, index 3 is
        // not, so the guide ends. A missing adapter counts as zero pages.
        val currentItem = binding.viewPager.currentItem + 1
        if (currentItem < (binding.viewPager.adapter?.itemCount ?: 0)) {
            binding.viewPager.setCurrentItem(currentItem, true)
        } else {
            LaunchFlow.getInstance().onGuideFinished(this)
            finish()
        }
    }
}
