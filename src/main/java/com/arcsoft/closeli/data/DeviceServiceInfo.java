package com.arcsoft.closeli.data;

import java.io.Serializable;

/**
 * A camera's cloud service as the service page gets it: the service id, its start and end, and
 * whether it renews by itself.
 */
public class DeviceServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int serviceId;
    public final String startTime;
    public final String endTime;
    public final int autoPayment;

    public DeviceServiceInfo(int serviceId, String startTime, String endTime, int autoPayment) {
        this.serviceId = serviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.autoPayment = autoPayment;
    }
}
