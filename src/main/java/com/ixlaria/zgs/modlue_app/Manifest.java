package com.ixlaria.zgs.modlue_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Built from the application ID, so renaming that ID changes this permission string.
     */
    public static final String JPUSH_MESSAGE = "com.licai.android.zdjf.permission.JPUSH_MESSAGE";
  }
}
