/*
 * Declares a single-method callback that hands an int position to its implementer.
 */
package com.cynolix.ylzswl.callback;

/**
 * 传数据
 */
public interface CallBack {
    void linster(int pos);
}
