package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Renders the outer portion of a chart using Image and Title Appearances. 
 */
public class TitleLayer extends Layer
{
    /**
     * If the chart has no TitlePanels visible then the border that is rendered around the chart will be 5 pixels wide
     */
	private static final int BORDER_SIZE = 5;

	/**
	 * Index 0 is the top panel, 1 the left, 2 the right and 3 the bottom, as laid out in
	 * setBounds.
	 */
	public transient TitlePanel titlePanels[] = new TitlePanel[4];

	/**Creates, initializes, 
	 * and attaches the objects that
	 * render the title of the chart
	 * @param c - UltraChart component to add to
	 * @param core - Reference to the chart core
	 * */
    public TitleLayer(IChartComponent c, ChartCore core)
    {
    	super(c, core);

		for (int i=0; i < 4; ++i)
		{
			titlePanels[i] = new TitlePanel(c, core, i);
		}
    }
    /**Sets the bounds of the Titlelayer and its internal
     * TitlePanels.
     * @param r Rectangle with x,y,w,h*/
    public void setBounds (Rectangle r)
    {
    	super.setBounds(r);

    	// A hidden panel still reserves BORDER_SIZE pixels on its side, so the plot never touches
    	// the edge.
    	int topHeight = (titlePanels[0].isVisible()?titlePanels[0].getExtent():TitleLayer.BORDER_SIZE);
    	int leftWidth = (titlePanels[1].isVisible()?titlePanels[1].getExtent():TitleLayer.BORDER_SIZE);
    	int rightWidth = (titlePanels[2].isVisible()?titlePanels[2].getExtent():TitleLayer.BORDER_SIZE);
    	int bottomHeight = (titlePanels[3].isVisible()?titlePanels[3].getExtent():TitleLayer.BORDER_SIZE);

    	if (titlePanels[0].isVisible())
    	{
    		titlePanels[0].setBounds(outerBounds.x, outerBounds.y,
    					outerBounds.width,
    					topHeight);
    	}
    	if (titlePanels[1].isVisible())
    	{
    		// Side panels fill only the height left between the top and bottom extents, so they
    		// never overlap those panels.
    		titlePanels[1].setBounds(outerBounds.x,
    					outerBounds.y + topHeight,
    					leftWidth,
    					outerBounds.height - (topHeight + bottomHeight));
    	}
    	if (titlePanels[2].isVisible())
    	{
    		titlePanels[2].setBounds(outerBounds.x + outerBounds.width - rightWidth,
    					outerBounds.y + topHeight,
    					rightWidth,
    					outerBounds.height - (topHeight + bottomHeight));
    	}
    	if (titlePanels[3].isVisible())
    	{
    		titlePanels[3].setBounds(outerBounds.x,
    					outerBounds.y + outerBounds.height - bottomHeight,
    					outerBounds.width,
    					bottomHeight);
    	}
    }
	/* (non-Javadoc)
     * @see com.lorvotor.ultrachart.core.layers.Layer#fillSceneGraph(com.lorvotor.ultrachart.core.SceneGraph)
     */
    /**Adds the background box and, if one can be loaded,
     * the background image to the scene graph.**/
    public void fillSceneGraph(SceneGraph sg)
    {		    					
    	//Draw a box for the background color
		BackgroundAppearance backgroundAppearance =
				(BackgroundAppearance)component.getChartAppearance(ChartAppearanceTypes.BACKGROUND);

    	// Covers the whole component from the origin, not just outerBounds. When the chart is not
    	// opaque, fillColor keeps the Box default.
    	Box box = new Box(new Rectangle(0, 0, core.componentWidth, core.componentHeight));
        box.drawThickness = 0;
        if (core.opaque) {
            box.fillColor = backgroundAppearance.getColor();
        }
    	sg.add(box);

		// An image set directly on the appearance takes precedence. The image path is only read
		// when no image is set.
		Image image = backgroundAppearance.getImage();		
		if (image == null)
		{
			String path = backgroundAppearance.getImagePath();
			
			// Last index of the path, or 0 for a null or empty path. A one-character path also
			// gives 0 and skips loading.
			int lastIndex = (path == null ? 0 : path.length() - 1);

			//single backslashes are doubled; pairs that are already doubled are kept as they are
			if (lastIndex > 0)
			{
				// Scans from the end so inserting a character never shifts the indexes still to be
				// visited. For example, "a\b" becomes "a\\b", while "a\\b" is left as it is.
				for (int i = lastIndex; i >= 0; i--)
				{
					if (path.charAt(i) == '\\')
					{
						// A backslash already preceded by another counts as a doubled pair. The
						// i-- below then steps past its partner.
						boolean twoSlashes = (i > 0 && path.charAt(i-1) == '\\');

						if (i == 0)
						{
							path = '\\' +path;
							i--;
						}
						else if (twoSlashes)
							i--;
						else
						{
							// Inserts the extra backslash in front of position i. The i-- then
							// moves to the character that came before the original backslash.
							path = path.substring(0, i) + '\\' + path.substring(i);
							i--;
						}
					}
				}

				image = loadImage(path);
			}
		}

		if (image != null)
		{
	    	// Added after the background box and stretched or placed over outerBounds, not the
	    	// whole component.
	    	sg.add(new ChartImage(image, outerBounds, backgroundAppearance.getImageStyle()));
		}
    }

