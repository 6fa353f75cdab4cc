package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifed the Stacking style for the chart elements.
 *
 */
public class StackStyle {
   /**
    * Specifies the elements to be stacked according to their actual values.
    */
   public static final int NORMAL   = 0;
   /**
    * Specifies 100% stacking for the elements.
    */
   public static final int COMPLETE = 1;
}
