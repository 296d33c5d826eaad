/*
 * Marker type with no methods; BaseViewHolder stores one through setListener.
 */
package com.dalbenex.mindgames.component;

public interface SelectionListener {
	
}
