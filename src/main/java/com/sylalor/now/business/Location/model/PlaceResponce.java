/*
 * Holds a resolved place; city and country start empty, and the country code starts null.
 */
package com.sylalor.now.business.Location.model;

public class PlaceResponce {

	public String city = "";
	public String country = "";
	public String coutryCode;
	public double lat;
	public double lng;

}
