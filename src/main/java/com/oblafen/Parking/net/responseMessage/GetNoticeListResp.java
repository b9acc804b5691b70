/*
 * Carries one page of notices and the total page count. A notice can be written into a Parcel and
 * rebuilt from it, so it can move between screens. The Parcel constructor reads the four strings
 * in the order writeToParcel writes them.
 */
package com.oblafen.Parking.net.responseMessage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of notices; a notice is handed to the detail screen as a Parcelable.
 */
public class GetNoticeListResp {
    private NoticeListBean noticeList;

    public NoticeListBean getNoticeList() {
        return noticeList;
    }

    public static class NoticeListBean {
        /**
         * An int that starts at 0, so an unfilled page reads as having no pages.
         */
        private int TotalPage;
        private List<ResultListBean> ResultList;

        public int getTotalPage() {
            return TotalPage;
        }

        public List<ResultListBean> getResultList() {
            return ResultList;
        }

        /**
         * The public no-argument constructor is kept beside the Parcel one so the object can be
         * built empty.
         */
        public static class ResultListBean implements Parcelable {
            private String title;
            private String brief;
            private String detail;
            private String beginTime;

            public ResultListBean() {
            }

            /**
             * Reads title, brief, detail and beginTime in exactly the order writeToParcel writes
             * them; swap two reads and the text lands in the wrong fields.
             */
            protected ResultListBean(Parcel in) {
                title = in.readString();
                brief = in.readString();
                detail = in.readString();
                beginTime = in.readString();
            }

            /**
             * The Parcelable contract requires a static field named CREATOR; without it the Parcel
             * cannot rebuild a notice.
             */
            public static final Creator<ResultListBean> CREATOR = new Creator<ResultListBean>() {
                @Override
                public ResultListBean createFromParcel(Parcel in) {
                    return new ResultListBean(in);
                }

                @Override
                public ResultListBean[] newArray(int size) {
                    // Returns an array of nulls of the given length for the Parcel to fill.
                    return new ResultListBean[size];
                }
            };

            public String getTitle() {
                return title;
            }

            public String getBrief() {
                return brief;
            }

            public String getDetail() {
                return detail;
            }

            public String getBeginTime() {
                return beginTime;
            }

            @Override
            public int describeContents() {
                // Zero means the object holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must stay in step with the Parcel constructor's reads; any new
                // field is added in both places at the same position.
                dest.writeString(title);
                dest.writeString(brief);
                dest.writeString(detail);
                dest.writeString(beginTime);
            }
        }
    }
}
