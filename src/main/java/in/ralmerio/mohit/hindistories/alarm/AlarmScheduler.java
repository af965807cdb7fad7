package in.ralmerio.mohit.hindistories.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import in.ralmerio.mohit.hindistories.broadcastReceivers.AlarmBroadcastReceiver;
import in.ralmerio.mohit.hindistories.broadcastReceivers.BootReceiver;

import java.util.Calendar;

/**
 * The static fields are set by schedule and reused by cancel. If schedule has not run in this
 * process, cancel sets them first.
 */
public abstract class AlarmScheduler {
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;

    public static void schedule( Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlarmBroadcastReceiver.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so scheduling again
        // replaces the alarm rather than adding a second one.
        AlarmScheduler.alarmIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the alarm to start at the given notification time
        Calendar calendar = Calendar.getInstance();
        // Both sides are literals; as written, neither comparison is true and the 06:30 branch is
        // taken.
        if ("quranBangla".equals("kamasutra") || "quranBangla".equals("horrorStoriesHindi")) {
            calendar.set(Calendar.HOUR_OF_DAY, 21);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
        }
        // If today's time has passed, start tomorrow; e.g. at 07:00 the first alarm is 06:30 next
        // day. It then repeats daily.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Set the alarm to repeat daily at the given interval
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, AlarmScheduler.alarmIntent);

        // Enable the BootReceiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        // BootReceiver is enabled only while an alarm is scheduled; cancel disables it again.
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void cancel( Context context) {
        // If schedule has not run since the process started, the same PendingIntent is built again.
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        alarmManager.cancel(alarmIntent);

        // Disable the BootReceiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
