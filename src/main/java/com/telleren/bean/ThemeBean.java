/*
 * Serializable theme with string fields and a list of ItemBean items; having no accessors, it is
 * filled and read only through reflection.
 */
package com.telleren.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeBean implements Serializable {
	private static final long serialVersionUID = -6147175683006987136L;
	
	private String themeId;
    private String themeMedia;
    private String themeCount;
    private String themePoint;
    private String themeContent;
    private String themeStandard;
    
    private ArrayList<ItemBean> items;
	
}
