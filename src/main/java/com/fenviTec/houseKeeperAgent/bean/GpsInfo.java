/*
 * Plain public fields with no logic; DevicesUtilsTest shows gpsInfo reads as longitude, a dash,
 * then latitude.
 */
package com.fenviTec.houseKeeperAgent.bean;

/**
 * Device, position and coordinate fields that DevicesUtils.getGpsInfo fills.
 */
public class GpsInfo {
    public String statisticsInfo;
    public String position;
    public String gpsInfo;
    public String deviceName;
}
