/*
 * Abstract adapter over IRemoteDesktopListener in which every callback does nothing, so a subclass
 * overrides only the events it cares about. The int-returning callbacks answer 0.
 */
package com.example.remotecontrollib.wrapper;

import com.brivatia.sunlogin.plugin.remotedesktop.IRemoteDesktopListener;

public abstract class RemoteDesktopListenerWrapper implements IRemoteDesktopListener {
    @Override
    public void onNewFrame(int nError) {

    }

    @Override
    public void onEnumScreen(int numbers) {

    }

    @Override
    public void onKickUser(int nError) {

    }

    /**
     * Answers 0 for every display change; a subclass that must report another result has to
     * override this.
     */
    @Override
    public int onDisplayChanged(int width, int height, int bpp) {
        return 0;
    }

    /**
     * Answers 0 for every screen switch whatever the error code, unless overridden.
     */
    @Override
    public int onSwitchScreenEvent(int errorcode) {
        return 0;
    }

    @Override
    public void OnScreenResolutionListReceived() {

    }

    @Override
    public void onEnumUserComplete() {

    }

    @Override
    public void onGetBlackScreen(boolean black) {

    }

    @Override
    public void onGetSupportBlackScreen(boolean support) {

    }

    @Override
    public void onNotifyScreenRecord(int result) {

    }

    @Override
    public void onKvmSetParamRes(int result) {

    }

    @Override
    public void onKvmQueryParamRes(int horizon, int vertical, int red, int green, int blue, int brightness,
            int contrast, int result) {

    }

    @Override
    public void onKvmQueryPerpheralRes(int usb_status, int vga_status) {

    }
}
