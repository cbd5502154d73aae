package com.raltavik.commonlist.pull2views.indicator;

/**
 * Pull position, resistance and refresh ratio of a PtrFrameLayout: the served Ultra-PTR indicator.
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
