// Stand-in for the Hyphenate chat SDK (see com.hyphenate.chat.EMClient): the outcome of a login.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
