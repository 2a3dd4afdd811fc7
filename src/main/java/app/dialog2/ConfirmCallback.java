/*
 * Action callback that, when run, passes its stored DialogActions to the static
 * DialogActions.confirm.
 */
package app.dialog2;

import app.callback.ActionCallback;

public final class ConfirmCallback implements ActionCallback
{
    public final DialogActions target;

    public ConfirmCallback(DialogActions target)
    {
        this.target = target;
    }

    @Override
    public void run()
    {
        DialogActions.confirm(target);
    }
}
