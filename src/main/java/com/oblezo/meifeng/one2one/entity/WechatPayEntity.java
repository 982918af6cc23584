/*
 * Holds four string parameters for a WeChat payment and can cross component boundaries in a
 * Parcel. It is built only by parsing or by CREATOR. writeToParcel and the Parcel constructor
 * handle the fields in the same order.
 */
package com.oblezo.meifeng.one2one.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblezo.meifeng.entity.Entity;

/**
 * 微信支付参数（RechargeModule 的 weixin），交给 WXPayEntryActivity 发起支付。
 */
public class WechatPayEntity extends Entity implements Parcelable {

    private String prepay_id;
    private String nonce_str;
    private String time;
    private String sign;

    /**
     * Reads prepay_id, nonce_str, time and sign in write order. All four are strings, so a reorder
     * would not fail; it would silently swap the values.
     */
    protected WechatPayEntity(Parcel in) {
        prepay_id = in.readString();
        nonce_str = in.readString();
        time = in.readString();
        sign = in.readString();
    }

    public static final Creator<WechatPayEntity> CREATOR = new Creator<WechatPayEntity>() {
        @Override
        public WechatPayEntity createFromParcel(Parcel in) {
            return new WechatPayEntity(in);
        }

        @Override
        public WechatPayEntity[] newArray(int size) {
            return new WechatPayEntity[size];
        }
    };

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any null field is written as null and comes back null.
        dest.writeString(prepay_id);
        dest.writeString(nonce_str);
        dest.writeString(time);
        dest.writeString(sign);
    }
}
