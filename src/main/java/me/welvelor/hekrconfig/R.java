package me.welvelor.hekrconfig;

/** Application resources (strings, colors, etc.) */
public final class R {
  public static final class string {
    public static final int app_name = 2131298164;
  }
}
