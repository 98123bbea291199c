/*
 * Stand-in for the beacon module and its Bluetooth beacon hardware, which can't be had here: its
 * pages open as plain pages and the scan finds no beacon.
 */
package com.syvero.beacon.user.provider;

import android.app.Activity;

import com.syvero.toon.router.ModulePageActivity;

public class BeaconProvider {

    public void openBeaconTouchTouchActivity(Activity activity) {
        ModulePageActivity.open(activity, "碰一碰", "请将手机靠近信标");
    }

    public void openBeaconShakeShakeActivity(Activity activity) {
        ModulePageActivity.open(activity, "摇一摇", "摇动手机查找附近的信标");
    }

    public void openBeacon(Activity activity) {
        ModulePageActivity.open(activity, "信标", "附近没有发现信标");
    }
}
