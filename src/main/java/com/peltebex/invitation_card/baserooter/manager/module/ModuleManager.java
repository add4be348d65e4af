/*
 * Lazily creates a single ModuleManager on the first getInstance call and returns that same
 * instance on every later call.
 */
package com.peltebex.invitation_card.baserooter.manager.module;

public class ModuleManager {
    private static ModuleManager instance;

    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }
}
