/*
 * Holds one lazily created shared instance carrying a token, read through getToken, and a ready
 * flag that starts false.
 */
package app.account;

import android.content.Intent;

public class AuthState {
    private static AuthState instance;
    private boolean ready = false;
    private String token;

    public static AuthState getInstance() {
        if (instance == null) {
            instance = new AuthState();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
