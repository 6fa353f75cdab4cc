package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.resources.appearance.WebTooltipAppearance;

import java.awt.Color;

/**
 * Handles toolTip script creation.
 */
public class CIMTooltip
{
	/**
	 * The default appearance is used until one is given.
	 */
	WebTooltipAppearance appearance = new WebTooltipAppearance();

	public CIMTooltip()
	{
	}
	public CIMTooltip(WebTooltipAppearance appearance)
	{
		this.appearance = appearance;
	}

	public void setAppearance( WebTooltipAppearance appearance)
	{
		this.appearance = appearance;
	}

	/**
	 * @return the script that defines css for tooltips.
	 */

	public String getStyle()
	{

		String		sCSS	= "";
		String		sBackground = "yellow";
		String		sFontColor = "black";
		if (appearance != null)
		{
			Color	backColor	= appearance.getBackColor();
			sBackground	= rgbToHex(backColor);

			Color	fontColor	= appearance.getFontColor();
			sFontColor	= rgbToHex(fontColor);
		}

		// The result is script guarded against a missing TOOLTIP or style, and it sets the
		// properties inside a with block.
		sCSS += "if (TOOLTIP != null)  if (TOOLTIP.style != null) with (TOOLTIP.style) {";
		sCSS += "\n ";
		sCSS += "\talign = \"left\";";
		sCSS += "\n ";
		sCSS += "\tborderBottomWidths = \"" + appearance.getBorderThickness() + "," + appearance.getBorderThickness()+ "," + appearance.getBorderThickness() + "," + appearance.getBorderThickness() +"\";";
		sCSS += "\n ";
		sCSS += "\tborder = \"" + rgbToHex( appearance.getBorderColor() ) + " " + appearance.getBorderThickness() + "px outset\";";
		sCSS += "\n ";
		sCSS += "\tbackgroundColor = \"" + sBackground + "\";";
		sCSS += "\n ";
		sCSS += "\tcolor = \"" + rgbToHex( appearance.getFontColor() ) + "\";";
		sCSS += "\n ";
		sCSS += "\tmargins = \"1,1,1,1\";";
		sCSS += "\n ";
		sCSS += "\tpaddings = \"1,1,1,1\";";
		sCSS += "\n ";
		sCSS += "\theight = \"auto\";";
		sCSS += "\n ";
		sCSS += "\twidth = \"auto\";";
		sCSS += "\n ";
		sCSS += "} \n";
		return sCSS;
	}
	/**
	 * @return the hex value of the color.
	 */

	private String rgbToHex(Color clrIn)
	{
		// getRGB gives ARGB and substring(2) drops the alpha. Opaque red 0xFFFF0000 gives
		// "ffff0000", then "#ff0000". This needs an alpha of at least 0x10 so that the hex has 8
		// digits.
		String		sHex	= Integer.toHexString( clrIn.getRGB() );
		sHex = sHex.substring(2);
		return "#"+sHex;
	}



}
