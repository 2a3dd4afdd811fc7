/*
 * Shows links to the privacy policy and user agreement, plus agree and close buttons. Agree calls
 * the registered dialogListener's onConfirm and then closes, while the close button only dismisses
 * without calling it.
 */
package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragmentDialog
import app.binding.PrivacyBinding
import app.dialog.AgreementDialog

/**
 * Privacy agreement confirmation dialog
 */
class PrivacyDialog : BaseFragmentDialog() {
    
    private var binding: PrivacyBinding? = null
    
    /**
     * Throws outside the span between onCreateView and onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!
    
    companion object {
        fun newInstance(): PrivacyDialog = PrivacyDialog()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PrivacyBinding.inflate(inflater, container, false)
        return requireBinding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }
    
    private fun setupListeners() {
        // Open privacy policy
        requireBinding.textPrivacyPolicy.setOnClickListener {
            AgreementDialog.getInstance().showPrivacyPolicy(requireActivity())
        }
        
        // Open user agreement
        requireBinding.textUserAgreement.setOnClickListener {
            AgreementDialog.getInstance().showUserAgreement(requireActivity())
        }
        
        // Confirm agreement
        requireBinding.btnAgree.setOnClickListener {
            // The listener runs before close(), so it executes while this dialog is still
            // attached.
            dialogListener?.onConfirm()
            close()
        }
        
        // Close dialog
        requireBinding.btnClose.setOnClickListener { dismiss() }
    }
}
