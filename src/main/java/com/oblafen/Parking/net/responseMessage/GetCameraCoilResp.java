/*
 * Carries the four corner points of a lane camera's recognition area, nested one level down as the
 * reply lays them out. Nothing here assigns the fields, so they hold whatever fills the object
 * from outside.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * Recognition area of a lane camera; each point is "x,y".
 */
public class GetCameraCoilResp {
    /**
     * Null until filled, so getCoildata().getPointA() fails when the reply has no coil data.
     */
    private CoilDataBean coildata;

    public CoilDataBean getCoildata() {
        return coildata;
    }

    public static class CoilDataBean {
        /**
         * Points are text such as "10,20"; a caller splits them into x and y itself.
         */
        private String pointA;
        private String pointB;
        private String pointC;
        private String pointD;

        public String getPointA() {
            return pointA;
        }

        public String getPointB() {
            return pointB;
        }

        public String getPointC() {
            return pointC;
        }

        public String getPointD() {
            return pointD;
        }
    }
}
