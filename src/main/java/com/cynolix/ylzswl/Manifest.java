/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.cynolix.ylzswl;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.cynolix.ylzswl.permission.JPUSH_MESSAGE";
  }
}
