/*
 * Pairs a card type with its payload; DescriptionCardAdapter uses the type's ordinal as the
 * RecyclerView view type.
 */
package com.dalbenex.mindgames.science;

public class DescriptionCardInfo {

	private Type type;
	private Object data;
	
	public DescriptionCardInfo(Type type, Object data) {
		this.type = type;
		this.data = data;
	}

	public enum Type {
		TITLE, CHAPTER, TRAININGS
	}
	
	public Type getType() {
		return type;
	}
	
	public Object getData() {
		return data;
	}
	
}
