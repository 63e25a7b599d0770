/*
 * Runs on the thread started by InspectionManager.unregister. It unregisters only when a context
 * exists and a receiver is registered, then clears the flag.
 */
package com.renvenix.golo.inspection.entrance;

final class UnregisterTask implements Runnable {
    final InspectionManager manager;

    UnregisterTask(InspectionManager inspecManager) {
        manager = inspecManager;
    }

    @Override
    public final void run() {
        if (manager.context != null && manager.receiverRegistered) {
            manager.context.getApplicationContext().unregisterReceiver(manager.receiver);
            manager.receiverRegistered = false;
        }
    }
}
