package com.drarotix.qun.domain;

/**
 * Plain holder for a named place with its address, city and coordinates.
 */
public final class LocationiInfoBean {
	public String name;
	public String address;
	public String city;
	/** Kept as the server sends them (decimal strings). */
	public String latitude;
	public String longitude;
}
