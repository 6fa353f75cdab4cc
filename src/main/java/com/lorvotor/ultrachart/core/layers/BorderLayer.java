package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Represents the chart border background.
 */
public class BorderLayer extends Layer {
  public BorderLayer(IChartComponent component, ChartCore core) {
    super(component, core);
  }

  public ChartAppearance getAppearance() {
    return component.getChartAppearance(0);
  }

  public void fillSceneGraph(SceneGraph sg) {
    super.fillSceneGraph(sg);
    Box border;

    BorderAppearance sba = (BorderAppearance) getAppearance();
    if (sba.getThickness() <= 0) {
      return;
    }

    int midPoint = sba.getThickness() / 2;

    border = new Box(new Point(outerBounds.x + midPoint, outerBounds.y + midPoint), outerBounds.width
            - sba.getThickness(), outerBounds.height - sba.getThickness());
    border.fillColor = null;
    border.drawColor = sba.getColor();
    border.drawThickness = sba.getThickness();
    border.lineStyle = new LineStyle();
    border.lineStyle.setDrawStyle(sba.getDrawStyle());

    sg.add(border);

  }

  @Override
  void calculateInnerBounds() {
    BorderAppearance sba = (BorderAppearance) getAppearance();
    innerBounds = new Rectangle(outerBounds.x + sba.getThickness(), outerBounds.y + sba.getThickness(), outerBounds.width
            - sba.getThickness() * 2, outerBounds.height - sba.getThickness() * 2);
  }
}
