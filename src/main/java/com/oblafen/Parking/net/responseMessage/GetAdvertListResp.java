package com.oblafen.Parking.net.responseMessage;

import java.util.List;

/**
 * Adverts shown in the home banner: picture and the page it links to.
 */
public class GetAdvertListResp {
    private List<AdvertListBean> advertList;

    public List<AdvertListBean> getAdvertList() {
        return advertList;
    }

    public static class AdvertListBean {
        private String imgPath;
        private String connect;

        public String getImgPath() {
            return imgPath;
        }

        public String getConnect() {
            return connect;
        }
    }
}
