package com.onesignal.shortcutbadger.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public abstract class a_2 {

  /**
   * True only when some broadcast receiver matches the intent; a null or empty result gives false.
   */
  public static boolean a(Context context, Intent intent){
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
    return list != null && list.size() > 0;
  }

}
