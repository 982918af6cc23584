/*
 * Declares an Entity subtype that adds no fields or methods of its own.
 */
package com.oblezo.meifeng.entity;

public class MyServiceAdminListEntity extends Entity {
}