    void calculateInnerBounds() 
	{
    	int topHeight = (titlePanels[0].isVisible()?titlePanels[0].getExtent():TitleLayer.BORDER_SIZE);
    	int leftWidth = (titlePanels[1].isVisible()?titlePanels[1].getExtent():TitleLayer.BORDER_SIZE);
    	int rightWidth = (titlePanels[2].isVisible()?titlePanels[2].getExtent():TitleLayer.BORDER_SIZE);
    	int bottomHeight = (titlePanels[3].isVisible()?titlePanels[3].getExtent():TitleLayer.BORDER_SIZE);
		
    	// Example: outer bounds 0,0,400,300 with only a 40 px top panel visible give inner bounds
    	// 5,40,390,255.
    	innerBounds = new Rectangle(outerBounds.x + leftWidth, 
    								outerBounds.y +topHeight, 
    								outerBounds.width - (leftWidth + rightWidth),
    								outerBounds.height - (topHeight + bottomHeight));
	}

	/**
	 * Tries several ways of loading the image at the given path: as a resource,
	 * through the applet's document base or the toolkit, or as a file.
	 * @return An image loaded from either a file, url, or resource
	 */
	Image loadImage (String imagePath)
	{
		if (imagePath == null || imagePath.length() < 2)
		{
			return null;
		}

		Image img = null;
		
		if (component instanceof Component)
		{
			Component comp = (Component)component;
			
			//try to read it as a resource; the stream is closed on success and on failure
			try (InputStream is = comp.getClass().getResourceAsStream(imagePath))
			{
	            if (is != null)
	            {
	            byte bytes[] = new byte[is.available()];
		        is.read(bytes);
		        img = Toolkit.getDefaultToolkit().createImage(bytes);
	            }
			}
			catch (Exception e) {}
		
			
			//try finding it by going up the tree until we hit an applet
			if (img == null)
			{
				Component parent = comp;
				
				// Walks up the parents to find an enclosing Applet. If none is found, the toolkit
				// loads the path and parent is left null, so the applet attempt below is skipped.
				while (!(parent instanceof Applet))
				{
					if (parent != null)
					{
						parent = parent.getParent();
					}
					else
					{
						try
						{
							img = Toolkit.getDefaultToolkit().getImage(imagePath);
						}
						catch (Exception e) {}
						break;
					}
				}
			
				//try to find it like a URL
				try
				{
					if (parent != null)
					{
						img = ((Applet)parent).getImage(((Applet)parent).getDocumentBase(), imagePath);		
					}
				}
				catch (Exception e){}
			}

			if (img != null)
			{
				try
				{
					// Toolkit images load asynchronously. This waits up to 3000 ms, and a positive
					// width shows the load finished. A failed load returns null here without
					// trying the file path below.
					MediaTracker tracker = new MediaTracker(comp);
					tracker.addImage(img, 0);
					tracker.waitForID(0, 3000);
		
					if (img.getWidth(null) > 0)
					{
						return img;
					}
					return null;
				}
				catch (InterruptedException ex) {}
			}
		}

		
		//try to read it as if it were an absolute or relative path to a file
		try
		{	
			// The only attempt made when the chart component is not an AWT Component.
			img = new ImageIcon(imagePath).getImage();
		}
		catch (Exception e) {img = null;}
        
		return img;
	}
}
