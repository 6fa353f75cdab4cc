package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.AxisTickStyle;

import java.awt.Color;
import java.util.Objects;

/**
 * Appearance of one chart axis (appearances 9, 10 and 11 for x, y and z): the axis line, its major
 * and minor grid lines with their tick marks, the tick mark spacing and the labels.
 */
public class AxisAppearance extends ChartAppearance
{
	/**
	 * Appearance of the major or the minor grid lines of an axis, together with their tick marks.
	 * Changes are reported to the owning AxisAppearance.
	 */
	public static class GridLineAppearance extends AppearanceHelper
	{
		boolean visible;
		boolean tickmarksVisible;
		Color color;
		int alpha = DefaultConstants.D_COLOR_ALPHA;
		int drawStyle;
		int lineThickness = DefaultConstants.D_LINE_THICKNESS;

		private final boolean defVisible;
		private final boolean defTickmarks;
		private final Color defColor;
		private final int defDrawStyle;

		public GridLineAppearance()
		{
			this(null, DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE, DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE,
				DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR, DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE);
		}

		GridLineAppearance(ChartAppearance parent, boolean visible, boolean tickmarksVisible, Color color, int drawStyle)
		{
			super(parent);
			this.visible = defVisible = visible;
			this.tickmarksVisible = defTickmarks = tickmarksVisible;
			this.color = defColor = color;
			this.drawStyle = defDrawStyle = drawStyle;
		}

		/**
		 * Gets whether the grid lines are drawn across the plot area.
		 */
		public boolean getVisible()
		{
			return visible;
		}

		public void setVisible(boolean value)
		{
			visible = value;
			updateParentProperty();
		}

		/**
		 * Gets whether tick marks are drawn on the axis line at the grid line positions.
		 */
		public boolean getTickmarksVisible()
		{
			return tickmarksVisible;
		}

		public void setTickmarksVisible(boolean value)
		{
			tickmarksVisible = value;
			updateParentProperty();
		}

		/**
		 * Gets the colour of the grid lines, without the alpha level.
		 */
		public Color getColor()
		{
			return color;
		}

		public void setColor(Color value)
		{
			color = value;
			updateParentProperty();
		}

		/**
		 * Gets the alpha level (0..255) the grid lines are drawn with.
		 */
		public int getAlphaLevel()
		{
			return alpha;
		}

		public void setAlphaLevel(int value)
		{
			// Kept to 0..255 by the mask, e.g. 300 becomes 44, as in ColorAppearance.
			alpha = value & 0xFF;
			updateParentProperty();
		}

		/**
		 * Gets the colour of the grid lines with the alpha level applied; null when no colour is
		 * set.
		 */
		public Color getColorWithAlpha()
		{
			if (color == null)
				return null;
			return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
		}

		/**
		 * Gets the line draw style of the grid lines (see LineDrawStyle).
		 */
		public int getDrawStyle()
		{
			return drawStyle;
		}

		public void setDrawStyle(int value)
		{
			// Folded into 0..4, e.g. 6 becomes 1.
			drawStyle = (value & 0x7) % 5;
			updateParentProperty();
		}

		/**
		 * Gets the thickness of the grid lines and of their tick marks.
		 */
		public int getLineThickness()
		{
			return lineThickness;
		}

		public void setLineThickness(int value)
		{
			if (value < 0)
				value = 0;
			if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
				value = DefaultConstants.D_LINE_THICKNESS_MAX;
			lineThickness = value;
			updateParentProperty();
		}

		public boolean shouldSerialize()
		{
			return visible != defVisible
				|| tickmarksVisible != defTickmarks
				|| !Objects.equals(color, defColor)
				|| alpha != DefaultConstants.D_COLOR_ALPHA
				|| drawStyle != defDrawStyle
				|| lineThickness != DefaultConstants.D_LINE_THICKNESS;
		}

		/**
		 * Copies the settings of other grid lines. The parent is not told; the owning axis
		 * appearance reports the copy once.
		 */
		public void copy(Object source)
		{
			if (source == null || !(source instanceof GridLineAppearance))
				return;
			GridLineAppearance other = (GridLineAppearance)source;
			visible = other.visible;
			tickmarksVisible = other.tickmarksVisible;
			color = other.color;
			alpha = other.alpha;
			drawStyle = other.drawStyle;
			lineThickness = other.lineThickness;
		}

		/**
		 * Copies the settings of other grid lines; null restores the defaults.
		 */
		void copyOrDefaults(GridLineAppearance source)
		{
			copy(source == null ? new GridLineAppearance(null, defVisible, defTickmarks, defColor, defDrawStyle) : source);
		}
	}

