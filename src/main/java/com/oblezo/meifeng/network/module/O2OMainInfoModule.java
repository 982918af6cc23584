/*
 * Response for one home tab. Its data has a slot for each tab's content, and the slots reuse entry
 * types from other modules, so the entries here parse like those responses.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.one2one.entity.TourismListEntity;

import java.util.List;

/**
 * One home tab (app/home/tag/info); only the list of the asked tab is filled.
 */
public class O2OMainInfoModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Slots for tabs that were not asked for stay null, so callers must read only the slot of
         * the tab they requested, and null-check it.
         */
        private List<MainFollowModule.DataBean.FollowListBean> follow_list;
        private MainHomeGuideModule.DataBean.LiveDataBean live_data;
        private List<PlanListBean> plan_list;
        private List<TourismListEntity> tour_list;

        public List<MainFollowModule.DataBean.FollowListBean> getFollow_list() {
            return follow_list;
        }

        public MainHomeGuideModule.DataBean.LiveDataBean getLive_data() {
            return live_data;
        }

        public List<PlanListBean> getPlan_list() {
            return plan_list;
        }

        public List<TourismListEntity> getTour_list() {
            return tour_list;
        }

        /**
         * Plan entry with an id, title, picture string and a list of tag strings.
         */
        public static class PlanListBean {

            private int id;
            private String title;
            private String pic;
            /**
             * Null when the response sends no tags, so callers check it before showing tags.
             */
            private List<String> tag_list;

            public int getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }

            public List<String> getTag_list() {
                return tag_list;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
