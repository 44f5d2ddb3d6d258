// Stand-in for Matisse (com.zhihu.matisse.internal.entity.CaptureStrategy): the device's picker does its own capture.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
