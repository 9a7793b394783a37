/*
 * Plain holder for one parsed ad, filled by AdParser: its pixel width and height and the js and
 * jsv strings. Unset ints stay 0 and unset strings stay null.
 */
package com.sollalix.SollalixSSP.model;

public class AdData {
	private int width;
	private int height;
	private String js;
	private String jsv;
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setJsv(String jsv) {
		this.jsv = jsv;
	}
	public String getJs() {
		return js;
	}
	public String getJsv() {
		return jsv;
	}
	
	
}
