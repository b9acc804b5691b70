// Stand-in for the parkingwang vehicle keyboard (com.parkingwang.keyboard.KeyboardInputController):
// types the keys pressed on the PopupKeyboard into its InputView, switches the plate type when the
// bound lock-type view is tapped, and tells OnInputChangedListeners about changes and completion.
package com.parkingwang.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    private static final String TAG = "KeyboardInputController";

    /** A view that switches the plate type when tapped and shows the current type. */
    public interface LockTypeProxy {
        void setOnClickListener(View.OnClickListener listener);

        void onNumberTypeChanged(boolean isNewEnergyType);
    }

    /** A LockTypeProxy over a TextView; the TextView is selected while the plate is new-energy. */
    public static class TextViewProxyImpl implements LockTypeProxy {
        private final TextView mTextView;

        public TextViewProxyImpl(TextView textView) {
            mTextView = textView;
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            mTextView.setOnClickListener(listener);
        }

        @Override
        public void onNumberTypeChanged(boolean isNewEnergyType) {
            mTextView.setSelected(isNewEnergyType);
        }
    }

    private final InputView mInputView;
    private final Runnable mOnKeysChanged;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private LockTypeProxy mLockTypeProxy;
    private boolean mDebug;

    KeyboardInputController(InputView inputView, Runnable onKeysChanged) {
        mInputView = inputView;
        mOnKeysChanged = onKeysChanged;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        mListeners.add(listener);
        return this;
    }

    public KeyboardInputController setDebugEnabled(boolean debugEnabled) {
        mDebug = debugEnabled;
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(LockTypeProxy proxy) {
        mLockTypeProxy = proxy;
        proxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchNumberType();
            }
        });
        return this;
    }

    void onKey(String text) {
        boolean typedLast = mInputView.typeCharacter(text);
        String number = mInputView.getNumber();
        boolean completed = mInputView.isCompleted();
        log("key " + text + " -> " + number);
        notifyChanged(number, completed);
        if (typedLast && completed) {
            for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onCompleted(number, true);
            }
        }
        mOnKeysChanged.run();
    }

    void onDelete() {
        mInputView.deleteCharacter();
        String number = mInputView.getNumber();
        log("delete -> " + number);
        notifyChanged(number, mInputView.isCompleted());
        mOnKeysChanged.run();
    }

    void onConfirm() {
        String number = mInputView.getNumber();
        log("ok -> " + number);
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onCompleted(number, false);
        }
    }

    private void switchNumberType() {
        boolean newEnergy = !mInputView.isNewEnergyNumber();
        mInputView.setNumberType(newEnergy);
        log("new energy: " + newEnergy);
        if (mLockTypeProxy != null) {
            mLockTypeProxy.onNumberTypeChanged(newEnergy);
        }
        notifyChanged(mInputView.getNumber(), mInputView.isCompleted());
        mOnKeysChanged.run();
    }

    private void notifyChanged(String number, boolean completed) {
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(number, completed);
        }
    }

    private void log(String message) {
        if (mDebug) {
            Log.d(TAG, message);
        }
    }
}
