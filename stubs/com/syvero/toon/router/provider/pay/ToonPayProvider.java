/*
 * Stand-in for the wallet (a payment service, which can't be had here): the wallet opens as a plain
 * page with nothing paid in.
 */
package com.syvero.toon.router.provider.pay;

import android.app.Activity;

import com.syvero.toon.router.ModulePageActivity;

public class ToonPayProvider {

    public void openWalletActivityNew(Activity activity, String backLabel, String resultCode) {
        ModulePageActivity.open(activity, "钱包", "余额 0.00 元");
    }
}
