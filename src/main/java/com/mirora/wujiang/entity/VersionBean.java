/*
 * Holds the update-check reply; test must with "1".equals(...), since it is a String.
 */
package com.mirora.wujiang.entity;

/**
 * 检查更新的返回，must为"1"时必须更新
 */
public class VersionBean {

    private String must;

    public String getMust() {
        return must;
    }
}
