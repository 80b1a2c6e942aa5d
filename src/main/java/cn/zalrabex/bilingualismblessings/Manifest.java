package cn.zalrabex.bilingualismblessings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Name is the application id followed by ".permission.C2D_MESSAGE".
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "cn.zalrabex.bilingualismblessings.permission.C2D_MESSAGE";
  }
}
