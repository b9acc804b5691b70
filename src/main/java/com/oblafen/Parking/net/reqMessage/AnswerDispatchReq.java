/*
 * Holds five strings and one int for closing a dispatch, written through setters and read in this
 * code only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request that completes a dispatch (work order) with feedback and the JSON list of photo URLs.
 */
public class AnswerDispatchReq {
    private String account;
    private String password;
    private String dispno;
    private String feedback;
    /**
     * img is a single string, so the caller must already have serialized the photo list to JSON
     * text; this class neither builds nor checks it.
     */
    private String img;
    /**
     * status is a primitive int, so an unset status is 0, not null, and toString prints it
     * unquoted as status=0.
     */
    private int status;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDispno(String dispno) {
        this.dispno = dispno;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AnswerDispatchReq{" +
                "account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", dispno='" + dispno + '\'' +
                ", feedback='" + feedback + '\'' +
                ", img='" + img + '\'' +
                ", status=" + status +
                '}';
    }
}