	int axisNumber;
	boolean visible = true;
	/**
	 * -1 lets the axis size itself to its labels; 0..D_AXIS_EXTENT_MAX is a fixed size in pixels.
	 */
	int extent = DefaultConstants.D_AXIS_EXTENT;
	int lineThickness = DefaultConstants.D_AXIS_THICKNESS;
	Color lineColor = DefaultConstants.D_TEXT_COLOR;
	/**
	 * D_AXIS_DEFAULT_LINE_STYLE lets the grid layers pick their own 2D or 3D style.
	 */
	int lineDrawStyle = DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE;
	int tickmarkStyle = DefaultConstants.D_AXIS_TICK_STYLE;
	double tickmarkInterval = DefaultConstants.D_AXIS_TICK_INTERVAL;
	double tickmarkPercentage = DefaultConstants.D_AXIS_TICK_PERCENTAGE;

	GridLineAppearance majorGridLines;
	GridLineAppearance minorGridLines;
	AxisLabelAppearance labels;

	/**
	 * While set, changes to this axis and its parts do not reach the chart. The grid layers set it
	 * while they write the label formats of a new chart type, which would otherwise lay the chart
	 * out again from inside its own layout.
	 */
	transient boolean noUpdate = false;

	public AxisAppearance()
	{
		this(null, AxisNumber.X_AXIS);
	}

	/**
	 * @param chart the chart the axis belongs to
	 * @param axisNumber AxisNumber.X_AXIS, Y_AXIS or Z_AXIS; it picks the default label orientation
	 */
	public AxisAppearance(IChartComponent chart, int axisNumber)
	{
		super(chart);
		this.axisNumber = axisNumber;
		majorGridLines = new GridLineAppearance(this, DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE,
			DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE, DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR,
			DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE);
		minorGridLines = new GridLineAppearance(this, DefaultConstants.D_AXIS_MINOR_GRID_LINE_VISIBLE,
			DefaultConstants.D_AXIS_MINOR_TICKMARK_VISIBLE, DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR,
			DefaultConstants.D_AXIS_MINOR_GRID_LINE_STYLE);
		labels = new AxisLabelAppearance(this, axisNumber == AxisNumber.Y_AXIS ?
			DefaultConstants.D_AXIS_Y_LABEL_ORIENTATION : DefaultConstants.D_AXIS_X_LABEL_ORIENTATION);
	}

	/**
	 * Gets the axis this appearance belongs to (see AxisNumber).
	 */
	public int getAxisNumber()
	{
		return axisNumber;
	}

	/**
	 * Does nothing while noUpdate is set.
	 */
	public void updateAll(boolean resize, boolean invalidate)
	{
		if (noUpdate)
			return;
		super.updateAll(resize, invalidate);
	}

	public boolean getNoUpdate()
	{
		return noUpdate;
	}

	/**
	 * Stops (true) or resumes (false) the reporting of changes to the chart. Resuming reports
	 * nothing by itself.
	 */
	public void setNoUpdate(boolean value)
	{
		noUpdate = value;
	}

