/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.aldelio.win;

public  final class Manifest {
  public  static final class permission {
    public static final String C2D_MESSAGE="com.scratch.to.win.permission.C2D_MESSAGE";
  }
}
