/*
 * An empty subclass of Entity that adds no fields or behaviour.
 */
package com.oblezo.meifeng.entity;


public class UserInfoEntity extends Entity {
}
