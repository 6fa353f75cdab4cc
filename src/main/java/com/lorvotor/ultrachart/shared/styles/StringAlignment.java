package com.lorvotor.ultrachart.shared.styles;

/**
 * Sets the alignment of the string.
 *
 */
public class StringAlignment {
   /** Specifies that the string is center aligned. */
   public static final int CENTER = 0;

   /** Specifies that the string is far aligned. */
   public static final int FAR = 1;

   /** Specifies that the string is near aligned. */
   public static final int NEAR = 2;  
}
