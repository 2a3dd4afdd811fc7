package enums;

/**
 * The side a popup slides in from.
 */
public enum AnimationType {
    TranslateFromLeft,
    TranslateFromRight,
    TranslateFromTop,
    TranslateFromBottom
}
