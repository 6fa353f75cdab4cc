package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the style of a chart.
 *
 */
public class ChartType {
   /** Specifies a column chart. */
   public static final int COLUMN_CHART           = 0;
   /** Specifies a bar chart. */
   public static final int BAR_CHART              = 1;
   /** Specifies an area chart. */
   public static final int AREA_CHART             = 2;
   /** Specifies a line chart. */
   public static final int LINE_CHART             = 3;
   /** Specifies a pie chart. */
   public static final int PIE_CHART              = 4;
   /** Specifies a bubble chart. */
   public static final int BUBBLE_CHART           = 5;
   /** Specifies an x/y scatter chart. */
   public static final int SCATTER_CHART          = 6;
   /** Specifies a two-dimensional heat-map chart. */
   public static final int HEAT_MAP_CHART         = 7;
   /** Specifies a three-dimensional bar chart. */
   public static final int BAR_CHART_3D           = 8;
   /** Specifies a three-dimensional column chart. */
   public static final int COLUMN_CHART_3D        = 9;
   /** Specifies a three-dimensional area chart. */
   public static final int AREA_CHART_3D          = 10;
   /** Specifies a three-dimensional line chart. */
   public static final int LINE_CHART_3D          = 11;
   /** Specifies a three-dimensional heat-map chart. */
   public static final int HEAT_MAP_CHART_3D      = 12;
   /** Specifies a three-dimensional pie chart. */
   public static final int PIE_CHART_3D           = 13;
   /** Specifies a candle chart. */
   public static final int CANDLE_CHART           = 14;
   /** Specifies a stacked bar chart. */
   public static final int STACK_BAR_CHART        = 15;
   /** Specifies a stacked column chart. */
   public static final int STACK_COLUMN_CHART     = 16;
   /** Specifies a three-dimensional stacked column chart. */
   public static final int STACK_COLUMN_CHART_3D  = 17;
   /** Specifies a three-dimensional stacked bar chart. */
   public static final int STACK_BAR_CHART_3D     = 18;
   
   /**
    * Returns whether the given chart is a part of the
    * "3D Charts" section.
    *
    * @param chartType Chart type.
    * @return True if the chart type is a part of the 3D chart family.
    */
   public static boolean is3D(int chartType) {
      // Values 8 to 13 and everything from 17 upward count as 3D, so 14 to 16 are 2D. Any value
      // above 18 also returns true, e.g. 99, while negative values return false. A new constant
      // added after 18 is treated as 3D unless this test changes.
      return (chartType >= BAR_CHART_3D && chartType <= PIE_CHART_3D) || chartType >= STACK_COLUMN_CHART_3D;
   }
   
   /**
    * Return number of entries in this class.
    */
   public static int size() {
      // Equals the number of constants, 0 to 18, and must be raised whenever a chart type is
      // added.
      return 19;
   }
}
