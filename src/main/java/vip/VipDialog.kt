/*
 * A dialog fragment lists the VIP plans, lets the user pick one and starts a payment for it, and a
 * suspend call reports whether the payment succeeded. show() creates the fragment and stores a
 * callback that resumes the waiting coroutine. onViewCreated observes VipModel.state to fill the
 * list and asks VipModel to load if it has not. buy() passes the selected plan to PayController
 * and sets paid on success. The result is delivered from onDestroy, so the coroutine resumes only
 * once the fragment is being destroyed.
 */
package vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.account.PayController
import app.callback.ResultCallback2
import app.dialog.ToastUtil
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.priratra.globallibs.entity.SkuInfoEntity
import com.velritec.ppt.R
import com.velritec.ppt.data.viewmodel.VipModel
import com.velritec.ppt.databinding.DialogVipBinding
import com.velritec.ppt.databinding.ItemVipSkuBinding
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The membership offer: the VIP plans the server sells (VipModel), one to choose, bought through
 * the pay service. Only the server's user data makes a user VIP; a payment here just asks for it.
 */
class VipDialog : DialogFragment() {
    /**
     * Set by onCreateView and nulled in onDestroyView, so the fragment does not keep the torn-down
     * view tree; onViewCreated relies on it being set.
     */
    private var binding: DialogVipBinding? = null
    /**
     * Compared by equality in onBind to mark the chosen row, and read by buy().
     */
    private var selected: SkuInfoEntity? = null
    /**
     * Becomes true only in the payment success callback and is reported through answer in
     * onDestroy.
     */
    private var paid = false
    /**
     * Resumes the coroutine of show(); it is nulled after use so it fires at most once per
     * instance.
     */
    private var answer: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogVipBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.skuList.linear().setup {
            addType<SkuInfoEntity>(R.layout.item_vip_sku)
            onBind {
                val sku = getModel<SkuInfoEntity>()
                val item = getBinding<ItemVipSkuBinding>()
                item.skuTitle.text = sku.title
                item.skuPrice.text = getString(R.string.vip_price, sku.realPrice.toString())
                itemView.isSelected = sku == selected
            }
            // Rebinds every row so the previous choice loses its selected state and the new one
            // gains it.
            onClick(R.id.sku_item) {
                selected = getModel()
                adapter.notifyDataSetChanged()
            }
        }
        b.closeButton.setOnClickListener { dismiss() }
        b.buyButton.setOnClickListener { buy() }
        VipModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                0 -> b.vipStatus.setText(R.string.vip_loading)
                // The plans always appear in the same order. The first plan is preselected only
                // when nothing is chosen yet, so a later emission keeps the user's pick.
                1 -> {
                    val plans = listOf(VipModel.lifeTimeVip, VipModel.yearVip, VipModel.monthlyVip)
                    if (selected == null) selected = plans[0]
                    b.vipStatus.setText(R.string.vip_choose)
                    b.skuList.bindingAdapter.models = plans
                }
                else -> b.vipStatus.setText(R.string.skuLoadFailed)
            }
        }
        // Loads only when the plans are not already loaded; the observer above renders whatever
        // state follows.
        if (VipModel.state.value != 1) VipModel.initVip()
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog window is shown, replacing its default size with full width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun buy() {
        // With no plan chosen, for example before the list has loaded, a buy tap does nothing.
        val sku = selected ?: return
        PayController.getInstance().startPay(
            requireActivity() as AppCompatActivity, 1, sku.realPrice.toString(), sku.id.toString(), 3,
            object : ResultCallback2<Any?> {
                override fun onSuccess(result: Any?) {
                    paid = true
                    // This allows state loss because the payment result can arrive after the
                    // activity has saved its state; onDestroy then reports true.
                    dismissAllowingStateLoss()
                }

                override fun onError(error: Any?) {
                    // A failed payment leaves the dialog open, so the user can pick again or close
                    // it.
                    ToastUtil.showErrorObj(error)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        answer?.invoke(paid)
        answer = null
    }

    companion object {
        /**
         * Shows the offer until the user closes it or pays; true when a payment went through.
         * [cancelable]: whether a tap outside or back closes it.
         */
        suspend fun show(fm: FragmentManager, cancelable: Boolean): Boolean = suspendCoroutine { cont ->
            val dialog = VipDialog()
            // This lambda is the only link to the coroutine; if onDestroy never runs, show() never
            // returns.
            dialog.answer = { paid -> cont.resume(paid) }
            dialog.isCancelable = cancelable
            dialog.show(fm, "VipDialog")
        }
    }
}
