/*
 * Serializable base class that most entity classes here extend.
 */
package com.oblezo.meifeng.entity;

import java.io.Serializable;

public class Entity implements Serializable {
	
	private static final long serialVersionUID = 1L;
}
