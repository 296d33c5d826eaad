/*
 * Ends the owning media activity as soon as the phone goes off-hook, when a call is answered or
 * dialed; ringing and idle states are ignored.
 */
package com.dalbenex.mindgames.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final MediaBaseActivity activity;

    CallStateListener(MediaBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
