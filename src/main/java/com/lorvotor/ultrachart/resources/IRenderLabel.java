package com.lorvotor.ultrachart.resources;

import java.util.Hashtable;

// this interface should be implemented by any objects
// which should retrieve and return the actual string for rendering/displaying

// it is used to render axis labels, tick labels,
//  pie labels, etc.

public interface IRenderLabel {
    /**
     * Overloads Object.toString. A Hashtable cannot hold null keys or values.
     */
    String toString(Hashtable args);
}
