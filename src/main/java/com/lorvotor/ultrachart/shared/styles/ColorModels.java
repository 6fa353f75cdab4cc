package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the color model for displaying chart colors.
 *
 */
public class ColorModels {
   /** Select color using linear range. */
   public static final int LINEAR_RANGE   = 0;
   /** Select color using random linear interpolation. */
   public static final int LINEAR_RANDOM  = 1;
   /** Select color using random range values. */
   public static final int PURE_RANDOM    = 2;
   /** Specifies a unique color for every term. */
   public static final int WIREFRAME      = 3;
   /** Select a set of custom colors using linear range. */
   public static final int CUSTOM_LINEAR  = 4;
   /** Select a set of custom colors using random range values. */
   public static final int CUSTOM_RANDOM  = 5;
}
