/*
 * Holds five strings (the contact, the feedback text, key, token and the park name), each written
 * by a setter and read here only by toString.
 */
package com.oblafen.Parking.net.reqMessage;

/**
 * Request carrying the user's feedback.
 */
public class FeedbackReq {
    private String contact;
    /**
     * content is an unbounded string; no length limit or emptiness check applies in this class.
     */
    private String content;
    private String token;
    private String key;
    private String parkName;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    @Override
    public String toString() {
        return "FeedbackReq{" +
                "contact='" + contact + '\'' +
                ", content='" + content + '\'' +
                ", token='" + token + '\'' +
                ", key='" + key + '\'' +
                ", parkName='" + parkName + '\'' +
                '}';
    }
}
