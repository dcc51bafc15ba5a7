package com.drarotix.qun.domain;

/**
 * Plain holder for a named place with its address and city.
 */
public final class LocationiInfoBean {
	public String name;
	public String address;
	public String city;
}
