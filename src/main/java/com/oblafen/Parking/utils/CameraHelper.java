/*
 * Chooses which camera id counts as the colour camera from the camera count alone: id 0 with one
 * camera and id 1 with two or more. getColorCameraId returns -1 when there is no camera, while the
 * facing methods read CameraInfo.facing for a given id.
 */
package com.oblafen.Parking.utils;

import android.hardware.Camera;
import android.util.Log;

public class CameraHelper {
    private static final String TAG = "CameraHelper";

    /**
     * 获取彩色摄像头CameraId
     * 1.如果无法找到摄像头（至少一个），返回 -1
     * 2.如果找到一摄像头（只有一个摄像头），返回 0
     * 3.如果找到二摄像头（二个及以上的摄像头），返回 1
     * <p>
     * 注意：需要确认下调用Camera.open(id)方法时，获取的摄像头是否可用，
     * 参考方法：getCameraFacing(int id) 获取摄像头面向
     *
     * @return 彩色摄像头CameraId
     */
    public static int getColorCameraId() {
        int idC = -1;
        // For example, 3 cameras give id 1, 1 camera gives id 0, and 0 cameras leave -1.
        int num = Camera.getNumberOfCameras();
        if (num > 0) {
            if (num == 1) {// 单摄像头，也作为彩色摄像头
                idC = 0;
            } else if (num > 1) {// 二摄像头，后置为彩色摄像头
                idC = 1;
            }
        }
        if (idC < 0) {
            Log.i(TAG, "获取彩色摄像头失败（挂载" + num + "个摄像头）");
        } else {
            Log.i(TAG, "获取彩色摄像头成功（挂载" + num + "个摄像头），CameraId：" + idC);
        }
        return idC;
    }

    /**
     * 获取彩色摄像头Facing（返回值含义参考Camera.CameraInfo类）
     *
     * @return 彩色摄像头的facing值
     */
    public static int getColorCameraFacing() {
        int num = Camera.getNumberOfCameras();
        // Here a count of 0 also maps to id 0, the same as one camera, since no -1 case exists.
        int idc = num <= 1 ? 0 : 1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(idc, cameraInfo);
        Log.i(TAG, "获取彩色摄像头（共挂载" + num + "个摄像头，彩色摄像头cameraId：" + idc + "）"
                + "编号，CameraInfo.facing的值：" + cameraInfo.facing);
        return cameraInfo.facing;
    }

    /**
     * 获取摄像头的面向
     *
     * @param cameraId 摄像头编号
     * @return 摄像头的面向
     */
    public static int getCameraFacing(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // getCameraInfo fills the passed object; facing holds Camera.CameraInfo.CAMERA_FACING_BACK
        // or CAMERA_FACING_FRONT.
        Camera.getCameraInfo(cameraId, cameraInfo);
        return cameraInfo.facing;
    }

    //判断CameraId为1和CameraId为0的摄像头facing是否相同
    private static boolean isSameCameraFacing() {
        // Reads ids 1 and 0, so it needs at least two cameras.
        Camera.CameraInfo caminfo1 = new Camera.CameraInfo();
        Camera.getCameraInfo(1, caminfo1);
        Camera.CameraInfo caminfo2 = new Camera.CameraInfo();
        Camera.getCameraInfo(0, caminfo2);
        return caminfo1.facing == caminfo2.facing;
    }


}
