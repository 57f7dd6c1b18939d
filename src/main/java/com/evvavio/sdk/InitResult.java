package com.evvavio.sdk;

/** 初始化结果 */
public class InitResult {
}
