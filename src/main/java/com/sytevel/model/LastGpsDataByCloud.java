package com.sytevel.model;

import java.io.Serializable;

/**
 * 终端最近一次上报的 GPS 与 CAN 数据
 */
public class LastGpsDataByCloud implements Serializable {

    private static final long serialVersionUID = 1L;

    private String receiveDate;
    private String gpsDate;
    private double latitude;
    private double longitude;
    private String speed;
    private String direction;
    private String height;
    private String mileage;
    private String canmileage;
    private String totalFuelConsumption;
    private String oilValue;
    private String tripDistance;
    private String rotation;
    private String cumulativeTurningNumber;
    private String cumulativeRunningTime;
    private String coolingWaterTem;
    private String fuelConsumptionRate;
    private String averageFuelConsumption;
    private String engineInstantaneousFuelRate;
    private String engineTorMode;
    private String driverEnginePercentTor;
    private String actualEnginePercentTor;
    private String accPedalLowIdleSwitch;
    private String accPedalKickdownSwitch;
    private String accPedalPos;
    private String percentLoadAtCurrentSpd;
    private String nominalFrictionPercentTrq;
    private String parkingBrakeSwitch;
    private String wheelBasedVehicleSpd;
    private String cruiseCtrlActive;
    private String brakeSwitch;
    private String clutchSwitch;
    private String cruiseCtrlSetSwitch;
    private String cruiseCtrlCoastSwitch;
    private String cruiseCtrlResumeSwitch;
    private String cruiseCtrlAccSwitch;
    private String cruiseCtrlSetSpd;
    private String cruiseCtrlStates;
    private String outPutRoateSpeed;
    private String vehicleBreakdown;

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDirection() {
        return direction;
    }

    public String getHeight() {
        return height;
    }

    public String getMileage() {
        return mileage;
    }

    public String getCanmileage() {
        return canmileage;
    }

    public String getTotalFuelConsumption() {
        return totalFuelConsumption;
    }

    public String getOilValue() {
        return oilValue;
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public String getRotation() {
        return rotation;
    }

    public String getCumulativeTurningNumber() {
        return cumulativeTurningNumber;
    }

    public String getCumulativeRunningTime() {
        return cumulativeRunningTime;
    }

    public String getCoolingWaterTem() {
        return coolingWaterTem;
    }

    public String getFuelConsumptionRate() {
        return fuelConsumptionRate;
    }

    public String getAverageFuelConsumption() {
        return averageFuelConsumption;
    }

    public String getEngineInstantaneousFuelRate() {
        return engineInstantaneousFuelRate;
    }

    public String getEngineTorMode() {
        return engineTorMode;
    }

    public String getDriverEnginePercentTor() {
        return driverEnginePercentTor;
    }

    public String getActualEnginePercentTor() {
        return actualEnginePercentTor;
    }

    public String getAccPedalLowIdleSwitch() {
        return accPedalLowIdleSwitch;
    }

    public String getAccPedalKickdownSwitch() {
        return accPedalKickdownSwitch;
    }

    public String getAccPedalPos() {
        return accPedalPos;
    }

    public String getPercentLoadAtCurrentSpd() {
        return percentLoadAtCurrentSpd;
    }

    public String getNominalFrictionPercentTrq() {
        return nominalFrictionPercentTrq;
    }

    public String getParkingBrakeSwitch() {
        return parkingBrakeSwitch;
    }

    public String getWheelBasedVehicleSpd() {
        return wheelBasedVehicleSpd;
    }

    public String getCruiseCtrlActive() {
        return cruiseCtrlActive;
    }

    public String getBrakeSwitch() {
        return brakeSwitch;
    }

    public String getClutchSwitch() {
        return clutchSwitch;
    }

    public String getCruiseCtrlSetSwitch() {
        return cruiseCtrlSetSwitch;
    }

    public String getCruiseCtrlCoastSwitch() {
        return cruiseCtrlCoastSwitch;
    }

    public String getCruiseCtrlResumeSwitch() {
        return cruiseCtrlResumeSwitch;
    }

    public String getCruiseCtrlAccSwitch() {
        return cruiseCtrlAccSwitch;
    }

    public String getCruiseCtrlSetSpd() {
        return cruiseCtrlSetSpd;
    }

    public String getCruiseCtrlStates() {
        return cruiseCtrlStates;
    }

    public String getOutPutRoateSpeed() {
        return outPutRoateSpeed;
    }

    public String getVehicleBreakdown() {
        return vehicleBreakdown;
    }

    @Override
    public String toString() {
        return "LastGpsDataByCloud{" +
                "receiveDate=" + receiveDate +
                ", gpsDate=" + gpsDate +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", direction=" + direction +
                ", height=" + height +
                ", mileage=" + mileage +
                ", canmileage=" + canmileage +
                ", totalFuelConsumption=" + totalFuelConsumption +
                ", oilValue=" + oilValue +
                ", tripDistance=" + tripDistance +
                ", rotation=" + rotation +
                ", cumulativeTurningNumber=" + cumulativeTurningNumber +
                ", cumulativeRunningTime=" + cumulativeRunningTime +
                ", coolingWaterTem=" + coolingWaterTem +
                ", fuelConsumptionRate=" + fuelConsumptionRate +
                ", averageFuelConsumption=" + averageFuelConsumption +
                ", engineInstantaneousFuelRate=" + engineInstantaneousFuelRate +
                ", engineTorMode=" + engineTorMode +
                ", driverEnginePercentTor=" + driverEnginePercentTor +
                ", actualEnginePercentTor=" + actualEnginePercentTor +
                ", accPedalLowIdleSwitch=" + accPedalLowIdleSwitch +
                ", accPedalKickdownSwitch=" + accPedalKickdownSwitch +
                ", accPedalPos=" + accPedalPos +
                ", percentLoadAtCurrentSpd=" + percentLoadAtCurrentSpd +
                ", nominalFrictionPercentTrq=" + nominalFrictionPercentTrq +
                ", parkingBrakeSwitch=" + parkingBrakeSwitch +
                ", wheelBasedVehicleSpd=" + wheelBasedVehicleSpd +
                ", cruiseCtrlActive=" + cruiseCtrlActive +
                ", brakeSwitch=" + brakeSwitch +
                ", clutchSwitch=" + clutchSwitch +
                ", cruiseCtrlSetSwitch=" + cruiseCtrlSetSwitch +
                ", cruiseCtrlCoastSwitch=" + cruiseCtrlCoastSwitch +
                ", cruiseCtrlResumeSwitch=" + cruiseCtrlResumeSwitch +
                ", cruiseCtrlAccSwitch=" + cruiseCtrlAccSwitch +
                ", cruiseCtrlSetSpd=" + cruiseCtrlSetSpd +
                ", cruiseCtrlStates=" + cruiseCtrlStates +
                ", outPutRoateSpeed=" + outPutRoateSpeed +
                ", vehicleBreakdown=" + vehicleBreakdown +
                '}';
    }
}
