/*
 * Runs an action that is expected to end the process and turns its System.exit into a
 * SecurityException, failing the test if no exit happens; the previous security manager is put
 * back afterwards, even when the action throws.
 */
package com.garlavik;

import static org.junit.Assert.fail;

import java.security.Permission;

/**
 * Runs an action that should end the process, turning its System.exit into a SecurityException.
 */
final class ExitTrap extends SecurityManager {

    static void assertExits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            action.run();
            fail("the process was not ended");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Allows every other permission check, so that only exit is blocked.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }
}
