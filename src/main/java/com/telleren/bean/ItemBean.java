/*
 * Empty serializable bean used as the element type of ThemeBean's items.
 */
package com.telleren.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {
	private static final long serialVersionUID = -3671585500217149618L;
	
}
