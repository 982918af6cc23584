/*
 * An Entity subtype that adds no fields or methods of its own.
 */
package com.oblezo.meifeng.entity;

public class ServiceCommEntity extends Entity {
}
