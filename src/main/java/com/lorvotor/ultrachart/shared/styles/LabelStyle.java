package com.lorvotor.ultrachart.shared.styles;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * Specifies the properties to customize text rendering.
 */
public class LabelStyle { 
  /**
   * These defaults apply only to the no-argument constructor. The four-argument constructor
   * replaces font, color and alignment but leaves wrap, clip, best fit and orientation at these
   * values.
   */
  private Font font=DefaultConstants.D_TEXT_FONT;
  private Color fontColor=DefaultConstants.D_TEXT_COLOR;
  private boolean wrapText=false;
  private boolean clipText=false;
  private boolean fontSizeBestFit = false;
  private int horizontalAlign=DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
  private int verticalAlign=DefaultConstants.D_TEXT_VERTICAL_ALIGN;
  private int orientation=0;


  /**
   * Constructor.
   */
  public LabelStyle() {
    //Empty constructor
  	
  }


  /**
   * Constructor.
   *
   * @param font The font to use.
   * @param fontColor The font color to use.
   * @param horizontalAlign The horizontal alignment to use.
   * @param verticalAlign The vertical alignment to use.
   */
  public LabelStyle(Font font, Color fontColor, int horizontalAlign, int verticalAlign) {
    this.font = font;
    this.fontColor = fontColor;
    // Masking keeps alignment in 0 to 3, e.g. 5 & 3 = 1 (FAR) and -1 & 3 = 3. StringAlignment
    // defines only 0 to 2.
    this.horizontalAlign = horizontalAlign & 0x3;
    this.verticalAlign = verticalAlign & 0x3;
  }

  /**
   * Constructor.
   *
   * @param font The font to use.
   * @param fontColor The font color to use.
   * @param wrapText Whether to wrap the text to the defined bounds.
   * @param clipText Whether to clip the text to the defined bounds.
   * @param fontSizeBestFit Whether to assign the maximum font size.
   * @param horizontalAlign The horizontal alignment to use.
   * @param verticalAlign The vertical alignment to use.
   * @param orientation The orientation to use.
   */
  public LabelStyle(Font font, Color fontColor, boolean wrapText, boolean clipText, boolean fontSizeBestFit, int horizontalAlign, int verticalAlign, int orientation) {
    // Assign public property values.
    this.font = font;
    this.fontColor = fontColor;
    this.wrapText = wrapText;
    this.clipText = clipText;
    this.fontSizeBestFit = fontSizeBestFit;
    this.horizontalAlign = horizontalAlign & 0x3;
    this.verticalAlign = verticalAlign & 0x3;
    // Masking then taking the remainder keeps orientation in 0 to 2, matching TextOrientation. For
    // example 3 becomes 0, 5 becomes 1, and -1 becomes 3 % 3 = 0.
    this.orientation = (orientation & 0x3) % 3;
  }
  
 
  /**
   * Creates a new LabelStyle instance as a copy of this instance.
   *
   * @return The cloned LabelStyle.
   */
  public LabelStyle copy() {
    // Going through the masking constructor leaves values unchanged, because stored values are
    // already in range. Font and Color are shared, not duplicated. AWT Font and Color are
    // immutable, so sharing them is harmless.
    return new LabelStyle(
        font, 
        fontColor, 
        wrapText,
        clipText, 
        fontSizeBestFit,
        horizontalAlign,
        verticalAlign,
        orientation
     );
  }
  
  
  /**
   * Copies the properties of the specified instance into this instance.
   *
   */
  public void copy(LabelStyle source) {
    // Take over the source's properties.
    this.font = source.font;
    // A null source throws NullPointerException. Fields are copied without masking because the
    // source already holds reduced values.
    this.fontColor = source.fontColor;
    this.wrapText = source.wrapText;
    this.clipText = source.clipText;
    this.fontSizeBestFit = source.fontSizeBestFit;
    this.horizontalAlign = source.horizontalAlign;
    this.verticalAlign = source.verticalAlign;
    this.orientation = source.orientation;
  }


  /**
   * Gets the font to use to display this axis' labels.
   *
   * @return The font to use in the text font.
   */
  public Font getFont() {
    return this.font;
  }

