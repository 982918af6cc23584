/*
 * An empty class with no members that does not extend Entity.
 */
package com.oblezo.meifeng.entity;


public class tpentity{}
