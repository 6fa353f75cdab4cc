package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * Wireframe colour model (ColorAppearance.MODEL_WIREFRAME): data points are not filled, only
 * outlined, and each series' outline takes its colour from the range between the appearance's
 * start and end colours. It is also the base of the filled models, which share its colour axis,
 * scaling, grayscale and alpha handling.
 * <p>
 * Series run along the rows when colorByRow is set, otherwise along the columns. colorByRow
 * speaks of the data as the user gave it: when the data filter swaps rows and columns, the
 * colours follow the swap, as the legend does.
 */
public class SimpleColorModel implements IColorModel
{
	/**
	 * True when each row is one series with its own colour; false for each column. Starts as the
	 * appearance's setting; ChartCore sets it for pie charts coloured by slice.
	 */
	public boolean colorByRow;

	/** the settings the colours come from */
	protected ColorAppearance appearance;

	/** the data the colours are spread over */
	protected transient IChartData data;

	/** true when the data filter reads the rows as columns */
	protected transient boolean swapped;

	/**
	 * Creates the model for the given colour settings.
	 * @param appearance the colour settings; null uses the defaults
	 */
	public SimpleColorModel(ColorAppearance appearance)
	{
		this.appearance = appearance == null ? new ColorAppearance() : appearance;
		this.colorByRow = this.appearance.getColorByRow();
	}

	public void setData(IChartData value)
	{
		data = value;
		swapped = value instanceof IChartDataFilter && ((IChartDataFilter)value).getSwapRowsAndColumns();
	}

	/**
	 * Wireframe points have no fill.
	 */
	public Color getFillColor(int row, int column, double value)
	{
		return null;
	}

	/**
	 * The series colour, from the start colour for the first series to the end colour for the
	 * last. The outline setting is not read here, as a wireframe is only outlines.
	 */
	public Color getOutlineColor(int row, int column, double value)
	{
		return finish(rangeColor(seriesIndex(row, column), seriesCount()));
	}

	public int getAlpha()
	{
		return appearance.getAlphaLevel();
	}

	/**
	 * True when the series of the data as the chart reads it are its rows.
	 */
	protected boolean byRow()
	{
		return colorByRow != swapped;
	}

	/**
	 * The series number of a point: its row when colouring by row, else its column.
	 */
	protected int seriesIndex(int row, int column)
	{
		return byRow() ? row : column;
	}

	/**
	 * The position of a point within its series: its column when colouring by row, else its row.
	 */
	protected int pointIndex(int row, int column)
	{
		return byRow() ? column : row;
	}

	/**
	 * The number of series, 0 without data.
	 */
	protected int seriesCount()
	{
		if (data == null)
			return 0;
		return byRow() ? data.getRowCount() : data.getColumnCount();
	}

	/**
	 * The number of points in a series, 0 without data.
	 */
	protected int pointCount()
	{
		if (data == null)
			return 0;
		return byRow() ? data.getColumnCount() : data.getRowCount();
	}

	/**
	 * The colour of item index of count along the range from the start colour (item 0) to the end
	 * colour (item count-1). Items past the end take the end colour; a null end colour gives the
	 * start colour throughout.
	 */
	protected Color rangeColor(int index, int count)
	{
		return MiscFunctions.altitude(appearance.getColorBegin(), appearance.getColorEnd(), fraction(index, count));
	}

	/**
	 * index / (count-1), held to 0..1; with fewer than two items any index above 0 counts as the
	 * end.
	 */
	static double fraction(int index, int count)
	{
		if (index <= 0)
			return 0;
		if (count <= 1 || index >= count - 1)
			return 1;
		return index / (double)(count - 1);
	}

	/**
	 * Brightens or darkens a series colour for the point at index of count within its series, as
	 * the appearance's scaling style and depth say. The depth sets the largest change: 15, 30, 45
	 * or 60 percent of the way to white or black. Increasing brightens from nothing at the first
	 * point to the full change at the last, decreasing darkens the same way, oscillating brightens
	 * every other point by half the change, and random uses the appearance's random scales (-19 to
	 * 20 twentieths of the change), which stay the same from one render to the next.
	 */
	protected Color scale(Color color, int index, int count)
	{
		if (color == null)
			return null;
		double amount = 15 * (appearance.getScalingDepth() + 1);
		double percent;
		switch (appearance.getScaling())
		{
		case ColorAppearance.SCALE_INCREASING:
			percent = amount * fraction(index, count);
			break;
		case ColorAppearance.SCALE_DECREASING:
			percent = -amount * fraction(index, count);
			break;
		case ColorAppearance.SCALE_OSCILATING:
			percent = (index & 1) == 0 ? 0 : amount / 2;
			break;
		case ColorAppearance.SCALE_RANDOM:
			int[] scales = appearance.getRandomScales();
			percent = scales.length == 0 ? 0 : amount * scales[Math.abs(index) % scales.length] / 20;
			break;
		default:
			percent = 0;
			break;
		}
		return shade(color, percent);
	}

	/**
	 * Moves a colour percent of the way to white (positive) or black (negative), keeping alpha.
	 */
	static Color shade(Color color, double percent)
	{
		if (percent == 0)
			return color;
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		if (percent > 0)
		{
			r += (int)Math.round((255 - r) * percent / 100);
			g += (int)Math.round((255 - g) * percent / 100);
			b += (int)Math.round((255 - b) * percent / 100);
		}
		else
		{
			r -= (int)Math.round(r * -percent / 100);
			g -= (int)Math.round(g * -percent / 100);
			b -= (int)Math.round(b * -percent / 100);
		}
		return new Color(r, g, b, color.getAlpha());
	}

	/**
	 * Applies the grayscale and alpha settings to a colour. The appearance's alpha multiplies the
	 * colour's own, so a palette colour that is already see-through stays so.
	 */
	protected Color finish(Color color)
	{
		if (color == null)
			return null;
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		if (appearance.getGrayscale())
			r = g = b = (int)Math.round(0.299 * r + 0.587 * g + 0.114 * b);
		int alpha = color.getAlpha() * (appearance.getAlphaLevel() & 0xFF) / 255;
		if (alpha == color.getAlpha() && !appearance.getGrayscale())
			return color;
		return new Color(r, g, b, alpha);
	}
}
