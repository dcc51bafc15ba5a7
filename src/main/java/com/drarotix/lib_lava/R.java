package com.drarotix.lib_lava;

/**
 * Resource IDs.
 */
public final class R {
  private R() {}

  public static final class drawable {

    public static final int content_discard = 0x7f0802a0;
    private drawable() {}

  }

  public static final class string {
    public static final int app_name = 0x7f120424;


    public static final int removeItem = 0x7f1209ee;
    private string() {}

  }
}
