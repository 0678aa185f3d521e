package com.sytevel.model;

import java.io.Serializable;

/**
 * 终端检测结果（通信、GPS、ACC、CAN 状态及时间）
 */
public class TerminalDetectDate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tercode;
    private String tertype;
    private String tersim;
    private String ter;
    private String tertime;
    private String gps;
    private String gpstime;
    private String gpslatitude;
    private String gpslongitude;
    private String acc;
    private String acctime;
    private String can;
    private String cantime;

    public String getTercode() {
        return tercode;
    }

    public String getTertype() {
        return tertype;
    }

    public String getTersim() {
        return tersim;
    }

    public String getTer() {
        return ter;
    }

    public String getTertime() {
        return tertime;
    }

    public String getGps() {
        return gps;
    }

    public String getGpstime() {
        return gpstime;
    }

    public String getGpslatitude() {
        return gpslatitude;
    }

    public String getGpslongitude() {
        return gpslongitude;
    }

    public String getAcc() {
        return acc;
    }

    public String getAcctime() {
        return acctime;
    }

    public String getCan() {
        return can;
    }

    public String getCantime() {
        return cantime;
    }

    @Override
    public String toString() {
        return "TerminalDetectDate{" +
                "tercode=" + tercode +
                ", tertype=" + tertype +
                ", tersim=" + tersim +
                ", ter=" + ter +
                ", tertime=" + tertime +
                ", gps=" + gps +
                ", gpstime=" + gpstime +
                ", gpslatitude=" + gpslatitude +
                ", gpslongitude=" + gpslongitude +
                ", acc=" + acc +
                ", acctime=" + acctime +
                ", can=" + can +
                ", cantime=" + cantime +
                '}';
    }
}
