/*
 * Draws the chart border as one outlined, unfilled box whose thickness, colour and draw style come
 * from the BORDER appearance, and shrinks the inner bounds by that thickness on every side. A zero
 * or negative thickness draws nothing.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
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
    return component.getChartAppearance(ChartAppearanceTypes.BORDER);
  }

  public void fillSceneGraph(SceneGraph sg) {
    super.fillSceneGraph(sg);
    Box border;

    BorderAppearance appearance = (BorderAppearance) getAppearance();
    if (appearance.getThickness() <= 0) {
      return;
    }

    // The box is inset by half the thickness: for a 4-wide border on a 100x50 area at (0,0), the
    // box sits at (2,2) with a size of 96x46.
    int midPoint = appearance.getThickness() / 2;

    border = new Box(new Point(outerBounds.x + midPoint, outerBounds.y + midPoint), outerBounds.width
            - appearance.getThickness(), outerBounds.height - appearance.getThickness());
    border.fillColor = null;
    border.drawColor = appearance.getColor();
    border.drawThickness = appearance.getThickness();
    border.lineStyle = new LineStyle();
    border.lineStyle.setDrawStyle(appearance.getDrawStyle());

    sg.add(border);

  }

  @Override
  void calculateInnerBounds() {
    BorderAppearance appearance = (BorderAppearance) getAppearance();
    // The inset uses the full thickness, so the same 4-wide border gives inner bounds at (4,4) of
    // 92x42. Unlike fillSceneGraph, this does not skip a non-positive thickness.
    innerBounds = new Rectangle(outerBounds.x + appearance.getThickness(), outerBounds.y + appearance.getThickness(), outerBounds.width
            - appearance.getThickness() * 2, outerBounds.height - appearance.getThickness() * 2);
  }
}
