package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * appearance for Pie Chart type
 *
 * @invisible
 */
public class PieChartAppearance extends ChartTypeAppearance {
    int dataRowIndex = DefaultConstants.D_PIE_CHART_DATA_ROW;
    int startAngle = 0;
    int breakDistancePercentage = DefaultConstants.D_PIE_CHART_BREAK_DISTANCE;
    boolean breakAllSlices = DefaultConstants.D_PIE_CHART_BREAK_ALL;
    boolean breakAlternatingSlices = DefaultConstants.D_PIE_CHART_BREAK_ALTERNATING;
    boolean breakOthersSlice = false;
    double othersCategoryPercent = DefaultConstants.D_PIE_CHART_OTHERS_PERCENT;
    int pieThickness = DefaultConstants.D_PIE_CHART_THICKNESS;
    boolean labelsOnPie = DefaultConstants.D_PIE_CHART_LABELS_ON_PIE;
    /**
     * Explicit breaks as Points: x is the row and y the column, with x = -1 matching every row.
     * The list stays null until the first breakSlice call, or a copy from an appearance that has one.
     */
    ArrayList breakSlices;
    boolean colorBySlice = true;
    PieLabelAppearance labelAppearance = new PieLabelAppearance();

    /**
     * creates a default PieChartAppearance
     */
    public PieChartAppearance() {
        this(null);
    }

    /**
     * creates a default PieChartAppearance
     */
    public PieChartAppearance(IChartComponent parent) {
        super(parent);
        // Relink the label object so its property changes are reported to this appearance.
        labelAppearance.parentAppearance = this;
    }

    /**
     * creates a PieChartAppearance from colors, a font name and the packed flags built by toFlag
     */
    public PieChartAppearance(Color fillColor, Color fontColor, Color borderColor, String labelFormatString, String fontName, int dataRowIndex, int pieThickness, long flags) {
        // Chain first so the label appearance is linked before its fields are filled in.
        this(null);
        this.dataRowIndex = dataRowIndex;
        // Each field is read with the shift and width that toFlag uses, but values go in directly
        // without the setters' clamping.
        this.startAngle = MiscFunctions.inRange(flags, START_ANGLE, 511);
        this.breakDistancePercentage = MiscFunctions.inRange(flags, BREAK_DIST, 127);
        this.breakAllSlices = MiscFunctions.isSet(flags, BREAK_ALL);
        this.breakAlternatingSlices = MiscFunctions.isSet(flags, BREAK_ALT);
        // The 4-bit field holds whole numbers only, so this value comes back as 0 to 15 with no
        // fraction.
        this.othersCategoryPercent = MiscFunctions.inRange(flags, OTHERS, 15);
        this.breakOthersSlice = MiscFunctions.isSet(flags, BREAK_OTHER);
        this.labelsOnPie = MiscFunctions.isSet(flags, LBL_ON_PIE);
        this.pieThickness = pieThickness;
        labelAppearance.pieLabelStyle = MiscFunctions.inRange(flags, LABL_STYLE, 5);
        labelAppearance.labelLineThickness = MiscFunctions.inRange(flags, LINE_THICK, 7);
        labelAppearance.borderDrawStyle = MiscFunctions.inRange(flags, BORDER_STYLE, 4);
        labelAppearance.borderThickness = MiscFunctions.inRange(flags, BORDER_THICK, 7);
        labelAppearance.labelLines = MiscFunctions.isSet(flags, LINES);
        // A null argument keeps the default that the field already holds.
        if (fillColor != null) labelAppearance.fillColor = fillColor;
        if (borderColor != null) labelAppearance.borderColor = borderColor;
        if (labelFormatString != null) labelAppearance.labelFormatString = labelFormatString;
        labelAppearance.lineStyle = MiscFunctions.inRange(flags, LINE_STYLE, 4);
        if (fontColor != null) labelAppearance.fontColor = fontColor;
        // A null or empty font name keeps the default font, and then the size bits are not read.
        if (fontName != null && fontName.length() > 0) {
            // The size comes from the low 5 bits (shift 0, mask 31), so 0 to 31 points.
            labelAppearance.font = new Font(fontName,
                    (MiscFunctions.isSet(flags, BOLD) ? Font.BOLD : 0) | (MiscFunctions.isSet(flags, ITALIC) ? Font.ITALIC : 0),
                    MiscFunctions.inRange(flags, 0, 31));
        }
    }

