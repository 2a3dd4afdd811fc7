/*
 * Shows a bottom-anchored sheet where the user enters a phone number and an SMS code, then either
 * binds that phone to the signed-in account or logs in/registers through the app service. Text
 * watchers on both fields keep two validity flags. Together with the countdown flag, these decide
 * whether the send and submit buttons are enabled. Both actions first read the privacy-consent
 * value held in the LoginViewModel; if it is false, a PrivacyDialog is shown and its callback sets
 * consent and continues the action. A successful code request starts a 180-second timer that keeps
 * the send button disabled.
 */
package app.dialog2

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManager
import app.account.AppService
import app.base.BaseFragmentDialog
import app.binding.LoginBinding
import app.core.IdRes
import app.core.StringRes
import app.core.StyleRes
import app.dialog.AgreementDialog
import app.dialog.LoadingDialogFragment
import app.dialog.ToastUtil
import app.locale.LocaleStrings
import com.velritec.ppt.data.viewmodel.LoginViewModel
import app.callback.ResultCallback2

/**
 * Login/registration dialog with SMS verification
 */
class LoginDialog : BaseFragmentDialog() {
    
    /**
     * Nullable so the view tree can be released in onDestroyView; it is only populated between
     * onCreateView and onDestroyView.
     */
    private var binding: LoginBinding? = null
    /**
     * Holds the privacy-consent LiveData; it is assigned in onCreateView, so every listener and
     * observer that reads it must be installed after that.
     */
    private lateinit var privacyConfirmVM: LoginViewModel
    
    // Validation state
    private var phoneValid = false
    /**
     * Set by the code field's watcher: true only when the trimmed code is exactly 4 characters.
     */
    private var codeValid = false
    
    // Timer for resend button
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from a successful code request until the timer finishes or the view is destroyed; while
     * true, the send button stays disabled even for a valid phone.
     */
    private var countingDown = false
    
    // Mode flag
    private var bindingMode = false
    
    /**
     * Throws when binding is null, so callbacks that may fire after onDestroyView must guard
     * before using it.
     */
    private val requireBinding get() = binding!!
    
    companion object {
        /**
         * Create dialog instance
         * @param isBinding true for phone binding mode, false for login/register
         */
        @JvmStatic
        fun newInstance(isBinding: Boolean): LoginDialog = create(isBinding)

        /**
         * The flag travels in the arguments bundle under "isBinding", which keeps it with the
         * fragment when it is recreated; onCreate reads it back.
         */
        fun create(isBinding: Boolean): LoginDialog = LoginDialog().apply {
            arguments = Bundle().apply {
                putBoolean("isBinding", isBinding)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, StyleRes.bottomDialog)
        // If the arguments or the key are missing, bindingMode stays false, which keeps the
        // login/register texts.
        arguments?.let { bindingMode = it.getBoolean("isBinding", false) }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginBinding.inflate(inflater, container, false)
        // Scoped to this dialog, so the consent state lives in this fragment's ViewModel store
        // rather than the activity's.
        privacyConfirmVM = ViewModelProvider(this).get(LoginViewModel::class.java)
        return requireBinding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks that would otherwise reach the released binding, and clears the flag so a
        // recreated view starts with the send button available.
        countDownTimer?.cancel()
        countingDown = false
        binding = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Position dialog at bottom
        dialog?.window?.let { window ->
            val params = window.attributes
            // Full width, content height, pinned to the bottom edge of the window.
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
        
        // The order matters: the timer must exist before a code request can start it, and the
        // listeners and observers use the inflated binding.
        applyBindMode()
        createCountDownTimer()
        setupListeners()
        bindObservers()
    }
    
    /**
     * bindingMode only changes the title and button text; which server call runs is decided in
     * loginOrRegister.
     */
    private fun applyBindMode() {
        if (bindingMode) {
            requireBinding.textTitle.setText(LocaleStrings.bindTitle)
            requireBinding.btnSubmit.setText(LocaleStrings.bindButton)
        }
    }
    
    private fun createCountDownTimer() {
        // Runs for 180 s with a tick every second; the label counts secondsLeft down instead of
        // using millisUntilFinished.
        countDownTimer = object : CountDownTimer(180000, 1000) {
            private var secondsLeft = 180
            
            override fun onTick(millisUntilFinished: Long) {
                // A tick can arrive after the fragment is detached, and calling requireContext or
                // using the binding then would throw.
                if (!isAdded) return
                requireBinding.btnSendCode.background = ContextCompat.getDrawable(
                    requireContext(),
                    IdRes.btnCountdown
                )
                requireBinding.btnSendCode.setEnabled(false)
                // The pre-decrement makes the first tick show 179s, the next 178s, and so on.
                requireBinding.btnSendCode.setText("${--secondsLeft}s")
            }
            
            override fun onFinish() {
                // Reset so the next countdown starts again from the full duration
                secondsLeft = 180
                // Cleared before the isAdded check so the flag stays correct even when the view is
                // gone.
                countingDown = false
                if (!isAdded) return
                requireBinding.btnSendCode.background = ContextCompat.getDrawable(
                    requireContext(),
                    IdRes.btnSendCode
                )
                requireBinding.btnSendCode.setEnabled(true)
                requireBinding.btnSendCode.setText(getString(StringRes.getCode))
            }
        }
    }
    
    private fun setupListeners() {
        // Close button
        requireBinding.btnClose.setOnClickListener { dismiss() }
        
        // Send SMS code button
        requireBinding.btnSendCode.setOnClickListener { view ->
            if (privacyConfirmVM.privacyConfirmLiveData.value!!) {
                sendSmsCode()
            } else {
                // Without consent the request is deferred: the callback given to showWithListener
                // records consent and then sends the code.
                PrivacyDialog.newInstance().showWithListener(activity) {
                    confirmPrivacyAndSendCode(this@LoginDialog)
                }
            }
        }
        
        // Login/Register button
        requireBinding.btnSubmit.setOnClickListener { view ->
            if (privacyConfirmVM.privacyConfirmLiveData.value!!) {
                loginOrRegister()
            } else {
                PrivacyDialog.newInstance().showWithListener(activity) {
                    confirmPrivacyAndLogin(this@LoginDialog)
                }
            }
        }
        
        // Privacy checkbox
        requireBinding.checkPrivacy.setOnClickListener {
            // Flips the stored value; the observer in bindObservers then updates the checkbox's
            // selected state from it.
            privacyConfirmVM.privacyConfirmLiveData.value = !privacyConfirmVM.privacyConfirmLiveData.value!!
        }
        
        // Open user agreement
        requireBinding.textUserAgreement.setOnClickListener {
            AgreementDialog.getInstance().showUserAgreement(requireActivity())
        }
        
        // Open privacy policy
        requireBinding.textPrivacyPolicy.setOnClickListener {
            AgreementDialog.getInstance().showPrivacyPolicy(requireActivity())
        }
    }
    
    /**
     * The consent observer is tied to viewLifecycleOwner, so it stops with the view and is added
     * again for each new view.
     */
    private fun bindObservers() {
        // Observe privacy agreement status
        privacyConfirmVM.privacyConfirmLiveData.observe(viewLifecycleOwner) { isAgreed ->
            requireBinding.checkPrivacy.isSelected = isAgreed
        }
        
        // Phone number validation
        requireBinding.editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only the exact length is checked, with no trimming or digit test: any 11
                // characters pass, while 10 or 12 disable both buttons.
                phoneValid = s.toString().length == 11
                requireBinding.btnSendCode.setEnabled(phoneValid && !countingDown)
                requireBinding.btnSubmit.setClickable(phoneValid && codeValid)
                requireBinding.btnSubmit.setEnabled(phoneValid && codeValid)
                requireBinding.btnSubmit.setClickable(phoneValid && codeValid)
            }
        })
        
