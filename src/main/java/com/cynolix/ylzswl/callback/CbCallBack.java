/*
 * Declares a callback that receives a previous boolean checked state and a new int checked value.
 */
package com.cynolix.ylzswl.callback;

public interface CbCallBack {
    void cbLinster(boolean oldChecked, int newChecked);
}