    // bit shifts and single-bit masks of the packed flags
    private static final int OTHERS = 8;
    private static final int LINE_THICK = 12;
    private static final int LABL_STYLE = 16;
    private static final int LINE_STYLE = 20;
    private static final int BREAK_DIST = 25;
    private static final int BORDER_THICK = 32;
    private static final int BORDER_STYLE = 35;
    /**
     * With shift 38 and width 9, the angle fills bits 38 to 46, which is why the flags are a long.
     * 511 covers the 0 to 359 range.
     */
    private static final int START_ANGLE = 38; // 9 bits
    /**
     * The single-bit masks fill gaps between the fields: bit 5 (32), 6 (64), 7 (128), 15, 19, 23
     * and 24. LBL_ON_PIE is a mask, unlike BORDER_THICK, which is a shift, though both are 32.
     */
    private static final int LBL_ON_PIE = 32;
    private static final int BOLD = 64;
    private static final int ITALIC = 128;
    private static final int BREAK_ALL = 32768;
    private static final int BREAK_ALT = 524288;
    private static final int LINES = 8388608;
    private static final int BREAK_OTHER = 16777216;

    /**
     * packs the given properties into a single flag value
     */
    public static long toFlag(long breakDistancePercentage, long othersCategoryPercent, long labelLineThickness, long pieLabelStyle, long lineStyle, long borderDrawStyle, long borderThickness, long startAngle, long fontSize, boolean breakAllSlices, boolean breakAlternatingSlices, boolean breakOthersSlice, boolean labelLines, boolean bold, boolean italic, boolean labelsOnPie) {
        // Each field goes in with its width and shift. For example, breakDistancePercentage uses
        // width 127 at shift 25, so 100 fits in 7 bits. Changing a shift here means changing the
        // matching read in the constructor.
        long flags = 0;
        flags |= MiscFunctions.add(breakDistancePercentage, (long) 127, BREAK_DIST);
        flags |= MiscFunctions.add(othersCategoryPercent, (long) 15, OTHERS);
        flags |= MiscFunctions.add(labelLineThickness, (long) 7, LINE_THICK);
        flags |= MiscFunctions.add(pieLabelStyle, (long) 7, LABL_STYLE);
        flags |= MiscFunctions.add(lineStyle, (long) 7, LINE_STYLE);
        flags |= MiscFunctions.add(borderDrawStyle, (long) 7, BORDER_STYLE);
        flags |= MiscFunctions.add(borderThickness, (long) 7, BORDER_THICK);
        flags |= MiscFunctions.add(startAngle, (long) 511, START_ANGLE);
        flags |= MiscFunctions.add(fontSize, (long) 31, 0);
        flags |= MiscFunctions.add(breakAllSlices, BREAK_ALL);
        flags |= MiscFunctions.add(breakAlternatingSlices, BREAK_ALT);
        flags |= MiscFunctions.add(breakOthersSlice, BREAK_OTHER);
        flags |= MiscFunctions.add(labelLines, LINES);
        flags |= MiscFunctions.add(bold, BOLD);
        flags |= MiscFunctions.add(italic, ITALIC);
        flags |= MiscFunctions.add(labelsOnPie, LBL_ON_PIE);
        return flags;
    }

    /**
     * appearance of the pie slice labels
     */
    public PieLabelAppearance getLabels() {
        return labelAppearance;
    }

    // a null value is ignored
    public void setLabels(PieLabelAppearance value) {
        // A null value leaves the current label appearance in place.
        if (value == null) return;
        this.labelAppearance = value;
        labelAppearance.parentAppearance = this;
        updateAll(false, true);
    }

    /**
     * Specifies numeric data row (0-based) whos values will be represented by
     * the slices of a <b>Pie Chart</b>. Values below -1 are set to -1.
     */
    public int getRowIndex() {
        return dataRowIndex;
    }

    public void setRowIndex(int value) {
        // -1 is kept as a valid value. Anything lower becomes -1.
        dataRowIndex = (value < -1) ? -1 : value;
        updateAll(false, true);
    }

