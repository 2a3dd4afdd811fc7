/*
 * A label that turns into an inline text editor when tapped. Tapping the view calls startEdit,
 * which hides the label, shows the edit container, copies the label text into the field and
 * focuses it. The commit button trims the input and, if it is not empty, writes it back to the
 * label and reports the new text; losing focus instead leaves edit mode without saving. Both exits
 * hide the soft keyboard and report false to the edit-mode listener, while startEdit reports true.
 */
package com.velritec.ppt.ui.widget

import res.IdRes
import res.LayoutRes
import res.StyleableRes
import app.dialog.ToastUtil
import strings.StringIds

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible

class EditableTextView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val displayView: TextView
    private val editModeContainer: View
    private val editText: EditText
    private val commitButton: TextView

    /**
     * Gets the trimmed text only on a successful commit, never when losing focus ends editing.
     */
    var textChangedListener: ((String) -> Unit)? = null
    var editModeListener: ((Boolean) -> Unit)? = null

    private var textColor: Int = Color.BLACK
    private var editTextColor: Int = Color.BLACK
    private var textSize: Float = 16f
    /**
     * Sizes come from getDimension and are applied with COMPLEX_UNIT_PX, so the 16f default means
     * 16 pixels, not 16sp.
     */
    private var editTextSize: Float = 16f

    fun getText(): String = displayView.text.toString()

    /**
     * Changes only the label; it does not call textChangedListener or update a field that is
     * already open.
     */
    fun setText(value: String) {
            displayView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.layout_editable_text_view, this, true)
        displayView = findViewById(IdRes.displayTextView)
        editModeContainer = findViewById(IdRes.editModeContainer)
        editText = findViewById(IdRes.editText)
        commitButton = findViewById(IdRes.commitButton)

        // Apply custom attributes
        if (attrs != null) {
            // Each current default is passed as the fallback, so any attribute left out of the XML
            // keeps the value set above.
            val a = context.obtainStyledAttributes(attrs, StyleableRes.EditableTextView, 0, 0)
            textColor = a.getColor(StyleableRes.EditableTextView_textColorAttr, textColor)
            editTextColor = a.getColor(StyleableRes.EditableTextView_editTextColorAttr, editTextColor)
            textSize = a.getDimension(StyleableRes.EditableTextView_textSizeAttr, textSize)
            editTextSize = a.getDimension(StyleableRes.EditableTextView_editTextSizeAttr, editTextSize)
            a.recycle()
        }

        displayView.setTextColor(textColor)
        displayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        editText.setTextColor(editTextColor)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize)

        setOnClickListener {
            startEdit()
        }

        // The visibility check makes this a no-op after commitText has already hidden the
        // container, so the edit-mode listener is not told false twice.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && editModeContainer.isVisible) {
                // Leave edit mode only if the field has not regained focus in the meantime
                post {
                    if (!editText.hasFocus()) {
                        exitEditMode()
                    }
                }
            }
        }

        commitButton.setOnClickListener {
            commitText()
        }
    }

    /**
     * Replaces any earlier listener, the same as assigning editModeListener directly.
     */
    fun setOnEditStateChangedListener(listener: (Boolean) -> Unit) {
        editModeListener = listener
    }

    fun setOnEditTextChangedListener(listener: (String) -> Unit) {
        textChangedListener = listener
    }

    fun startEdit() {
        displayView.visibility = View.GONE
        editModeContainer.visibility = View.VISIBLE
        editText.setText(displayView.text)
        editText.requestFocus()
        // Puts the cursor after the last character, for example at index 5 for "Hello".
        editText.setSelection(editText.text.length)
        editModeListener?.invoke(true)
    }

    /**
     * The label text is left as it was, so anything typed since startEdit is discarded.
     */
    private fun exitEditMode() {
        displayView.visibility = View.VISIBLE
        editModeContainer.visibility = View.GONE
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        editModeListener?.invoke(false)
    }

    private fun commitText() {
        val newText = editText.text.trim()
        // Whitespace-only input such as "   " trims to empty, so the toast is shown and the view
        // stays in edit mode with the field unchanged.
        if (newText.isEmpty()) {
            ToastUtil.showResString(StringIds.text_cannot_be_empty)
            return
        }
        // The trimmed value is both shown and reported, so "  Hi " becomes "Hi".
        displayView.text = newText
        displayView.visibility = View.VISIBLE
        editModeContainer.visibility = View.GONE
        textChangedListener?.invoke(newText.toString()) // Notify listener with the new text
        editModeListener?.invoke(false)
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }
}
