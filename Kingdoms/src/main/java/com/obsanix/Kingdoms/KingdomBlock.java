/*
 * One claimed or wild chunk, given as its Type and its owning kingdom and village names. It has no
 * setters, and KWorker's permission and map checks read it.
 */
package com.obsanix.Kingdoms;

public class KingdomBlock {
	
	private Type type;
	private String kingdom;
	private String village;
	
	public KingdomBlock(Type type, String kingdom, String village) {
		this.type = type;
		this.kingdom = kingdom;
		this.village = village;
	}
	
	public Type getType() {
		return type;
	}
	
	public String getKingdom() {
		return kingdom;
	}

	public String getVillage() {
		return village;
	}
	
	public enum Type {
		VILLAGE,
		PATH,
		CAPITAL,
		WILDERNESS;
	}
	
}
