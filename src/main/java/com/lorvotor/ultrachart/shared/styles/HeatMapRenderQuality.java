package com.lorvotor.ultrachart.shared.styles;

/**
 * Specified the Quality of a HeatMap.
 *
 */
public class HeatMapRenderQuality {
   /** Specifies no particular render quality. */
   public static final int NONE           = 0;
   /** Specifies a lower quality heat-map chart. */
   public static final int LOW_QAUALITY   = 1;
   /** Specifies a medium quality heatmap chart. */
   public static final int MEDIUM_QUALITY = 2;
   /** Specifies a high quality heat map chart. */
   public static final int HIGH_QUALITY   = 3;
   /** Specifies a super high quality heat map chart. */
   public static final int SUPER_QUALITY  = 4;
}
