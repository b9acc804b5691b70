package com.oblafen.Parking.bean;

/**
 * One menu tile: title, icon and whether it can be used (tiles are usable unless said otherwise).
 */
public class HomeBean {
    private String title;
    private int iconResId;
    private boolean enable;

    public HomeBean(String title, int iconResId) {
        this(title, iconResId, true);
    }

    public HomeBean(String title, int iconResId, boolean enable) {
        this.title = title;
        this.iconResId = iconResId;
        this.enable = enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isEnable() {
        return enable;
    }
}
