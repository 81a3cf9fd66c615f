package com.calrotor.strongvibrator;

/**
 * Build switches. DEVELOPER_MODE drops the remote-config fetch interval to 0; DEVELOPER_APP_TEST_MODE
 * blocks posting and every ad branch. Both are off in the app as shipped.
 */
public class Config {
    public static final boolean DEVELOPER_MODE = false;
    public static final boolean DEVELOPER_APP_TEST_MODE = false;
}
