package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

/**
 * o2o充值数据实体类
 */
public class O2ORechargeEntity extends Entity {
}
