package com.oblafen.Parking.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.oblafen.wificamera.util.RegexUtil;

/**
 * 限制车牌号输入
 */

public class CPHLimitWatcher implements TextWatcher {

    /**
     * Must be the same EditText this watcher is added to, since the watcher is removed from it and
     * re-added on every non-empty edit.
     */
    private EditText mEditTExt;
    private int charMaxNum;//最大数
    private String mHead;//头
    private String suffix;//后缀

    /**
     * @param IneditText         要过滤的文本
     * @param inCPHMax           车牌输入最大长度
     * @param head               车牌头部类型（固定头部）
     * @param suffiix            车牌后缀
     */
    public CPHLimitWatcher(EditText IneditText, int inCPHMax, String head, String suffiix) {
        this.charMaxNum = inCPHMax;
        mEditTExt = IneditText;
        mHead = head;
        suffix = suffiix;
    }

    /**
     * @param IneditText         要过滤的文本
     * @param inCPHMax           车牌输入最大长度
     * @param head               车牌头部类型（固定头部）
     */
    public CPHLimitWatcher(EditText IneditText, int inCPHMax, String head) {
        this.charMaxNum = inCPHMax;
        mEditTExt = IneditText;
        mHead = head;
        suffix = "";
    }

    /**
     * @param IneditText         要过滤的文本
     * @param inCPHMax           车牌输入最大长度
     */
    public CPHLimitWatcher(EditText IneditText, int inCPHMax) {
        this.charMaxNum = inCPHMax;
        mEditTExt = IneditText;
        // With no head or suffix, validation sees only the typed text.
        mHead = "";
        suffix = "";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Empty text, such as after clearing the field, skips all processing and leaves the
        // listener attached.
        int inputLength = editable.length();
        if (inputLength != 0) {
            // Editing the Editable inside afterTextChanged would call this method again, so the
            // watcher stays detached until the edit and the hooks have run.
            mEditTExt.removeTextChangedListener(CPHLimitWatcher.this);
            char lastIn = editable.charAt(inputLength - 1);
            if (inputLength > 0 && inputLength <= charMaxNum) {
                // Only the final character is examined. Typing 'b' at length 3 with a limit of 7
                // turns it into 'B', and since 3 < 7 the trimmed text reaches queryInAndOutCPH.
                if (lastIn != 'o'
                        && lastIn != 'O'
                        && lastIn != 'i'
                        && lastIn != 'I') {
                    //自动大写
                    editable.replace(inputLength - 1, inputLength, String.valueOf(lastIn).toUpperCase());
                    // Read back after the upper-casing so that the checked text includes the
                    // replaced character; the length passed on is the untrimmed one.
                    String tempStr = mEditTExt.getText().toString().trim();
                    int ret = checkCPHValid(tempStr, inputLength);
                    if (ret == 0)
                        onCPHIsvalid(mHead + tempStr + suffix);
                    else if (ret == 1)
                        onCPHIsInvalid(mHead + tempStr + suffix);
                    else if (ret == 2)
                        queryInAndOutCPH(tempStr);
                } else {
                    //删除IO
                    editable.delete(inputLength - 1, inputLength);
                    onLetterIncludeIO();
                }
            } else if (inputLength > charMaxNum) {
                // Every character beyond the limit is dropped.
                editable.delete(charMaxNum, inputLength);
                // Called after the excess has been removed and before the watcher is re-attached.
                overMaxNumChar();
            }
            mEditTExt.addTextChangedListener(CPHLimitWatcher.this);
        }
    }

    /**
     * 车牌非法
     *
     * @param currentCPH
     */
    public void onCPHIsInvalid(String currentCPH) {
    }

    /**
     * 车牌合法
     *
     * @param currentCPH
     */
    public void onCPHIsvalid(String currentCPH) {
    }

    /**
     * 校验车牌编号是否合法
     *
     * @param checkCPH
     * @return 0 合法，1 不合法，2 未输入完全
     */
    private int checkCPHValid(String checkCPH, int lengthOfCPH) {
        // Returns 2 until the typed length reaches the limit, then 0 or 1 from
        // RegexUtil.CheckUpCPH on head + text + suffix. Limits 5, 6 and 7 behave alike, and any
        // limit outside 5 to 8 always yields 1.
        StringBuffer result = new StringBuffer(); // 构造函数用来创建一个新的字符串缓冲区，以便将指定字符串插入。
        //5位
        if (charMaxNum == 5) {
            if (lengthOfCPH < charMaxNum)
                return 2;
            result.append(mHead);
            result.append(checkCPH);
            result.append(suffix);
            String iptCPHStr = result.toString();
            if (RegexUtil.CheckUpCPH(iptCPHStr, false)) {
                return 0;
            } else {
                return 1;
            }
        }
        //6位
        else if (charMaxNum == 6) {
            if (lengthOfCPH < charMaxNum)
                return 2;
            result.append(mHead);
            result.append(checkCPH);
            result.append(suffix);
            String iptCPHStr = result.toString();
            if (RegexUtil.CheckUpCPH(iptCPHStr, false)) {
                return 0;
            } else {
                return 1;
            }
        }
        //7位
        else if (charMaxNum == 7) {
            if (lengthOfCPH < charMaxNum)
                return 2;
            result.append(mHead);
            result.append(checkCPH);
            result.append(suffix);
            String iptCPHStr = result.toString();
            if (RegexUtil.CheckUpCPH(iptCPHStr, false)) {
                return 0;
            } else {
                return 1;
            }
        }
        //8位，输入7位即开始校验
        else if (charMaxNum == 8) {
            // With a limit of 8, checking starts at 7 characters: lengths 7 and 8 are validated,
            // and length 6 gives 2.
            if (lengthOfCPH < charMaxNum - 1)
                return 2;
            result.append(mHead);
            result.append(checkCPH);
            result.append(suffix);
            String iptCPHStr = result.toString();
            if (RegexUtil.CheckUpCPH(iptCPHStr, false)) {
                return 0;
            } else {
                return 1;
            }
        }
        //不做任何处理
        return 1;
    }

    /**
     * 输入了字母I/O
     */
    protected void onLetterIncludeIO() {

    }

    /**
     * 车牌尚未输入完全
     *
     * @param inCPH
     */
    protected void queryInAndOutCPH(String inCPH) {
    }

    /**
     * 超出文本最大长度
     */
    protected void overMaxNumChar() {
    }
}
