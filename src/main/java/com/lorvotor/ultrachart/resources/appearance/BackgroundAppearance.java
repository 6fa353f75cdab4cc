package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.ImageFitStyle;

import java.awt.Color;
import java.awt.Image;
import java.util.Objects;

/**
 * Represents the background of the chart: a fill colour and an optional image drawn over it.
 * An image set with setImage takes precedence over the image path.
 */
public class BackgroundAppearance extends ChartAppearance
{
	Color color = DefaultConstants.D_CHART_BACK_COLOR;
	/**
	 * Images are not serializable, so only the path survives serialization.
	 */
	transient Image image = null;
	String imagePath = DefaultConstants.D_BACK_IMAGE_PATH;
	int imageStyle = DefaultConstants.D_BACK_IMAGE_STYLE;

	public BackgroundAppearance()
	{
		super();
	}

	public BackgroundAppearance(IChartComponent chart)
	{
		super(chart);
	}

	/**
	 * Gets the colour that fills the whole chart behind everything else.
	 */
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color value)
	{
		color = value;
		updateAll(false, true);
	}

	/**
	 * Gets the background image, or null when the image is to be loaded from the image path.
	 */
	public Image getImage()
	{
		return image;
	}

	public void setImage(Image value)
	{
		image = value;
		updateAll(false, true);
	}

	/**
	 * Gets the file path or resource name of the background image. An empty path loads no image.
	 */
	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String value)
	{
		// A null path is stored as the empty default.
		if (value == null)
			value = DefaultConstants.D_BACK_IMAGE_PATH;
		imagePath = value;
		updateAll(false, true);
	}

	/**
	 * Gets how the image fills the chart: ImageFitStyle.TILED or ImageFitStyle.STRETCHED_FIT.
	 */
	public int getImageStyle()
	{
		return imageStyle;
	}

	public void setImageStyle(int value)
	{
		// Anything other than TILED stretches the image.
		imageStyle = (value == ImageFitStyle.TILED ? ImageFitStyle.TILED : ImageFitStyle.STRETCHED_FIT);
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return !Objects.equals(color, DefaultConstants.D_CHART_BACK_COLOR)
			|| !Objects.equals(imagePath, DefaultConstants.D_BACK_IMAGE_PATH)
			|| imageStyle != DefaultConstants.D_BACK_IMAGE_STYLE;
	}

	public void copy(Object source)
	{
		if (source == null || !(source instanceof BackgroundAppearance))
			return;
		BackgroundAppearance other = (BackgroundAppearance)source;

		if (!Objects.equals(color, other.color)
			|| image != other.image
			|| !Objects.equals(imagePath, other.imagePath)
			|| imageStyle != other.imageStyle)
			dirty = true;

		color = other.color;
		// The image object is shared with the source, not duplicated.
		image = other.image;
		imagePath = other.imagePath;
		imageStyle = other.imageStyle;

		if (dirty)
			updateAll(false, true);
	}
}
