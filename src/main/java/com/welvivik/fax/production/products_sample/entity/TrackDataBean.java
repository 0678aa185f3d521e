/*
 * Holds one route-statistics response: a summary of last month's figures for travel between a
 * begin and an end city, plus a list of per-vehicle CarListBean entries. MultipleItemQuickAdapter
 * shows the summary fields in one row and each CarListBean in a vehicle row. Every figure is kept
 * as a String, so values go straight to the views without number parsing, and fields never set
 * stay null, which the adapter displays as "--".
 */
package com.welvivik.fax.production.products_sample.entity;

import java.util.List;

/**
 * Not Serializable, unlike the classes in the bean package, so an instance cannot be put into an
 * Intent extra as it is.
 */
public class TrackDataBean {


    /**
     * beginCity : 郑州市
     * endCity : 杭州市
     * beforeMonthAvgSpeed : 88
     * beforeMonthAvgOil : 21
     * beforeMonthCarCnt : 63
     * beforeMonthAvgRunTime : 42
     * beforeMonthStationCnt : 143
     * beforeMonthMileageTotal : 99830
     */

    private String beginCity;
    /**
     * When beginCity and endCity are both empty, the adapter titles the summary as nationwide data
     * instead of naming a route.
     */
    private String endCity;
    /**
     * These five figures appear in the summary row; null, empty or "null" text shows as "--", and
     * beforeMonthAvgRunTime also gets the hours unit appended, e.g. "42" becomes "42小时".
     */
    private String beforeMonthAvgSpeed;
    private String beforeMonthAvgOil;
    private String beforeMonthCarCnt;
    private String beforeMonthAvgRunTime;
    private String beforeMonthStationCnt;
    private String beforeMonthMileageTotal;
    private String searchNum;
    private String recommendCarSpeed;
    private String recommendSpeed;
    /**
     * Each entry can become a vehicle row through the CarListBean constructor of MultipleItem; the
     * list stays null if never set.
     */
    private List<CarListBean> carList;

    public String getBeginCity() {
        return beginCity;
    }

    public void setBeginCity(String beginCity) {
        this.beginCity = beginCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public String getBeforeMonthAvgSpeed() {
        return beforeMonthAvgSpeed;
    }

    public void setBeforeMonthAvgSpeed(String beforeMonthAvgSpeed) {
        this.beforeMonthAvgSpeed = beforeMonthAvgSpeed;
    }

    public String getBeforeMonthAvgOil() {
        return beforeMonthAvgOil;
    }

    public void setBeforeMonthAvgOil(String beforeMonthAvgOil) {
        this.beforeMonthAvgOil = beforeMonthAvgOil;
    }

    public String getBeforeMonthCarCnt() {
        return beforeMonthCarCnt;
    }

    public void setBeforeMonthCarCnt(String beforeMonthCarCnt) {
        this.beforeMonthCarCnt = beforeMonthCarCnt;
    }

    public String getBeforeMonthAvgRunTime() {
        return beforeMonthAvgRunTime;
    }

    public void setBeforeMonthAvgRunTime(String beforeMonthAvgRunTime) {
        this.beforeMonthAvgRunTime = beforeMonthAvgRunTime;
    }

    public String getBeforeMonthStationCnt() {
        return beforeMonthStationCnt;
    }

    public void setBeforeMonthStationCnt(String beforeMonthStationCnt) {
        this.beforeMonthStationCnt = beforeMonthStationCnt;
    }

    public String getBeforeMonthMileageTotal() {
        return beforeMonthMileageTotal;
    }

    public void setBeforeMonthMileageTotal(String beforeMonthMileageTotal) {
        this.beforeMonthMileageTotal = beforeMonthMileageTotal;
    }

    public String getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(String searchNum) {
        this.searchNum = searchNum;
    }

    public String getRecommendCarSpeed() {
        return recommendCarSpeed;
    }

    public void setRecommendCarSpeed(String recommendCarSpeed) {
        this.recommendCarSpeed = recommendCarSpeed;
    }

    public String getRecommendSpeed() {
        return recommendSpeed;
    }

    public void setRecommendSpeed(String recommendSpeed) {
        this.recommendSpeed = recommendSpeed;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean.
     */
    public List<CarListBean> getCarList() {
        return carList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getCarList.
     */
    public void setCarList(List<CarListBean> carList) {
        this.carList = carList;
    }

    /**
     * One vehicle's figures and identity; a vehicle row reads chassisNum, routeMileage, routeOil,
     * avgOil and avgSpeed, the last four through getCorrectValue so blank values show as "--".
     */
    public static class CarListBean {

        /**
         * Set on the vehicle row without getCorrectValue, so a null or empty value shows as empty
         * text rather than "--".
         */
        private String chassisNum;
        private String avgOil;
        private String position;
        private String driverPhone;
        private String vin;
        private String beforeMonthAvgOil;
        private String avgSpeed;
        private String driverName;
        private String currentSpeed;
        private String tid;
        private String beforeMonthMileage;
        /**
         * Coordinates are text like every other field here, so any numeric use needs parsing
         * first.
         */
        private String lon;
        private String lat;
        private String todayMileage;
        private String beforeMonthAvgSpeed;
        private String routeOil;
        private String routeMileage;
        /**
         * carId, beginDate and endDate share their names with the parameters that AnalysisLogic
         * sends with its track requests.
         */
        private String carId;
        private String beginDate;
        private String endDate;

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getRouteMileage() {
            return routeMileage;
        }

        public void setRouteMileage(String routeMileage) {
            this.routeMileage = routeMileage;
        }

        public String getRouteOil() {
            return routeOil;
        }

        public void setRouteOil(String routeOil) {
            this.routeOil = routeOil;
        }

        public String getAvgOil() {
            return avgOil;
        }

        public void setAvgOil(String avgOil) {
            this.avgOil = avgOil;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getChassisNum() {
            return chassisNum;
        }

        public void setChassisNum(String chassisNum) {
            this.chassisNum = chassisNum;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getTodayMileage() {
            return todayMileage;
        }

        public void setTodayMileage(String todayMileage) {
            this.todayMileage = todayMileage;
        }

        public String getCurrentSpeed() {
            return currentSpeed;
        }

        public void setCurrentSpeed(String currentSpeed) {
            this.currentSpeed = currentSpeed;
        }

        public String getBeforeMonthMileage() {
            return beforeMonthMileage;
        }

        public void setBeforeMonthMileage(String beforeMonthMileage) {
            this.beforeMonthMileage = beforeMonthMileage;
        }

        public String getBeforeMonthAvgSpeed() {
            return beforeMonthAvgSpeed;
        }

        public void setBeforeMonthAvgSpeed(String beforeMonthAvgSpeed) {
            this.beforeMonthAvgSpeed = beforeMonthAvgSpeed;
        }

        public String getBeforeMonthAvgOil() {
            return beforeMonthAvgOil;
        }

        public void setBeforeMonthAvgOil(String beforeMonthAvgOil) {
            this.beforeMonthAvgOil = beforeMonthAvgOil;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
