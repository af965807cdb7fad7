/*
 * Reports whether at least one broadcast receiver on the device matches a given intent, so a
 * caller can skip a broadcast that nothing would receive.
 */
package com.onesignal.shortcutbadger.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class BroadcastHelper {

  public static boolean canResolveBroadcast(Context context, Intent intent){
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
    // A null result and an empty list both count as no match.
    return list != null && list.size() > 0;
  }

}
