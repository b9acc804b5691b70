/*
 * Date and time parts held as plain ints, with no range checks.
 */
package com.sz;

public class NetDateTime {

	public int year;
	public int month;
	public int day;
	public int hour;
	public int min;
	public int sec;
}
