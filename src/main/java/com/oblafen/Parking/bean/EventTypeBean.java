package com.oblafen.Parking.bean;

/**
 * One event type to pick for a call; the picked one is selected.
 */
public class EventTypeBean {
    private String type;
    private boolean selected;

    public EventTypeBean(String type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
