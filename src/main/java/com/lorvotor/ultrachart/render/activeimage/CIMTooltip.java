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
		String		sBorderColor = "black";
		int			iBorder = 1;
		if (appearance != null)
		{
			sBackground	= rgbToHex(appearance.getBackColor());

			sFontColor	= rgbToHex(appearance.getFontColor());
			sBorderColor	= rgbToHex(appearance.getBorderColor());
			iBorder	= appearance.getBorderThickness();
		}

		// The result is script guarded against a missing TOOLTIP or style, and it sets the
		// properties inside a with block.
		sCSS += "if (TOOLTIP != null)  if (TOOLTIP.style != null) with (TOOLTIP.style) {";
		sCSS += "\n ";
		sCSS += "\talign = \"left\";";
		sCSS += "\n ";
		sCSS += "\tborderBottomWidths = \"" + iBorder + "," + iBorder + "," + iBorder + "," + iBorder +"\";";
		sCSS += "\n ";
		sCSS += "\tborder = \"" + sBorderColor + " " + iBorder + "px outset\";";
		sCSS += "\n ";
		sCSS += "\tbackgroundColor = \"" + sBackground + "\";";
		sCSS += "\n ";
		sCSS += "\tcolor = \"" + sFontColor + "\";";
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
		// getRGB gives ARGB; the alpha is set to 0xFF so that the hex always has 8 digits, and
		// substring(2) drops it. Red 0xFFFF0000 gives "ffff0000", then "#ff0000".
		String		sHex	= Integer.toHexString( clrIn.getRGB() | 0xFF000000 );
		sHex = sHex.substring(2);
		return "#"+sHex;
	}



}