  /**
   * Sets the font to use to display this axis' labels.
   *
   * @param font The font to use in the text.
   */
  public void setFont(Font font) {
    // No null check is made, so a null font is stored as given.
    this.font = font;
  }

  /**
   * Get the display color for the style's text.
   *
   * @return The text color.
   */
  public Color getFontColor() {
    return this.fontColor;
  }

  /**
   * Set the display color for the style's text.
   *
   * @param fontColor The new text color.
   */
  public void setFontColor(Color fontColor) {
    this.fontColor = fontColor;
  }

  /**
   * Returns whether text that overflows the associated label's bounding
   * box should wrap to a new line within the bounds.
   *
   * @return True if text should wrap to within the bounds; otherwise false.
   * 
   */
  public boolean getWrapText() {
    return this.wrapText;
  }

  /**
   * Sets whether text that overflows the associated label's bounding
   * box should wrap to a new line within the bounds.
   *
   * @param wrapText True if text should wrap to within the bounds; otherwise false.
   * 
   */
  public void setWrapText(boolean wrapText) {
    this.wrapText = wrapText;
  }

  /**
   * Get the horizontal alignment of the style's text.
   *
   * @return The text horizontal alignment. The value is one of
   *   StringAlignment.NEAR,StringAlignment.FAR, or
   *   StringAlignment.CENTER.
   */
  public int getHorizontalAlign() {
    return horizontalAlign;
  }

  /**
   * Set the horizontal alignment of the style's text.
   *
   * @param horizontalAlign The new text horizontal alignment. The
   *   value is one of StringAlignment.NEAR,
   *   StringAlignment.FAR, or StringAlignment.CENTER.
   */
  public void setHorizontalAlign(int horizontalAlign) {
    // The same 0 to 3 mask as the constructors, so a getter never returns a value outside that
    // range.
    this.horizontalAlign = horizontalAlign & 0x3;
  }

  /**
   * Get the vertical alignment of the style's text.
   *
   * @return The vertical horizontal alignment. The value is one of
   *   StringAlignment.NEAR,StringAlignment.FAR, or
   *   StringAlignment.CENTER.
   */
  public int getVerticalAlign() {
    return this.verticalAlign;
  }

  /**
   * Set the vertical alignment of the style's text.
   *
   * @param verticalAlign The new vertical text alignment. The value
   *   is one of StringAlignment.NEAR,
   *   StringAlignment.FAR, or StringAlignment.CENTER.
   */
  public void setVerticalAlign(int verticalAlign) {
    // The same 0 to 3 mask as the constructors.
    this.verticalAlign = verticalAlign & 0x3;
  }

  /**
   * Returns whether the text should be displayed incompletely, as
   * it was cut off. If false, the text will always be made to
   * fit the specified bounds by whatever means are required (i.e.,
   * applying a different font size, word-breaking, line-breaking, etc.).
   *
   * @return Whether the text should be displayed cutted off at
   *   its bounds.
   */
  public boolean getClipText() {
    return this.clipText;
  }

  /**
   * Sets whether the text should be displayed incompletely, as
   * it was cut off. If this is false, the text will always be made to
   * fit the specified bounds by whatever means are required (i.e.,
   * applying a different font size, word-breaking, line-breaking, etc.).
   *
   * @param clipText Whether the text should be displayed cutted off at
   *   its bounds.
   */
  public void setClipText(boolean clipText) {
    this.clipText = clipText;
  }

  /**
   * Get the orientation for the style's text.
   *
   * @return The text orientation.
   */
  public int getOrientation() {
    return orientation;
  }

  /**
   * Set the orientation for the style's text.
   *
   * @param orientation An integer representing the new text orientation.
   */
  public void setOrientation(int orientation) {
    // The same reduction as the constructor, so stored orientation is always 0, 1 or 2.
    this.orientation = (orientation & 0x3) % 3;
  }

  /**
   * Returns whether the maximum font size should be used.
   *
   * @return Whether the maximum font size should be used.
   */
  public boolean getFontSizeBestFit() {
    return this.fontSizeBestFit;
  }

  /**
   * Sets whether the maximum font size should be used.
   *
   * @param fontSizeBestFit Whether the maximum font size should be used.
   */
  public void setFontSizeBestFit(boolean fontSizeBestFit) {
    this.fontSizeBestFit = fontSizeBestFit;
  }
 
}
