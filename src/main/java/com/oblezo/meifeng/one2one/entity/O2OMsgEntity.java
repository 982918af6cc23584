/*
 * An empty subclass of Entity that adds no fields or methods.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

public class O2OMsgEntity extends Entity {
}
