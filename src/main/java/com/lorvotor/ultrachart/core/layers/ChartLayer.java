package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

/**
 * ChartLayer class
 *
 */
public abstract class ChartLayer extends Layer
{
	/** Bool property indicating whether the data is valid */
	transient boolean dataIsValid = false;
	transient IColorModel colorModel;

	/**
	 * ChartLayer Constructor
	 * @param component
	 * @param core
	 */
	public ChartLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);

	}

	/** Sets the color model for layer 
	 * @param value new color model
	 * */
	public void setColorModel(IColorModel value)
	{
		this.colorModel = value;
	}

	/** Returns the color model for this layer
	 * @return this layer's color model
	 */
	public IColorModel getColorModel()
	{
		return this.colorModel;
	}

	/** Overrides setData method to add DataFilter*/
	public void setData(IChartData value)
	{
		super.setData(value);
		// The filter is rebuilt every time the data changes.
		this.setupDataFilter();
	}

	/** Setup Data Filter*/
	void setupDataFilter()
	{
		// Only a ChartDataFilter is rebuilt; any other data is used as it is.
		if (!(this.data instanceof ChartDataFilter))
			return;

		final ChartDataFilter filter = (ChartDataFilter) this.data;
		final DataAppearance app = (DataAppearance) this.component.getChartAppearance(ChartAppearanceTypes.DATA);
		// The reset clears earlier selections before the rows and columns are included again.
		filter.resetColumnList();
		final IChartData rawData = filter.getRawData();
		int i = -1;

		final int rowCount = rawData.getRowCount();
		while(++i < rowCount)
		{
			if (app.isRowIncluded(i))
				filter.includeRow(i);
		}

		i = -1;
		final int columnCount = rawData.getColumnCount();
		// the candle chart takes the first date column as row labels
		boolean rowLabelsSet = core.getChartType() != ChartType.CANDLE_CHART;
		while (++i < columnCount)
		{
			final int columnType = filter.getRawColumnType(i);
			// Number columns are included unless excluded. For chart types other than the candle chart,
			// rowLabelsSet starts true, so date columns are never included.
			if (columnType == ChartDataAdapter.NUMBER)
			{
				if (!app.isColumnExcluded(i))
					filter.includeColumn(i, true);
			}
			else if (columnType == ChartDataAdapter.DATE)
			{
				if (!rowLabelsSet)
				{
					if (!app.isColumnExcluded(i))
					{
						filter.includeColumn(i, true);
						rawData.setRowLabelsColumn(i);
						rawData.setUseRowLabels(true);
						rowLabelsSet = true;
					}
				}
			}
		}
	}

	/** Computes the validity of the chart data*/
	void validateDataForChart()
	{
		this.dataIsValid = this.data.getColumnCount() > 0 && this.data.getRowCount() > 0;
	}

	/**  Returns the validity of the chart data*/
	public boolean isDataValidForChart()
	{
		// Validity is recomputed on every call, so it follows the current data.
		this.validateDataForChart();
		return this.dataIsValid;
	}
}
