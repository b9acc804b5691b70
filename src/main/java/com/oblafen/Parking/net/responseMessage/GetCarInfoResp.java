/*
 * Carries one car's registration, its plate, type, space, validity period and owner, inside a car
 * member. Nothing in the class assigns the fields, so each getter returns null until the object is
 * filled from outside.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * Registration of a car.
 */
public class GetCarInfoResp {
    private CarBean car;

    public CarBean getCar() {
        return car;
    }

    public static class CarBean {
        private String carNo;
        /**
         * Type number and type name come as a pair; the number matches carTypeNo in the car-type
         * and charge-rule replies.
         */
        private String carTypeNo;
        private String carTypeName;
        private String carspaceNo;
        /**
         * Start and end of validity are text; this class does no date parsing.
         */
        private String beginTime;
        private String endTime;
        private String userName;
        private String homeAddress;

        public String getCarNo() {
            return carNo;
        }

        public String getCarTypeNo() {
            return carTypeNo;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public String getCarspaceNo() {
            return carspaceNo;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getHomeAddress() {
            return homeAddress;
        }
    }
}
