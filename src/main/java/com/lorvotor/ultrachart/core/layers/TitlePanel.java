/*
 * Draws the title for one side of the chart. TitleLayer creates four of these, indexed by
 * location, and asks each for its visibility and extent to lay out the chart border. Every query
 * reads the side's TitleAppearance afresh. calculateInnerBounds shrinks outerBounds by the
 * appearance margins, and fillSceneGraph places a styled Text in that inner area.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.MarginsAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Rectangle;

/**
 * Responsible for drawing one of the four title panels.
 * @see TitleLayer
 */
public class TitlePanel extends Layer
{
	/**
	 * Selects the side, using the same order as TitleLayer's titlePanels array: 0 top, 1 left, 2
	 * right, 3 bottom.
	 */
	private transient int location;

	public TitlePanel(IChartComponent c, ChartCore core, int location){	    	
    	super(c, core);
    	this.location = location;
    }
    
    public ChartAppearance getAppearance()
    {
    	switch (location)
    	{
    		case 0: return component.getChartAppearance(ChartAppearanceTypes.TITLE_TOP);
    		case 1: return component.getChartAppearance(ChartAppearanceTypes.TITLE_LEFT);
    		case 2: return component.getChartAppearance(ChartAppearanceTypes.TITLE_RIGHT);
    		case 3: return component.getChartAppearance(ChartAppearanceTypes.TITLE_BOTTOM);
    	}
    	
    	// Reached only for a location outside 0..3.
    	return null;
    }
    
    /**
     * The panel's thickness, which TitleLayer uses as a height for the top and bottom panels and
     * as a width for the left and right panels.
     */
    public int getExtent()
    {
    	TitleAppearance ta = (TitleAppearance)getAppearance();
    	return ta.getExtent();
    }

	public boolean isVisible()
	{
		TitleAppearance ta = (TitleAppearance)getAppearance();
		return ta.getVisible();
	}	
    
    void calculateInnerBounds() 
	{
		TitleAppearance ta = (TitleAppearance)getAppearance();
		
		MarginsAppearance ma = ta.getMargins();	    
	    // Example: outer bounds 0,0,400,40 with margins of left 5, top 2, right 5 and bottom 2
	    // give inner bounds 5,2,390,36.
	    innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height);
	    innerBounds.x += ma.getLeft();
	    innerBounds.y += ma.getTop();
	    innerBounds.width -= ma.getLeft() + ma.getRight();
	    innerBounds.height -= ma.getTop() + ma.getBottom();
	}
    public void fillSceneGraph(SceneGraph sg)
    {	    	
    	TitleAppearance ta = (TitleAppearance)getAppearance();
    	
    	// Hidden panels add nothing, although TitleLayer still reserves BORDER_SIZE pixels for
    	// them.
    	if (!ta.getVisible())
    	{
    		return;
    	}		    	

    	// Records in the shared ChartCore.Environment that labels are rendered for the title
    	// layer, before keywords in the title text are replaced.
    	ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.TITLE_LAYER);
    	
    	String title = LabelFormatter.replaceKeywords(ta.getText());
    	
    	LabelStyle labelStyle = new LabelStyle(); 
    	labelStyle.setFont(ta.getFont());
    	labelStyle.setFontSizeBestFit(ta.getFontSizeBestFit());
    	labelStyle.setFontColor(ta.getFontColor());
    	labelStyle.setWrapText(ta.getWrapText());
    	labelStyle.setHorizontalAlign(ta.getHorizontalAlign());
    	labelStyle.setVerticalAlign(ta.getVerticalAlign());
    	labelStyle.setOrientation(ta.getTextOrientation());

    	// The text is laid out in innerBounds, so the margins decide the area in which it is
    	// aligned and wrapped.
    	Text text = new Text(innerBounds, title, labelStyle);
    	sg.add(text);
    }
}
