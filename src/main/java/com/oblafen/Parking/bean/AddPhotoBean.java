/*
 * Holds one entry of an image-adding list: a local file path, a URL and a flag for whether the
 * entry is shown in delete mode. The constructor sets all three fields, and each has a setter.
 */
package com.oblafen.Parking.bean;

/**
 * 添加图片bean
 */
public class AddPhotoBean {
    private String photoPath;
    private String url;
    private boolean inDeleteMode;

    public AddPhotoBean(String photoPath, String url, boolean inDeleteMode) {
        this.photoPath = photoPath;
        this.url = url;
        this.inDeleteMode = inDeleteMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isInDeleteMode() {
        return inDeleteMode;
    }

    public void setInDeleteMode(boolean inDeleteMode) {
        this.inDeleteMode = inDeleteMode;
    }

    /**
     * Prints only the path and the delete flag; the URL is left out.
     */
    @Override
    public String toString() {
        return "AddPhotoBean{" +
                "photoPath='" + photoPath + '\'' +
                ", inDeleteMode=" + inDeleteMode +
                '}';
    }
}
