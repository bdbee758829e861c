/*
 * Declares an empty class with no fields or methods.
 */
package com.sylera.fragment;

public class MenuLeftSliding {
	
}
