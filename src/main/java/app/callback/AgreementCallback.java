package app.callback;

/**
 * The agreement prompt's answer: onAgree or onCancel. A tap on the user-agreement or privacy link
 * asks interceptAgreement / interceptPrivacy first; returning true keeps the default page closed.
 */
public interface AgreementCallback {
    boolean interceptAgreement();

    boolean interceptPrivacy();

    void onAgree();

    void onCancel();
}
