/*
 * Each name's index is the pay type sent to the server, so reordering changes the codes.
 */
package com.braveren.android.sdk.util;

/** The pay types' names; a type is its index here. 0 and 1 pay through Alipay, 4 to 6 with a card. */
public class PayTypes {

    public static final String[] types = {
            "支付宝快捷支付", "支付宝网页支付", "储蓄卡", "信用卡", "移动卡", "联通卡", "盛大卡", "人工充值"
    };
}
