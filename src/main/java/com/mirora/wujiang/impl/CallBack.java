/*
 * Declares a one-method callback that passes a single string back to its caller.
 */
package com.mirora.wujiang.impl;

public interface CallBack {
    public void callBack(String s);
}
