package input

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment

/**
 * Text fields of the AI screens: the window resizes above the keyboard, and a long text field
 * scrolls inside itself instead of handing the drag to the page.
 */
object InputHelper {
    @SuppressLint("ClickableViewAccessibility")
    fun configure(fragment: Fragment, editText: EditText, isLongInput: Boolean = false) {
        fragment.requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (!isLongInput) return
        editText.isVerticalScrollBarEnabled = true
        editText.setOnTouchListener { v, event ->
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                v.parent.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
            }
            false
        }
    }
}
