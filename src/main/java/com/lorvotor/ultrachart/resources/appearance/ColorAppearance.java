/*
 * Holds a chart's color settings: color model, scaling style and depth, start, end and outline
 * colors, alpha, a custom palette, packed 3D shadow values and several switches. Most setters
 * store the new value, set dirty and call updateAll(false, true), and many first return when the
 * value is unchanged. getRandomColors and getRandomScales fill NUM-entry arrays lazily and cache
 * them, and some setters drop those caches so the next call rebuilds them. toFlag packs settings
 * into one int, and the four-argument constructor reads its props back through the same private
 * constants.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.util.Random;

/**
 * Class for defining data colors and color scaling for Ultra Chart control.
 */
public class ColorAppearance extends ChartAppearance
{
	/**
	 * Color model values; getRandomColors only tells MODEL_PURE_RANDOM apart from the rest.
	 */
	public static final int MODEL_LINEAR_RANGE       = 0;
	public static final int MODEL_LINEAR_RANDOM      = 1;
	public static final int MODEL_PURE_RANDOM        = 2;
	public static final int MODEL_WIREFRAME          = 3;
	public static final int MODEL_CUSTOM_LINEAR      = 4;
	public static final int MODEL_CUSTOM_RANDOM      = 5;

	// Color scaling styles
	public static final int SCALE_NONE               = 0;
	public static final int SCALE_INCREASING   		 = 1;
	public static final int SCALE_DECREASING       	 = 2;
	public static final int SCALE_OSCILATING		 = 3;
	public static final int SCALE_RANDOM         	 = 4;

	// Color scaling depth levels
	public static final int SCALE_DEPTH_SLIGHT       = 0;
	/**
	 * setScalingDepth masks with 3, keeping depth within SCALE_DEPTH_SLIGHT to
	 * SCALE_DEPTH_LARGEST.
	 */
	public static final int SCALE_DEPTH_NORMAL       = 1;
	public static final int SCALE_DEPTH_LARGE        = 2;
	public static final int SCALE_DEPTH_LARGEST      = 3;

	int colorModel = DefaultConstants.D_COLOR_MODEL;
	int colorScaling = DefaultConstants.D_COLOR_SCALE;
	Color colorStart = DefaultConstants.D_COLOR_START;
	Color colorEnd = DefaultConstants.D_COLOR_END;
	Color outlineColor = DefaultConstants.D_COLOR_OUTLINE;
	boolean outline = true;
	boolean grayscale = false;
	int alpha = DefaultConstants.D_COLOR_ALPHA;

	boolean colorByRow = DefaultConstants.D_COLOR_BY_ROW;
	boolean antialias = DefaultConstants.D_COLOR_ANTIALIAS;

	Color[] nullPalette = new Color[] { Color.cyan, Color.pink, Color.green, Color.magenta };
	int depth = DefaultConstants.D_COLOR_SCALE_DEPTH;
	/**
	 * Packed by setShadows3D; copy transfers it but leaves it out of the dirty comparison.
	 */
	public int shadows3D = DefaultConstants.D_COLOR_SHADOWS;
	/**
	 * These transient fields are skipped by Java serialization; the two random arrays are rebuilt
	 * on demand whenever they are null.
	 */
	transient Color[] palette;
	transient int[] randomColors;
	transient int[] randomScales;
	/**
	 * Length of both random arrays and the number of steps between the start and end colors.
	 */
	static transient int NUM = 20;

	private final static int SCALE			= 4;
	private final static int ALPHA			= 8;
	private final static int DEPTH			= 20;
	private final static int SHADOWS		= 24;
	/**
	 * GRAY, COLOR_BY_ROW, OUTLINE and ANTIALIAS are single bits 16 to 19, tested with isSet and
	 * set with the two-argument add; the numeric constants above go in as the third argument of
	 * add and inRange.
	 */
	private final static int GRAY			= 0x0000000000010000;

