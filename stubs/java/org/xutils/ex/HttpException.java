// Stand-in for xUtils 3 (org.xutils), written for this project: an HTTP status of 300 or more.
package org.xutils.ex;

public class HttpException extends Exception {

    private final int code;
    private final String result;

    public HttpException(int code, String result) {
        super("HTTP " + code);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
