/*
 * Reuses the parent screen with reversed texts and endpoint.
 */
package com.mirora.wujiang.activity;

/**
 * 陌豆兑换陌米
 */
public class ExchangemmActivity extends ExchangemdActivity {

    public ExchangemmActivity() {
        super("兑换陌米", "1陌豆=1陌米", "请输入兑换的陌豆数量", "exchangeMoMi");
    }
}
