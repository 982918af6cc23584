/*
 * Response whose data holds a list of banks, each with a name and an icon string. data and bank
 * stay null when absent from the response, so callers check each level before use.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class BankListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BankBean> bank;

        public List<BankBean> getBank() {
            return bank;
        }

        public static class BankBean {

            private String name;
            private String icon;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }
        }
    }
}
