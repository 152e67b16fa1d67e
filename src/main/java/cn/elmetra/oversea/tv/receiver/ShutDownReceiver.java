/*
 * Calls the subclass's shutDown when the system shutdown broadcast arrives, once register has been
 * called with a context.
 */
package cn.elmetra.oversea.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 描述: 收到关机广播时回调 shutDown()
 **/
public abstract class ShutDownReceiver extends BroadcastReceiver {

    /**
     * Holds the platform shutdown action so the filter and the check in onReceive use the same
     * value.
     */
    private final String ACTION_SHUT_DOWN = Intent.ACTION_SHUTDOWN;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_SHUT_DOWN.equals(action)) {
            shutDown();
        }
    }

    public void register(Context mContext) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHUT_DOWN);
        mContext.registerReceiver(this, filter);
    }

    protected abstract void shutDown();

}
