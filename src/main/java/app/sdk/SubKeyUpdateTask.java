/*
 * Runnable that asks SubKeyManager to update the sub key and prints the stack trace on
 * UpdateSubKeyFailException, so run still returns normally.
 */
package app.sdk;

import cn.alletia.nga.network.common.UpdateSubKeyFailException;
import cn.alletia.nga.network.security.SubKeyManager;

public final class SubKeyUpdateTask implements Runnable {
    @Override
    public final void run() {
        try {
            SubKeyManager.instance.updateSubKey();
        } catch (UpdateSubKeyFailException e) {
            e.printStackTrace();
        }
    }
}
