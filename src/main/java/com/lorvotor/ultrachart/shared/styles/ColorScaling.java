package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies a ColorScaling mode.
 */
public class ColorScaling {
   /** Sets constant match color to the chart elements. */
   public static final int NONE        = 0;
   /** Sets match colors to increase as the cartesian space increases. */
   public static final int INCREASING  = 1;
   /** Sets match colors to decrease as the cartesian space increases. */
   public static final int DECREASING  = 2;
   /** Sets match colors to oscilate as the cartesian space increases. */
   public static final int OSCILATING  = 3;
   /** Sets random match colors regardless of cartesian space. */
   public static final int RANDOM      = 4;
}
