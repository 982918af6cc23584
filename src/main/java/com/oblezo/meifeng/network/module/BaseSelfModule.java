/*
 * Response whose data holds the signed-in user's SelfInfoEntity and an is_signup flag. data, and
 * self inside it, are null when the response leaves them out.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.SelfInfoEntity;

/**
 * Answer of login, signup and user/self: the signed-in user and whether this call signed
 * them up.
 */
public class BaseSelfModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SelfInfoEntity self;
        private boolean is_signup;

        /**
         * Named after the is_signup key; it stays false unless the response sets it.
         */
        public boolean getIs_signup() {
            return is_signup;
        }

        public SelfInfoEntity getSelf() {
            return self;
        }
    }
}
