/*
 * Holds a response payload with a honey count and a nested LiveBean carrying add_credits, credits
 * and uid. All are plain mutable holders with no logic.
 */
package com.oblezo.meifeng.network.module;

public class SendGiftModule extends BaseModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int  honey;
        /**
         * Null when unset. getLive returns the stored reference, so callers need a null check
         * before reading its fields.
         */
        private LiveBean live;

        public int getHoney() {
            return honey;
        }

        public LiveBean getLive() {
            return live;
        }

        public void setHoney(int honey) {
            this.honey = honey;
        }

        public void setLive(LiveBean live) {
            this.live = live;
        }

        public static class LiveBean {
            /**
             * All three values are ints stored without range checks; any that are never set read
             * as 0.
             */
            private int add_credits;
            private int credits;
            private int uid;

            public int getAdd_credits() {
                return add_credits;
            }

            public int getCredits() {
                return credits;
            }

            public int getUid() {
                return uid;
            }

            public void setAdd_credits(int add_credits) {
                this.add_credits = add_credits;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

    }
}
