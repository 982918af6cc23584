/*
 * Response whose data carries a single family_name string; data is null if the response has none.
 */
package com.oblezo.meifeng.network.module;

public class BindFamilyModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String family_name;

        public String getFamily_name() {
            return family_name;
        }
    }
}
