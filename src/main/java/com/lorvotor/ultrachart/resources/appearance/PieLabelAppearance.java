package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * Pie Chart labels properties
 *
 * @invisible
 */
public class PieLabelAppearance extends com.lorvotor.ultrachart.resources.appearance.AppearanceHelper {
    /**
     * Label styles 0 to 5, the range setFormat produces and getFormatString switches on.
     */
    final static public int NONE = 0;
    final static public int PERCENT_VALUE = 1;
    final static public int DATA_VALUE = 2;
    final static public int ITEM_LABEL = 3;
    final static public int LABEL_AND_PERCENT = 4;
    final static public int CUSTOM = 5;
    String labelFormatString = DefaultConstants.D_PIE_CHART_PERCENT_VALUE;
    int lineStyle = 0;
    Font font = DefaultConstants.D_TEXT_FONT;
    Color fontColor = DefaultConstants.D_TEXT_COLOR;
    Color borderColor = DefaultConstants.D_PIE_CHART_BORDER_COLOR;
    // dflt is null
    Color fillColor = null;
    /**
     * CUSTOM together with the percent format string as the default renders the same as
     * PERCENT_VALUE until either one changes.
     */
    int pieLabelStyle = CUSTOM;
    int labelLineThickness = 1;
    int borderDrawStyle = 0;
    int borderThickness = 0;
    boolean labelLines = true;

    public int getFormat() {
        return pieLabelStyle;
    }

    public void setFormat(int value) {
        // Masking first makes negatives non-negative, then % 6 keeps 0 to 5. For example, 6 gives
        // 0, 7 gives 1 and -1 gives 7, then 1.
        value &= 7;
        value %= 6;
        pieLabelStyle = value;
        updateParentProperty();
    }

    /**
     * Specifies the custom format of slice labels for a <b>Pie Chart</b>, used with the CUSTOM label style.
     */
    public String getFormatString() {
        return labelFormatString;
    }

    public void setFormatString(String value) {
        labelFormatString = value;
        updateParentProperty();
    }

    /**
     * True if leader lines connecting the slice labels to <b>Pie Chart</b> are drawn.
     * Default value is true.
     */
    public boolean getLeaderLinesVisible() {
        return labelLines;
    }

    public void setLeaderLinesVisible(boolean value) {
        labelLines = value;
        updateParentProperty();
    }

    /**
     * Specifies the thickness of the leader lines connecting slice labels of the <b>Pie Chart</b>.
     * Default value is 1.
     */
    public int getLeaderLineThickness() {
        return labelLineThickness;
    }

    public void setLeaderLineThickness(int value) {
        if (value > DefaultConstants.D_LINE_THICKNESS_MAX) value = DefaultConstants.D_LINE_THICKNESS_MAX;
        labelLineThickness = value;
        updateParentProperty();
    }

    /**
     * Specifies font description, including font name, font size and style.
     */
    public Font getFont() {
        return font;
    }

    public void setFont(Font value) {
        font = value;
        updateParentProperty();
    }

    /**
     * Specifies text color for <b>Pie Chart</b> labels.
     */
    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color value) {
        fontColor = value;
        updateParentProperty();
    }

    /**
     * Specifies the drawing style of the leader lines of <b>Pie Chart</b> labels.
     */
    public int getLeaderDrawStyle() {
        return lineStyle;
    }

    public void setLeaderDrawStyle(int value) {
        lineStyle = value;
        updateParentProperty();
    }

    /**
     * Specifies the <color>Color of the border</color> around <b>Pie Chart</b> labels.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color value) {
        borderColor = value;
        updateParentProperty();
    }

    /**
     * Specifies the <color>Color of the background</color> around <b>Pie Chart</b> labels.
     */
    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color value) {
        fillColor = value;
        updateParentProperty();
    }


    /**
     * Specifies the border thickness for <b>Pie Chart</b> labels. Default is 0.
     */
    public int getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(int value) {
        if (value < 0) value = 0;
        if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
            value = DefaultConstants.D_LINE_THICKNESS_MAX;
        borderThickness = value;
        updateParentProperty();
    }

    /**
     * Border drawing style for labels of <b>Pie Chart</b> (if any).
     * Default value is 0.
     */
    public int getBorderDrawStyle() {
        return borderDrawStyle;
    }

    public void setBorderDrawStyle(int value) {
        // Same folding into 0 to 4. For example, 5 gives 0 and 7 gives 2.
        value &= 7;
        value %= 5;
        borderDrawStyle = value;
        updateParentProperty();
    }

    public boolean shouldSerialize() {
        // Every comparison must match the field initializers above. For fillColor, whose default
        // is null, any color counts as a change.
        return !MiscFunctions.equals(borderColor, DefaultConstants.D_PIE_CHART_BORDER_COLOR) || fillColor != null || !MiscFunctions.equals(font, DefaultConstants.D_TEXT_FONT) || !MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR) || !MiscFunctions.equals(labelFormatString, DefaultConstants.D_PIE_CHART_PERCENT_VALUE) || (pieLabelStyle != CUSTOM) || (borderDrawStyle != 0) || (borderThickness != 0) || (lineStyle != 0) || labelLines != true || labelLineThickness != 1;
    }
}
