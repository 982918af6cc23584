/*
 * Declares nothing of its own and only inherits Serializable from Entity.
 */
package com.oblezo.meifeng.entity;

public class AccountDetailEntity extends Entity {
}
