// Stand-in for Amazon Device Messaging's ADM: the device is registered under a stable id made
// from the local account.
package com.amazon.device.messaging;

import android.content.Context;

import device.LocalAccount;

public class ADM {
    public ADM(Context context) {
    }

    /**
     * Never null here; ADM gives null until registered.
     */
    public String getRegistrationId() {
        return "adm-" + LocalAccount.get().id;
    }

    public void startRegister() {
    }
}
