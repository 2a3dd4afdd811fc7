/*
 * Shows a membership offer with three subscription tiles, two payment options and an optional
 * 30-minute coupon, and starts a purchase for the chosen tile. When the VIP state becomes 1,
 * products are loaded and a main-thread tick starts. Each tick reads the coupon end time from
 * PrefStore, swaps the coupon button for a countdown and reposts itself every second while the
 * coupon lasts. Selection and payment type live in two LiveData values whose observers restyle the
 * screen, so the tick re-sets the selection to reprice the buy label. Buying subtracts the coupon
 * when it applies and hands price and product id to PayController.
 */
package app.ui

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.PayController
import app.analytics.Analytics
import app.base.BaseFragment
import app.binding.ItemDetailBinding
import app.callback.ResultCallback2
import app.core.PrefStore
import app.dialog.ToastUtil
import app.files.DurationFormat
import app.listener.PromoListener
import app.res.DrawableRes
import app.res.StringRes
import com.velritec.ppt.data.viewmodel.VipModel
import com.priratra.globallibs.entity.SkuInfoEntity
import com.priratra.globallibs.ui.UiHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CouponFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Outside that window requireBinding throws
     * a NullPointerException through its !!, for example when a tick is still queued after the
     * view is gone.
     */
    private var binding: ItemDetailBinding? = null
    /**
     * Notified when the close button is pressed or a purchase succeeds.
     */
    private var listener: PromoListener? = null


    // 产品数据
    private var monthlyProduct: SkuInfoEntity? = null
    /**
     * Filled lazily by refreshProductPrices and null until a lookup returns a product. Selecting a
     * tile whose product is still null sets the selection to null, which the selection observer
     * ignores and which makes startPurchase return.
     */
    private var halfYearProduct: SkuInfoEntity? = null
    private var yearlyProduct: SkuInfoEntity? = null

    // 状态
    private var couponActive = false
    private var purchaseDone = false

    // 选中的支付方式（1 或 2）
    private val tabSelection = MutableLiveData<Int>(2)
    // 当前选中的产品
    private val selectedProduct = MutableLiveData<SkuInfoEntity?>()

    /**
     * Bound to the main looper, so each tick can touch views and call LiveData.setValue directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in init because it refers to this. The same instance is posted and removed, so
     * removeCallbacks in onDestroyView drops every pending tick.
     */
    private val tickRunnable: Runnable
    private val discountThreshold = 100 //满多少
    private val discountAmount = 100 //立减多少


    init {
        tickRunnable = Runnable { this.updateCouponTimer() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PromoListener, or this cast throws ClassCastException
        // during attach.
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
    ): View {
        binding = ItemDetailBinding.inflate(inflater, container, false)
        return requireBinding().getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending ticks are removed before the binding is cleared, because a tick after this point
        // would reach the null binding in requireBinding.
        handler.removeCallbacks(tickRunnable)
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ensureLoggedIn only starts VIP initialisation; products and the tick come later from the
        // state observer that observeViewModel registers.
        ensureLoggedIn()
        setupViews()
        bindClickListeners()
        observeViewModel()
    }

    private fun requireBinding(): ItemDetailBinding {
        return binding!!
    }

    /**
     * 确保已登录：
     * - 读取当前登录状态
     * - 如果未登录，则调用 refresh()，失败时再调用一次
     */
    private fun ensureLoggedIn() {
        val statusManager = VipModel

        // 从缓存的 Status 判断是否已登录
        val logged = statusManager.state.value as Int?

        // 未登录则触发登录流程
        if (logged != 1) {
            // Any state other than 1, null included, starts initVip. On failure it retries once
            // without a callback, so a second failure is not reported here.
            statusManager.initVip { success: Boolean ->
                if (!success) {
                    VipModel.initVip()
                }
            }
        }
    }

    /**
     * Fills the static parts: the agreement text, the tile tags with their backgrounds,
     * struck-through original prices and the coupon text, which reads 满100立减100元 with threshold
     * and amount both 100.
     */
    private fun setupViews() {
        UiHelper.setupMembershipAgreement(
            requireActivity(),
            requireBinding().tvAgreement,
            "#9199A6",
            "#000000"
        )

        // 设置标签文本和背景
        requireBinding().itemYearly.tvTag.setText("新人专享")
        requireBinding().itemHalfYear.tvTag.setText("人气首选")
        requireBinding().itemMonthly.tvTag.setText("限时钜惠")

        requireBinding().itemYearly.tvTag.setBackgroundResource(DrawableRes.tagBgNewUser)
        requireBinding().itemHalfYear.tvTag.setBackgroundResource(DrawableRes.tagBgPopular)
        requireBinding().itemMonthly.tvTag.setBackgroundResource(DrawableRes.tagBgLimited)

        // 设置删除线
        requireBinding().itemYearly.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        requireBinding().itemHalfYear.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        requireBinding().itemMonthly.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)

        requireBinding().tvDiscount.setText(discountAmount.toString())
        requireBinding().tvCouponInfo.setText("满" + discountThreshold + "立减" + discountAmount + "元")

        // 2 秒后淡入显示关闭按钮
        viewLifecycleOwner.lifecycleScope.launch {
            // Launched in the view lifecycle scope, so the coroutine is cancelled if the view is
            // destroyed within the 2000 ms, and the binding is never read after it is cleared.
            delay(2000)
            requireBinding().btnClose.setVisibility(View.VISIBLE)
            // Alpha is set to 0 right after the button is made visible, so the 500 ms animation
            // fades it from fully transparent to opaque.
            requireBinding().btnClose.setAlpha(0f)
            requireBinding().btnClose.animate().alpha(1f).setDuration(500)
        }
    }


    private fun updateCouponTimer() {
        val endTime = PrefStore.getLong("coupon_time_key")
        // The stored end time is the press time plus 1,800,000 ms. At the first tick after the
        // press, remaining is about 1,800,000; 30 minutes later it reaches 0 or less and the
        // coupon counts as inactive.
        val remaining = endTime - System.currentTimeMillis()

        val wasActive = couponActive
        couponActive = remaining > 0

        // 只在状态改变时刷新价格
        if (wasActive != couponActive) {
            // Prices are redrawn only when the state flips, such as on the first tick after the
            // coupon is taken or on the tick that finds it expired, not every second.
            refreshProductPrices()
        }

        if (couponActive) {
            requireBinding().btnGetCoupon.setVisibility(View.GONE)
            requireBinding().layoutCountdown.setVisibility(View.VISIBLE)
            // While the coupon is active, the info line shows the remaining time in place of the
            // threshold text, which the else branch restores.
            requireBinding().tvCouponInfo.setText(DurationFormat.toDurationHMS(remaining))
        } else {
            requireBinding().btnGetCoupon.setVisibility(View.VISIBLE)
            requireBinding().layoutCountdown.setVisibility(View.GONE)
            requireBinding().tvCouponInfo.setText("满" + discountThreshold + "立减" + discountAmount + "元")
        }

        // 强制刷新选中的产品（触发 observeViewModel 中的逻辑）
        val current = selectedProduct.getValue()
        if (current != null) {
            // Setting the same object again makes LiveData notify its observers, which recompute
            // the buy label with the current couponActive.
            selectedProduct.setValue(current)
        }

        if (couponActive) {
            // Only an active coupon reposts the tick, so the loop stops on the first tick that
            // finds the time has passed. An end time already in the past produces a single tick
            // and no loop.
            handler.postDelayed(tickRunnable, 1000)
        }
    }

    private fun bindClickListeners() {
        requireBinding()!!.btnClose.setOnClickListener(View.OnClickListener { v: View ->
            if (listener != null) {
                // The close button becomes visible only after the 2 s delay in setupViews;
                // pressing it hands control back to the host.
                listener!!.onPromoClick()
            }
        })

        // 产品选择
        requireBinding().itemMonthly.getRoot().setOnClickListener(View.OnClickListener { v: View ->
            selectedProduct.setValue(monthlyProduct)
        })
        // A tile whose product has not loaded yet sets the selection to null, so no tile is
        // highlighted and buying does nothing.
        requireBinding().itemHalfYear.getRoot().setOnClickListener(View.OnClickListener { v: View ->
            selectedProduct.setValue(halfYearProduct)
        })
        requireBinding().itemYearly.getRoot().setOnClickListener(View.OnClickListener { v: View ->
            selectedProduct.setValue(yearlyProduct)
        })

        // 支付方式选择
        requireBinding().btnPayType1.setOnClickListener(View.OnClickListener { v: View ->
            tabSelection.setValue(1)
        })
        // Only tabSelection changes here; the button highlight follows from its observer, and
        // startPurchase reads the value at buy time.
        requireBinding().btnPayType2.setOnClickListener(View.OnClickListener { v: View ->
            tabSelection.setValue(2)
        })

        // 购买按钮
        requireBinding().btnBuy.setOnClickListener(View.OnClickListener { v: View ->
            // 购买逻辑
            Analytics.logEvent("引导页支付")
            startPurchase()
        })

        // 启动 30 分钟优惠倒计时
        requireBinding()!!.btnGetCoupon.setOnClickListener(View.OnClickListener { v: View ->
            PrefStore.putLong("coupon_time_key", System.currentTimeMillis() + 30 * 60 * 1000)
            // The end time is stored in PrefStore, so the coupon keeps running after the screen is
            // left. The tick is posted at once so the countdown appears without a one-second wait.
            handler.post(tickRunnable)
        })
    }

    /**
     * Returns without action if either the payment type or the product is missing. Otherwise it
     * routes by payType: 1 may log in through AccountManager first, and any other value goes
     * straight to startPayment.
     */
    private fun startPurchase() {
        val payType = tabSelection.getValue() ?: return
        val product = selectedProduct.getValue() ?: return

        val finalPrice: Float
        // Same rule as the buy label: with the coupon active, realPrice 128 is charged 128 − 100 =
        // 28, while 68 stays 68 because it is under the 100 threshold.
        if (couponActive && product.realPrice>=discountThreshold) {
            finalPrice = product.realPrice - discountAmount.toFloat()
        } else {
            finalPrice = product.realPrice
        }

        // A single callback shared by all three payment paths below.
        val callback: ResultCallback2<Any?> = object : ResultCallback2<Any?> {
            override fun onError(error: Any?) {
                // An error that is an empty string ends silently, without a toast.
                if (error is String && error == "") {
                    return
                }
                // 支付失败
                if (payType == 1) {
                    // Payment type 1 shows a fixed failure string; other types show the error
                    // object itself.
                    ToastUtil.showResString(StringRes.payFailed)
                } else {
                    ToastUtil.showErrorObj(error)
                }
            }

            override fun onSuccess(result: Any?) {
                // On success the purchase is recorded and the host is notified the same way as by
                // the close button.
                purchaseDone = true
                ToastUtil.showResString(StringRes.paySuccess)
                if (listener != null) {
                    listener!!.onPromoClick()
                }
            }
        }

        if (payType == 1) {
            if (!AccountManager.getInstance().isLoggedIn()) {

                // If not logged in, the fragment logs in by UUID first and requests payment only
                // from the success branch. A login error shows its toast and starts no payment.
                AccountManager.getInstance().loginByUuid(object : ResultCallback2<Any?> {
                    override fun onError(error: Any?) {
                        ToastUtil.showErrorObj(error)
                    }

                    override fun onSuccess(result: Any?) {
                        onLoginResult(result as Boolean?)
                    }

                    fun onLoginResult(success: Boolean?) {
                        // The login reply can arrive after the fragment has left its activity;
                        // returning here starts no payment for a detached fragment.
                        if (this@CouponFragment.isDetached) {
                            return
                        }
                        // The price is sent as Float.toString, so 28f becomes "28.0"; the product
                        // id is converted to a string as well.
                        PayController.getInstance().requestWithActivity(
                            requireBaseActivity(),
                            3,
                            finalPrice.toString(),
                            product.id.toString(),
                            callback
                        )
                    }
                })
            } else {
                PayController.getInstance().payOrWaitLogin(
                    requireBaseActivity(),
                    3,
                    finalPrice.toString(),
                    product.id.toString(),
                    null,
                    callback
                )
            }
        } else {
            // Any payType other than 1 takes this path, with no login check.
            PayController.getInstance().startPayment(
                requireBaseActivity(),
                finalPrice.toString(),
                product.id.toString(),
                callback
            )
        }
    }

    /**
     * Looks up each product only while its field is still null, so later calls just redraw the
     * tiles with the current couponActive.
     */
    private fun refreshProductPrices() {
        // 获取最新的产品信息
        if (monthlyProduct == null) {
            monthlyProduct = PayController.getInstance().findItemById(42)
        }
        if (halfYearProduct == null) {
            halfYearProduct = PayController.getInstance().findItemById(43)
        }
        if (yearlyProduct == null) {
            yearlyProduct = PayController.getInstance().findItemById(44)
        }

        // 设置默认选中项
        if (selectedProduct.getValue() == null) {
            // Setting the default fires the selection observer, which prices the buy label and
            // highlights the monthly tile.
            selectedProduct.setValue(monthlyProduct)
        }

        // 更新显示
        if (monthlyProduct != null) {
            requireBinding().itemMonthly.tvTitle.setText(monthlyProduct!!.title)
            // The coupon rule is applied here. With the coupon active, realPrice 128 shows ¥28;
            // %.0f rounds, so 27.6 would also show ¥28.
            requireBinding().itemMonthly.tvPrice.setText(
                String.format(
                    "¥%.0f",
                    (if (couponActive && monthlyProduct!!.realPrice >= discountThreshold) monthlyProduct!!.realPrice - discountAmount else monthlyProduct!!.realPrice)
                )
            )
            // The original price gets one decimal, so 198 shows as ¥198.0.
            requireBinding().itemMonthly.tvOriginalPrice.setText(String.format("¥%.1f", monthlyProduct!!.price))
            requireBinding().itemMonthly.tvNote.setText("限时特惠")
        }

        if (halfYearProduct != null) {
            requireBinding().itemHalfYear.tvTitle.setText(halfYearProduct!!.title)
            requireBinding().itemHalfYear.tvPrice.setText(String.format("¥%.0f", halfYearProduct!!.realPrice))
            requireBinding().itemHalfYear.tvOriginalPrice.setText(String.format("¥%.1f", halfYearProduct!!.price))
            // The per-day note divides realPrice by ownDay; for example, 180 over 180 days gives
            // 1.00元/天.
            requireBinding().itemHalfYear.tvNote.setText(
                String.format(
                    "%.2f元/天",
                    (halfYearProduct!!.realPrice / halfYearProduct!!.ownDay)
                )
            )
        }

        if (yearlyProduct != null) {
            requireBinding().itemYearly.tvTitle.setText(yearlyProduct!!.title)
            requireBinding().itemYearly.tvPrice.setText(String.format("¥%.0f", yearlyProduct!!.realPrice))
            requireBinding().itemYearly.tvOriginalPrice.setText(String.format("¥%.1f", yearlyProduct!!.price))
            requireBinding().itemYearly.tvNote.setText(
                String.format(
                    "%.2f元/天",
                    (yearlyProduct!!.realPrice / yearlyProduct!!.ownDay)
                )
            )
        }
    }

    private fun observeViewModel() {
        // 观察登录状态
        VipModel.state.observe(
            viewLifecycleOwner,
            Observer { isLogged: Int? ->
                if (isLogged == 1) {
                    // Every time the state becomes 1, the products are refreshed and a tick is
                    // posted. LiveData also delivers an existing value of 1 to this new observer,
                    // so a user already in that state gets prices without waiting for a change.
                    refreshProductPrices()
                    handler.post(tickRunnable)
                }
            }
        )

        // 观察支付方式变化
        tabSelection.observe(
            viewLifecycleOwner,
            Observer { payType: Int? ->
                if (payType == 1) {
                    requireBinding().btnPayType1.setSelected(true)
                    requireBinding().btnPayType2.setSelected(false)
                } else {
                    // Any value except 1, null included, highlights the second button, which
                    // matches the default of 2.
                    requireBinding().btnPayType1.setSelected(false)
                    requireBinding().btnPayType2.setSelected(true)
                }
            }
        )

        // 观察产品选择变化
        selectedProduct.observe(
            viewLifecycleOwner,
            Observer { product: SkuInfoEntity? ->
                if (product != null) {
                    // 更新购买按钮价格
                    val finalPrice: Float
                    // This uses the same rule as startPurchase, so the label shows what will be
                    // charged: realPrice 128 with the coupon active gives 立即购买 ¥28.
                    if (couponActive && product.realPrice>=discountThreshold) {
                        finalPrice = product.realPrice - discountAmount.toFloat()
                    } else {
                        finalPrice = product.realPrice
                    }
                    requireBinding().btnBuy.setText(
                        String.format(
                            "立即购买 ¥%.0f",
                            finalPrice
                        )
                    )

                    // 更新选中样式
                    requireBinding().itemMonthly.getRoot().setSelected(product == monthlyProduct)
                    // Each tile is marked selected only when its product equals the current
                    // selection; the others are cleared.
                    requireBinding().itemHalfYear.getRoot().setSelected(product == halfYearProduct)
                    requireBinding().itemYearly.getRoot().setSelected(product == yearlyProduct)
                }
            }
        )
    }

    companion object {
        /**
         * The arguments Bundle is empty, and the fragment reads nothing from it.
         */
        fun newInstance(): CouponFragment {
            val fragment = CouponFragment()
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