	/**
	 * Gets whether the axis is drawn.
	 */
	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
		updateAll(true, true);
	}

	/**
	 * Gets the room the axis takes in pixels, or -1 when it sizes itself to its labels.
	 */
	public int getExtent()
	{
		return extent;
	}

	public void setExtent(int value)
	{
		// Kept to -1..D_AXIS_EXTENT_MAX; any negative value means automatic.
		if (value < 0)
			value = -1;
		if (value > DefaultConstants.D_AXIS_EXTENT_MAX)
			value = DefaultConstants.D_AXIS_EXTENT_MAX;
		extent = value;
		updateAll(true, true);
	}

	/**
	 * Gets the thickness of the axis line.
	 */
	public int getLineThickness()
	{
		return lineThickness;
	}

	public void setLineThickness(int value)
	{
		if (value < 0)
			value = 0;
		if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
			value = DefaultConstants.D_LINE_THICKNESS_MAX;
		lineThickness = value;
		updateAll(false, true);
	}

	/**
	 * Gets the colour of the axis line and its tick marks.
	 */
	public Color getLineColor()
	{
		return lineColor;
	}

	public void setLineColor(Color value)
	{
		lineColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the line draw style of the axis line (see LineDrawStyle), or
	 * D_AXIS_DEFAULT_LINE_STYLE for the style the 2D or 3D grid picks.
	 */
	public int getLineDrawStyle()
	{
		return lineDrawStyle;
	}

	public void setLineDrawStyle(int value)
	{
		// Values outside 0..D_AXIS_DEFAULT_LINE_STYLE fall back to the default style.
		if (value < 0 || value > DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
			value = DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE;
		lineDrawStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets how the tick marks are spaced (see AxisTickStyle).
	 */
	public int getTickmarkStyle()
	{
		return tickmarkStyle;
	}

	public void setTickmarkStyle(int value)
	{
		// Only DATA_INTERVAL and PERCENTAGE exist; anything else is taken as DATA_INTERVAL.
		tickmarkStyle = (value == AxisTickStyle.PERCENTAGE ? AxisTickStyle.PERCENTAGE : AxisTickStyle.DATA_INTERVAL);
		updateAll(false, true);
	}

	/**
	 * Gets the data distance between tick marks for the DATA_INTERVAL style; 0 lets the axis pick
	 * one.
	 */
	public double getTickmarkInterval()
	{
		return tickmarkInterval;
	}

	public void setTickmarkInterval(double value)
	{
		// Negative and NaN intervals mean automatic.
		if (!(value > 0))
			value = 0;
		tickmarkInterval = value;
		updateAll(false, true);
	}

	/**
	 * Gets the distance between tick marks in percent of the axis range for the PERCENTAGE style.
	 */
	public double getTickmarkPercentage()
	{
		return tickmarkPercentage;
	}

	public void setTickmarkPercentage(double value)
	{
		// Kept to 0..100; NaN becomes 0.
		if (!(value > 0))
			value = 0;
		if (value > 100)
			value = 100;
		tickmarkPercentage = value;
		updateAll(false, true);
	}

	/**
	 * Gets the major grid lines and tick marks of the axis.
	 */
	public GridLineAppearance getMajorGridLines()
	{
		return majorGridLines;
	}

	/**
	 * Copies the given settings into the axis's own major grid lines; null restores the defaults.
	 */
	public void setMajorGridLines(GridLineAppearance value)
	{
		majorGridLines.copyOrDefaults(value);
		updateAll(true, true);
	}

	/**
	 * Gets the minor grid lines and tick marks of the axis. Axes that label items or rows draw no
	 * minor grid lines.
	 */
	public GridLineAppearance getMinorGridLines()
	{
		return minorGridLines;
	}

	/**
	 * Copies the given settings into the axis's own minor grid lines; null restores the defaults.
	 */
	public void setMinorGridLines(GridLineAppearance value)
	{
		minorGridLines.copyOrDefaults(value);
		updateAll(true, true);
	}

	/**
	 * Gets the labels of the axis.
	 */
	public AxisLabelAppearance getLabels()
	{
		return labels;
	}

	/**
	 * Copies the given settings into the axis's own labels; null restores the defaults.
	 */
	public void setLabels(AxisLabelAppearance value)
	{
		labels.copy(value == null ? new AxisLabelAppearance(null, labels.defaultOrientation) : value);
		updateAll(true, true);
	}

	public boolean shouldSerialize()
	{
		return !visible
			|| extent != DefaultConstants.D_AXIS_EXTENT
			|| lineThickness != DefaultConstants.D_AXIS_THICKNESS
			|| !Objects.equals(lineColor, DefaultConstants.D_TEXT_COLOR)
			|| lineDrawStyle != DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE
			|| tickmarkStyle != DefaultConstants.D_AXIS_TICK_STYLE
			|| tickmarkInterval != DefaultConstants.D_AXIS_TICK_INTERVAL
			|| tickmarkPercentage != DefaultConstants.D_AXIS_TICK_PERCENTAGE
			|| majorGridLines.shouldSerialize()
			|| minorGridLines.shouldSerialize()
			|| labels.shouldSerialize();
	}

	/**
	 * Copies the settings of another axis appearance, with its grid lines and labels, and reports
	 * the change once. The axis number is kept.
	 */
	public void copy(Object source)
	{
		if (source == null || !(source instanceof AxisAppearance))
			return;
		AxisAppearance other = (AxisAppearance)source;

		visible = other.visible;
		extent = other.extent;
		lineThickness = other.lineThickness;
		lineColor = other.lineColor;
		lineDrawStyle = other.lineDrawStyle;
		tickmarkStyle = other.tickmarkStyle;
		tickmarkInterval = other.tickmarkInterval;
		tickmarkPercentage = other.tickmarkPercentage;
		majorGridLines.copy(other.majorGridLines);
		minorGridLines.copy(other.minorGridLines);
		labels.copy(other.labels);

		updateAll(true, true);
	}
}
