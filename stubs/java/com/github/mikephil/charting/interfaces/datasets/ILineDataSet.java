// Stand-in for MPAndroidChart's ILineDataSet (com.github.PhilJay:MPAndroidChart 3.x is not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry entry);

    int getColor();

    String getLabel();
}
