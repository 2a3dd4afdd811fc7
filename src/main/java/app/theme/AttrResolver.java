package app.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Resolves theme attributes to their TypedValue (MaterialAttributes of the Material version on the
 * class path gives only the data of a required attribute, not its TypedValue).
 */
public abstract class AttrResolver {
    /** Null when the theme does not define the attribute. */
    public static TypedValue resolve(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attributeResId, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /** Throws IllegalArgumentException, naming the component, when the attribute is not set. */
    public static TypedValue resolveRequired(Context context, int attributeResId, String errorMessageComponent) {
        TypedValue typedValue = resolve(context, attributeResId);
        if (typedValue == null) {
            throw new IllegalArgumentException(errorMessageComponent + " requires a value for the "
                    + context.getResources().getResourceName(attributeResId) + " attribute in the app theme");
        }
        return typedValue;
    }

    public static TypedValue resolveRequiredOnView(View componentView, int attributeResId) {
        return resolveRequired(componentView.getContext(), attributeResId,
                componentView.getClass().getCanonicalName());
    }
}
