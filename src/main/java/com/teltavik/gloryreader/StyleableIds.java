package com.teltavik.gloryreader;

/**
 * Styleable attribute resource ids.
 */
public final class StyleableIds {
  /**
   * Literal resource id values, kept in this fixed order.
   */
  public static final int[] ATTRS = new int[] {
      2130969161, 2130969162, 2130969163
  };

  public static final int[] EXTRA_ATTRS = new int[] {
      2130969166,
      2130969536
  };
}
