package com.quarilor.astrotop.drawing

/**
 * About You's chart is the north chart CustomViewGunmelan draws; the layout names that class.
 */
typealias CustomViewAboutYou = CustomViewGunmelan
