/*
 * Defines the custom permission string used for JPush messages.
 */
package com.fenviTec.houseKeeperAgenttest;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.fenviTec.houseKeeperAgenttest.permission.JPUSH_MESSAGE";
    }
}
