/*
 * Reacts when Firebase reports a new or changed registration token for this app instance:
 * onTokenRefresh fetches the current token and passes it to sendRegistrationToServer, which writes
 * it to the debug log.
 */
package com.dravimex.sbi;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FirebaseIDService";

    private void sendRegistrationToServer(String refreshedToken) {
        Log.d("idof", refreshedToken);

    }

    @Override
    public void onTokenRefresh() {
        Log.d("clcik", "yes");
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token:" + refreshedToken);
        sendRegistrationToServer(refreshedToken);

    }
}
