// Stand-in for the parkingwang vehicle keyboard (com.parkingwang.keyboard.OnInputChangedListener):
// told of every change of the plate number and of its completion (auto = by typing the last
// character, otherwise by the OK key).
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);

    void onCompleted(String number, boolean isAutoCompleted);
}
