/*
 * Declares a callback that reports an item position together with an int isDefault value.
 */
package com.cynolix.ylzswl.callback;

public interface ItemCallBack {
    void itemLinster(int position, int isDefault);
}