	private final static int COLOR_BY_ROW	= 0x0000000000020000;
	private final static int OUTLINE		= 0x0000000000040000;
	private final static int ANTIALIAS		= 0x0000000000080000;

public ColorAppearance()
{
	this(null);
}

/**
 * Alternate constructor for setting color properties.
 *
 * @param colorStart Starting color
 * @param colorEnd Ending color
 * @param outlineColor Outline color
 * @param props Special flags
 */
public ColorAppearance(Color colorStart, Color colorEnd, Color outlineColor, int props)
{
	this(null);

	// Every setting is read from props through the same constants toFlag uses; shadows3D is not
	// read and keeps its default.
	colorModel = MiscFunctions.inRange(props, 0, MODEL_CUSTOM_RANDOM);
	colorScaling = MiscFunctions.inRange(props, SCALE, SCALE_RANDOM);
	outline = MiscFunctions.isSet(props, OUTLINE);
	grayscale = MiscFunctions.isSet(props, GRAY);

	colorByRow = MiscFunctions.isSet(props, COLOR_BY_ROW);
	antialias = MiscFunctions.isSet(props, ANTIALIAS);

	alpha = MiscFunctions.inRange(props, ALPHA, 0xFF);
	depth = MiscFunctions.inRange(props, DEPTH, SCALE_DEPTH_LARGEST);

	// A null start keeps the default start color, which getRandomColors needs; null end and
	// outline colors are stored as given.
	if (colorStart != null)
		this.colorStart = colorStart;
	this.colorEnd = colorEnd;
	this.outlineColor = outlineColor;
}

public static int toFlag(int colorModel, int scaleStyle, int depthLevel, int alpha,
	boolean outline, boolean grayscale,
	boolean colorByRow, boolean antiAlias, int shadows)
{
	// Masks passed to add are 7 for model, scale and shadows, 0xFF for alpha and 3 for depth;
	// colorModel uses 0 as the third argument.
	return MiscFunctions.add(colorModel, 7, 0)
		| MiscFunctions.add(scaleStyle, 7, SCALE)
		| MiscFunctions.add(alpha, 0xFF, ALPHA)
		| MiscFunctions.add(depthLevel, SCALE_DEPTH_LARGEST, DEPTH)
		| MiscFunctions.add(outline, OUTLINE )
		| MiscFunctions.add(grayscale, GRAY )
		| MiscFunctions.add(colorByRow, COLOR_BY_ROW )
		| MiscFunctions.add(antiAlias, ANTIALIAS)
		| MiscFunctions.add(shadows, 7, SHADOWS);

}

public ColorAppearance(IChartComponent parent)
{
	super(parent);
	// All three constructors reach this one, so every new instance starts dirty.
	this.dirty = true;
}

public void setShadows3D(int view3D, int view2D, int column3D, int column2D, int bar3D, int bar2D, int area, int line)
{
	// Each argument is offset by 5 before packing, so -5 goes in as 0 and 10 as 15; the third
	// argument steps by 4 from 0 to 28, giving eight fields.
	shadows3D = MiscFunctions.add(view3D+5, 0xF, 0)
		| MiscFunctions.add(view2D+5, 0xF, 4)
		| MiscFunctions.add(column3D+5, 0xF, 8)
		| MiscFunctions.add(column2D+5, 0xF, 12)
		| MiscFunctions.add(bar3D+5, 0xF, 16)
		| MiscFunctions.add(bar2D+5, 0xF, 20)
		| MiscFunctions.add(area+5, 0xF, 24)
		| MiscFunctions.add(line+5, 0xF, 28);

	// Calls updateAll without setting dirty, unlike the other setters.
	updateAll(false, true);
}

public int getModelStyle()
{
	return colorModel;
}

public void setModelStyle(int value)
{
	colorModel = MiscFunctions.inRange(value, 0, MODEL_CUSTOM_RANDOM);

	dirty = true;
	// The model decides how getRandomColors fills its cache, so the cache is dropped.
	randomColors = null;

	updateAll(false, true);
}

public boolean getColorByRow()
{
	return colorByRow;
}

public void setColorByRow(boolean value)
{
	if (colorByRow == value)
		return;

	colorByRow = value;

	dirty = true;
	updateAll(false, true);
}

public boolean getAntialias()
{
	return antialias;
}

public void setAntialias(boolean value)
{
	if (antialias == value)
		return;

	antialias = value;
	dirty = true;

	updateAll(false, true);
}

public boolean getOutline()
{
	return outline;
}

public void setOutline(boolean value)
{
	if (outline == value)
		return;

	outline = value;
	dirty = true;
	updateAll(false, true);
}

public Color getOutlineColor()
{
	return outlineColor;
}

public void setOutlineColor(Color value)
{
	if (MiscFunctions.equals(outlineColor, value))
		return;

	outlineColor = value;
	dirty = true;
	updateAll(false, true);
}

public int getScalingDepth()
{
	return depth;
}

public void setScalingDepth(int value)
{
	// Keeps only the low two bits: 5 becomes 1, 3 stays 3.
	value &= 3;
	if (depth == value)
		return;

	depth = value;
	dirty = true;
	updateAll(false, true);
}

public int getScaling()
{
	return colorScaling;
}

public void setScaling(int value)
{
	colorScaling = MiscFunctions.inRange(value, 0, SCALE_RANDOM);

	// Forces getRandomScales to build a fresh array on its next call.
	randomScales = null;

	dirty = true;
	updateAll(false, true);
}

public Color getColorBegin()
{
	return colorStart;
}

public void setColorBegin(Color value)
{
	// Null is ignored here, unlike setColorEnd, so colorStart stays usable by getRandomColors.
	if (value == null || MiscFunctions.equals(colorStart, value))
		return;

	randomColors = null;
	colorStart = value;

	dirty = true;
	updateAll(false, true);
}

public Color getColorEnd()
{
	return colorEnd;
}

public void setColorEnd(Color value)
{
	if (MiscFunctions.equals(colorEnd, value))
		return;

	randomColors = null;
	colorEnd = value;

	dirty = true;
	updateAll(false, true);
}

public boolean getGrayscale()
{
	return grayscale;
}

public void setGrayscale(boolean value)
{
	if (grayscale == value)
		return;

	grayscale = value;
	dirty = true;
	updateAll(false, true);
}

public int getAlphaLevel()
{
	return alpha;
}

public void setAlphaLevel(int value)
{
	// Keeps the low byte: 300 becomes 44, -1 becomes 255.
	alpha = value & 0xFF;

	dirty = true;
	randomColors = null;

	updateAll(false, true);
}

public Color[] getCustomPalette()
{
	// A null palette, including one cleared through setCustomPalette(null), yields nullPalette; an
	// empty array is returned as stored.
	return palette == null ? nullPalette : palette;
}

/**
 * Null entries are overwritten in the caller's array with the first entry, or with white when the
 * first entry is null. Null or empty arrays are stored as given.
 */
public void setCustomPalette(Color[] value)
{
	if (value != null)
	{
		int len = value.length;
		if (len > 0)
		{
			Color base = value[0];

			if (base == null)
				base = Color.white;
			for (int i = len; i-- > 0;)
				if (value[i] == null)
					value[i] = base;
		}
	}

	// The caller's array is kept, not copied, so later edits to it reach this object without a
	// refresh.
	palette = value;

	dirty = true;
	updateAll(false, true);
}

public boolean shouldSerialize()
{
	// True when any setting differs from its default or any custom palette is set; outline counts
	// when off and grayscale when on.
	return colorModel != DefaultConstants.D_COLOR_MODEL
		|| colorScaling != DefaultConstants.D_COLOR_SCALE
		|| !MiscFunctions.equals(DefaultConstants.D_COLOR_START, colorStart)
		|| !MiscFunctions.equals(DefaultConstants.D_COLOR_END, colorEnd)
		|| !MiscFunctions.equals(DefaultConstants.D_COLOR_OUTLINE, outlineColor)
		|| !outline
		|| grayscale
		|| alpha != DefaultConstants.D_COLOR_ALPHA
		|| palette != null
		|| colorByRow != DefaultConstants.D_COLOR_BY_ROW
		|| antialias != DefaultConstants.D_COLOR_ANTIALIAS
		|| depth != DefaultConstants.D_COLOR_SCALE_DEPTH
		|| shadows3D != DefaultConstants.D_COLOR_SHADOWS;
}

public void copy(Object source)
{
	if (source == null || !(source instanceof ColorAppearance))
		return;

	ColorAppearance other = (ColorAppearance)source;

	// palette is compared by reference, so a different array with the same colors still marks
	// dirty.
	if ( colorModel != other.colorModel
		|| colorScaling != other.colorScaling
		|| !MiscFunctions.equals(colorEnd, other.colorEnd)
		|| !MiscFunctions.equals(colorStart, other.colorStart)
		|| !MiscFunctions.equals(outlineColor, other.outlineColor)
		|| outline != other.outline
		|| grayscale != other.grayscale
		|| alpha != other.alpha
		|| palette != other.palette
		|| antialias != other.antialias
		|| colorByRow != other.colorByRow
		|| depth != other.depth )
		dirty = true;

	colorModel = other.colorModel;
	colorScaling = other.colorScaling;
	colorStart = other.colorStart;
	colorEnd = other.colorEnd;
	outlineColor = other.outlineColor;
	outline = other.outline;
	grayscale = other.grayscale;
	alpha = other.alpha;
	palette = other.palette;
	antialias = other.antialias;
	colorByRow = other.colorByRow;
	depth = other.depth;
	// The palette and cached random arrays are shared with the source rather than cloned.
	randomColors = other.randomColors;
	randomScales = other.randomScales;
	shadows3D = other.shadows3D;

	if (dirty)
		updateAll(false, true);
}

public int[] getRandomColors()
{
	// Built on first use and reused until a setter clears it; the cached array itself is returned,
	// so a caller's edits persist.
	if (randomColors == null)
	{
		Random random = new Random();

		Color end = colorEnd;
		// Without an end color the spread is zero, so every non-random entry equals the start
		// color.
		if (end == null)
			end = colorStart;

		randomColors = new int[NUM];

		int startRed = colorStart.getRed(),
			startGreen = colorStart.getGreen(),
			startBlue = colorStart.getBlue();

		int num = NUM;
		for (int i = 0; i<num ; ++i)
		{
			int red, green, blue;

			if (colorModel == MODEL_PURE_RANDOM)
			{
				// nextInt(255) yields 0 to 254 per channel.
				red = random.nextInt(255);
				green = random.nextInt(255);
				blue = random.nextInt(255);
			}
			else
			{
				// step runs from 0 to num-1, so the end color itself is never produced. For example,
				// start red 0, end red 200 and step 10 give 0 + 200*10/20 = 100.
				int step = random.nextInt(num);

				red = startRed + ((end.getRed() - startRed) * step / num);
				green = startGreen + ((end.getGreen() - startGreen) * step / num);
				blue = startBlue + ((end.getBlue() - startBlue) * step / num);
			}

			// Packs 0xRRGGBB without alpha: red 100, green 0, blue 255 give 0x6400FF.
			randomColors[i] = red << 16 | green << 8 | blue;
		}
	}
	return randomColors;
}

public int[] getRandomScales()
{
	if (randomScales == null)
	{
		Random random = new Random();
		randomScales = new int[NUM];
		int num = NUM;

		for (int i = 0; i<num ; ++i)
			randomScales[i] = num - random.nextInt(2*num);
	}
	return randomScales;
}
}