        // Verification code validation
        requireBinding.editCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
            
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Characters up to and including space are trimmed before counting, so " 1234 "
                // counts as 4 and is valid.
                codeValid = s.toString().trim { it <= ' ' }.length == 4
                
                if (phoneValid && codeValid) {
                    requireBinding.btnSubmit.setEnabled(true)
                    requireBinding.btnSubmit.setClickable(true)
                } else {
                    requireBinding.btnSubmit.setEnabled(false)
                    requireBinding.btnSubmit.setClickable(false)
                }
                
                // Repeats the send-button rule from the phone watcher, so edits in either field
                // leave the button in the same state.
                if (phoneValid && !countingDown) {
                    requireBinding.btnSendCode.setEnabled(true)
                } else {
                    requireBinding.btnSendCode.setEnabled(false)
                }
                requireBinding.btnSubmit.setClickable(phoneValid && codeValid)
            }
        })
    }
    
    private fun sendSmsCode() {
        val activity = requireActivity() as AppCompatActivity
        LoadingDialogFragment.showOnce(activity)
        
        AccountManager.getInstance().requestSmsCode(
            requireBinding.editPhone.text.toString(),
            object : ResultCallback2<String> {
                override fun onSuccess(result: String?) {
                    LoadingDialogFragment.dismissCurrent()
                    ToastUtil.showResString(LocaleStrings.codeSent)
                    // The timer starts only after the server accepts the request, so a failed
                    // request leaves the send button usable.
                    countingDown = true
                    countDownTimer?.start()
                }
                
                override fun onError(reasonObj: Any?) {
                    LoadingDialogFragment.dismissCurrent()
                    ToastUtil.showErrorObj(reasonObj)
                }
            }
        )
    }
    
    private fun loginOrRegister() {
        val activity = requireActivity() as AppCompatActivity
        LoadingDialogFragment.showOnce(activity)
        
        val phone = requireBinding.editPhone.text.toString()
        val code = requireBinding.editCode.text.toString()
        
        // The path follows the account's current login state, not bindingMode.
        if (AccountManager.getInstance().isLoggedIn()) {
            // Bind phone to existing account
            AccountManager.getInstance().bindPhone(phone, code, object : ResultCallback2<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    LoadingDialogFragment.dismissCurrent()
                    // Notifies the registered listener before closing; both success paths do the
                    // same.
                    dialogListener?.onConfirm()
                    close()
                }
                
                override fun onError(reasonObj: Any?) {
                    LoadingDialogFragment.dismissCurrent()
                    ToastUtil.showErrorObj(reasonObj)
                }
            })
        } else {
            // Register/Login with phone
            AppService.getInstance().loginOrBindPhone(
                activity,
                phone,
                code,
                object : ResultCallback2<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        LoadingDialogFragment.dismissCurrent()
                        dialogListener?.onConfirm()
                        close()
                    }
                    
                    override fun onError(reasonObj: Any?) {
                        LoadingDialogFragment.dismissCurrent()
                        ToastUtil.showErrorObj(reasonObj)
                    }
                }
            )
        }
    }

    private fun confirmPrivacyAndSendCode(dialog: LoginDialog) {
        // Setting the value updates the checkbox through the observer before the request goes out.
        privacyConfirmVM.privacyConfirmLiveData.value = true
        sendSmsCode()
    }

    private fun confirmPrivacyAndLogin(dialog: LoginDialog) {
        privacyConfirmVM.privacyConfirmLiveData.value = true
        loginOrRegister()
    }
}
