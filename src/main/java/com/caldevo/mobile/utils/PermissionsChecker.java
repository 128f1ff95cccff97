package com.caldevo.mobile.utils;

/**
 * 权限检查（MainActivity 只声明了该类型的字段，没有调用任何方法）
 */
public class PermissionsChecker {
}
