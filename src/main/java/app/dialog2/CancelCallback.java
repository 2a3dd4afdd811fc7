/*
 * Action callback that, when run, passes its stored DialogActions to the static
 * DialogActions.cancel.
 */
package app.dialog2;

import app.callback.ActionCallback;

public final class CancelCallback implements ActionCallback
{
    public final DialogActions target;

    public CancelCallback(DialogActions target)
    {
        this.target = target;
    }

    @Override
    public void run()
    {
        DialogActions.cancel(target);
    }
}
