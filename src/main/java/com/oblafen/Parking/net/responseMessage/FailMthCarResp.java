/*
 * Wraps a single record pairing a park key with a plate number; both strings and the nested bean
 * stay null until set.
 */
package com.oblafen.Parking.net.responseMessage;

public class FailMthCarResp {

    private FiailMthCarBean fiailMthCar;

    public FiailMthCarBean getFiailMthCar() {
        return fiailMthCar;
    }

    public void setFiailMthCar(FiailMthCarBean fiailMthCar) {
        this.fiailMthCar = fiailMthCar;
    }

    /**
     * Nested record with no checks, so either field may be null or empty.
     */
    public static class FiailMthCarBean {

        private String parkKey;
        private String carNo;

        public String getParkKey() {
            return parkKey;
        }

        public void setParkKey(String parkKey) {
            this.parkKey = parkKey;
        }

        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }
    }
}