    /**
     * Specifies starting angle (0 - 359) in degrees of first slice, measured from horizontal line to the right side of the center of the Pie Chart.
     * Default value is 0.
     */
    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int value) {
        // Wraps the angle into 0 to 359. For example, 725 becomes 5 and -90 becomes 270.
        while (value >= 360)
            value -= 360;
        while (value < 0)
            value += 360;
        this.startAngle = value;
        updateAll(false, true);
    }

    /**
     * Specifies the %-age of Pie's diameter (0 - 100) at which the slices are broken away from the main portion of the <b>Pie Chart</b>.
     */
    public int getBreakDistancePercentage() {
        return breakDistancePercentage;
    }

    /**
     * The 0 to 100 range also fits the 7-bit field in toFlag.
     */
    public void setBreakDistancePercentage(int value) {
        if (value < 0) value = 0;
        if (value > 100) value = 100;
        this.breakDistancePercentage = value;
        updateAll(false, true);
    }

    /**
     * When set to true, the slices corresponding to <b>DataRowIndex</b> are all broken away from the main portion of <b>Pie Chart</b>.
     */
    public boolean getBreakAllSlices() {
        return breakAllSlices;
    }

    public void setBreakAllSlices(boolean value) {
        breakAllSlices = value;
        updateAll(false, true);
    }

    /**
     * Alternate slice break for slices for the <b>Pie Chart</b>.
     */
    public boolean getBreakAlternatingSlices() {
        return breakAlternatingSlices;
    }

    public void setBreakAlternatingSlices(boolean value) {
        breakAlternatingSlices = value;
        updateAll(false, true);
    }

    /**
     * Set this to true if you want Others category slice to be exploded.
     */
    public boolean getBreakOthersSlice() {
        return breakOthersSlice;
    }

    public void setBreakOthersSlice(boolean value) {
        breakOthersSlice = value;
        updateAll(false, true);
    }

    /**
     * Categories with this %-age (0-15) of the whole pie will be displayed together as a single slice labeled <b>Others</b>.
     */
    public double getOthersCategoryPercent() {
        return othersCategoryPercent;
    }

    public void setOthersCategoryPercent(double value) {
        // The clamp keeps the value inside the 4-bit OTHERS field of toFlag (at most 15).
        if (value < 0) value = 0;
        if (value > 15) value = 15;
        this.othersCategoryPercent = value;
        updateAll(false, true);
    }

    /**
     * Specifies whether slice labels are dislayed on top of <b>Pie Chart</b> beneath corresponding slices.
     */
    public boolean getLabelsOnPie() {
        return labelsOnPie;
    }

    public void setLabelsOnPie(boolean value) {
        labelsOnPie = value;
        updateAll(false, true);
    }

    /**
     * allows the selective breaking of the slices for a <b>Pie Chart</b>. <b>Index</b> is the numeric category index (0-based) for slice identification.
     * The column index (0-based) for which slice will be broken away.
     * <param name="columnIndex">an integer specifying the column index of the slice to break</param>
     * <param name="breakIt">boolean value to indicate whether to break (explode) the above indexed <b>Pie Chart</b> slice.</param>
     */
    public void breakSlice(int columnIndex, boolean breakIt) {
        // Uses the row index in effect at call time. If that is -1, the break applies to every
        // row.
        breakSlice(dataRowIndex, columnIndex, breakIt);
    }

    /**
     * allows the selective breaking of the slices for a <b>Pie Chart</b>. <b>Index</b> is the numeric category index (0-based) for slice identification.
     * The row index (0-based) of the slice in the set of rows that are modeled by the <b>Pie Chart</b>.
     * <param name="rowIndex">the row index of the slice to break.</param>
     * <param name="columnIndex">an integer specifying the column index of the slice to break</param>
     * <param name="breakIt">boolean value to indicate whether to break (explode) the above indexed <b>Pie Chart</b> slice.</param>
     */
    public void breakSlice(int rowIndex, int columnIndex, boolean breakIt) {
        // A negative column is ignored and the list is left alone.
        if (columnIndex < 0) {
            return;
        }
        // Every negative row is stored as -1, the "any row" marker that isSliceBroken and
        // getBrokenColumn test for.
        if (rowIndex < 0)
            rowIndex = -1;
        if (breakSlices == null)
            breakSlices = new ArrayList();
        int index = breakSlices.size();
        // The scan runs from the end. On a miss, index ends at -1, so "index >= 0" means found and
        // index is the position of the match.
        while (index-- > 0) {
            Point pt = (Point) breakSlices.get(index);
            if (pt.x == rowIndex && pt.y == columnIndex) {
                // found!
                break;
            }
        }
        // Found and breaking, or not found and unbreaking, is a no-op. This also keeps duplicate
        // points out of the list.
        if ((index >= 0) == breakIt)
            return; // no change
        // Here the match is exact on x, so a -1 entry is only removed by a call whose row is also
        // negative.
        if (breakIt)
            breakSlices.add(new Point(rowIndex, columnIndex));
        else
            breakSlices.remove(index);
        updateAll(false, true);
    }

    /**
     * answers true/false depending on whether a particular column is exploded, given a specific row index.
     * <param name="rowIndex">the row index to retrieve slice(s) explosion for.</param>
     * <param name="columnIndex">the column index of the slice to check whether it is exploded.</param>
     * <returns>boolean value indicating whether slice is broken (true/false).</returns>
     */
    public boolean isSliceBroken(int rowIndex, int columnIndex) {
        // A null list means nothing has been broken explicitly.
        int index = breakSlices == null ? 0 : breakSlices.size();
        while (index-- > 0) {
            Point pt = (Point) breakSlices.get(index);
            // An entry with x = -1 matches any row asked about.
            if ((pt.x < 0 || pt.x == rowIndex) && pt.y == columnIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * the column index of an exploded slice, given the row index.
     * <param name="rowIndex">the row for which the column index of an exploded slice will be retrieved.</param>
     * <returns>the column index of an exploded slice, or -1 if there is none.</returns>
     */
    public int getBrokenColumn(int rowIndex) {
        int index = breakSlices == null ? 0 : breakSlices.size();
        // Scanning from the end returns the most recently added match. Only one column is reported
        // even if several are broken.
        while (index-- > 0) {
            Point pt = (Point) breakSlices.get(index);
            if (pt.x < 0 || pt.x == rowIndex) {
                return pt.y;
            }
        }
        return -1;
    }

    /**
     * collection of the slices that have been explicitly exploded, as (row, column) points.
     */
    public List getOnlyExplicitlyBrokenSlices() {
        // Returns the list itself, not a copy, and null before any break. Changes made through it
        // skip updateAll.
        return breakSlices;
    }

    /**
     * clears all explicitly broken slices. If slices should break, based on other options e.g. breakAllSlices these will remain broken.
     */
    public void breakSliceReset() {
        // Nothing is updated when there was nothing to clear.
        if (breakSlices != null && breakSlices.size() != 0) {
            breakSlices.clear();
            updateAll(false, true);
        }
    }

    /**
     * Specifies the thickness of the <b>Pie Chart</b> slice as a %-age (0-100) of <b>Pie Chart</b> radius.
     */
    public int getPieThickness() {
        return pieThickness;
    }

    public void setPieThickness(int value) {
        if (value < 0) value = 0;
        if (value > 100) value = 100;
        this.pieThickness = value;
        updateAll(false, true);
    }

    /**
     * Specifies whether each slice of the <b>Pie Chart</b> gets its own color.
     * Default value is true.
     */
    public boolean getColorBySlice() {
        return colorBySlice;
    }

    public void setColorBySlice(boolean value) {
        this.colorBySlice = value;
        updateAll(false, true);
    }


    /**
     * @invisible
     */
    public boolean shouldSerialize() {
        // Each test compares against the field's initial value. Keep them in step with the field
        // initializers, including startAngle 0 and colorBySlice true.
        return (breakAllSlices != DefaultConstants.D_PIE_CHART_BREAK_ALL)
                || (breakAlternatingSlices != DefaultConstants.D_PIE_CHART_BREAK_ALTERNATING)
                || (breakDistancePercentage != DefaultConstants.D_PIE_CHART_BREAK_DISTANCE)
                || breakOthersSlice
                || (dataRowIndex != DefaultConstants.D_PIE_CHART_DATA_ROW)
                || labelAppearance.shouldSerialize()
                || (othersCategoryPercent != DefaultConstants.D_PIE_CHART_OTHERS_PERCENT)
                || (pieThickness != DefaultConstants.D_PIE_CHART_THICKNESS)
                || (labelsOnPie != DefaultConstants.D_PIE_CHART_LABELS_ON_PIE)
                || (startAngle != 0)
                || (colorBySlice != true);
    }

    public String getFormatString() {
        // Labels cover styles 0 to 5. NONE yields an empty string, so no text is formatted.
        switch (labelAppearance.pieLabelStyle) {
            case PieLabelAppearance.NONE:
                return "";
            case PieLabelAppearance.PERCENT_VALUE:
                return DefaultConstants.D_PIE_CHART_PERCENT_VALUE;
            case PieLabelAppearance.DATA_VALUE:
                return DefaultConstants.D_PIE_CHART_DATA_VALUE;
            case PieLabelAppearance.ITEM_LABEL:
                return DefaultConstants.D_PIE_CHART_ITEM_LABEL;
            case PieLabelAppearance.LABEL_AND_PERCENT:
                return DefaultConstants.D_PIE_CHART_LABEL_AND_PERCENT;
            // Out-of-range styles are handled as CUSTOM.
            default:
            case PieLabelAppearance.CUSTOM:
                String customFormat = labelAppearance.labelFormatString;
                // A null or empty custom string falls back to the percent format.
                if (customFormat != null && customFormat.length() > 0)
                    return customFormat;
                return DefaultConstants.D_PIE_CHART_PERCENT_VALUE;
        }
    }

    /**
     * @invisible
     */
    public void copy(Object source) {
        if (source == null) return;
        if (!(source instanceof PieChartAppearance)) return;
        PieChartAppearance other = (PieChartAppearance) source;
        // This comparison must run before the assignments below, because they overwrite the values
        // it reads.
        if (this.dataRowIndex != other.dataRowIndex || this.startAngle != other.startAngle || this.labelsOnPie != other.labelsOnPie || this.labelAppearance.lineStyle != other.labelAppearance.lineStyle || this.labelAppearance.pieLabelStyle != other.labelAppearance.pieLabelStyle || this.labelAppearance.labelLineThickness != other.labelAppearance.labelLineThickness || this.labelAppearance.borderDrawStyle != other.labelAppearance.borderDrawStyle || this.labelAppearance.borderThickness != other.labelAppearance.borderThickness || this.labelAppearance.labelLines != other.labelAppearance.labelLines || !MiscFunctions.equals(this.labelAppearance.fontColor, other.labelAppearance.fontColor) || !MiscFunctions.equals(this.labelAppearance.font, other.labelAppearance.font) || !MiscFunctions.equals(this.labelAppearance.borderColor, other.labelAppearance.borderColor) || !MiscFunctions.equals(this.labelAppearance.fillColor, other.labelAppearance.fillColor) || !MiscFunctions.equals(this.labelAppearance.labelFormatString, other.labelAppearance.labelFormatString) || this.breakDistancePercentage != other.breakDistancePercentage || this.breakAllSlices != other.breakAllSlices || this.breakOthersSlice != other.breakOthersSlice || this.breakAlternatingSlices != other.breakAlternatingSlices || this.othersCategoryPercent != other.othersCategoryPercent || this.pieThickness != other.pieThickness || this.colorBySlice != other.colorBySlice || !MiscFunctions.equals(this.breakSlices, other.breakSlices)) {
            dirty = true;
        }
        this.dataRowIndex = other.dataRowIndex;
        this.startAngle = other.startAngle;
        this.labelsOnPie = other.labelsOnPie;
        this.breakDistancePercentage = other.breakDistancePercentage;
        this.breakAllSlices = other.breakAllSlices;
        this.breakAlternatingSlices = other.breakAlternatingSlices;
        this.othersCategoryPercent = other.othersCategoryPercent;
        this.breakOthersSlice = other.breakOthersSlice;
        this.pieThickness = other.pieThickness;
        // A list of its own, so later breaks on either appearance do not reach the other.
        this.breakSlices = other.breakSlices == null ? null : new ArrayList(other.breakSlices);

        // Copies into the existing label object, so its link to this appearance stays intact.
        this.labelAppearance.pieLabelStyle = other.labelAppearance.pieLabelStyle;
        this.labelAppearance.labelLineThickness = other.labelAppearance.labelLineThickness;
        this.labelAppearance.borderDrawStyle = other.labelAppearance.borderDrawStyle;
        this.labelAppearance.borderThickness = other.labelAppearance.borderThickness;
        this.labelAppearance.labelLines = other.labelAppearance.labelLines;
        Color c = other.labelAppearance.fillColor;
        // A new Color so the two appearances do not share the instance. The alpha is kept.
        if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        this.labelAppearance.fillColor = c;
        c = other.labelAppearance.borderColor;
        if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        this.labelAppearance.borderColor = c;
        this.labelAppearance.labelFormatString = other.labelAppearance.labelFormatString;
        this.labelAppearance.lineStyle = other.labelAppearance.lineStyle;
        c = other.labelAppearance.fontColor;
        if (c != null) c = new Color(c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
        this.labelAppearance.fontColor = c;
        Font f = other.labelAppearance.font;
        // Rebuilt from name, style and size only. Any other font attributes are not carried over.
        if (f != null) f = new Font(f.getName(), f.getStyle(), f.getSize());
        this.labelAppearance.font = f;
        this.colorBySlice = other.colorBySlice;

        if (dirty) updateAll(false, true);
    }

}
