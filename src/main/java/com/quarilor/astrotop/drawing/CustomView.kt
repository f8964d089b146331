package com.quarilor.astrotop.drawing

/**
 * The Kundali screen's north charts are the chart CustomViewGunmelan draws; layouts name that class.
 */
typealias CustomView = CustomViewGunmelan
