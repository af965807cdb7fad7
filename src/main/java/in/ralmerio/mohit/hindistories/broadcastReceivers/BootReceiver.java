package in.ralmerio.mohit.hindistories.broadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.ralmerio.mohit.hindistories.alarm.AlarmScheduler;

/**
 * Enabled by AlarmScheduler only while the daily alarm is on; alarms do not survive a reboot.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmScheduler.schedule(context);
        }
    }
}
