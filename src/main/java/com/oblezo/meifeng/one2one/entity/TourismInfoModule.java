/*
 * Holds one tour. info carries the listing (ids, avatar, nickname, picture, price, mini_hours,
 * title), character carries the ordered content blocks, and room_user reuses a bean from
 * MainHomeVideoModule. The block and size shapes mirror StrategyPageInfoModule but are separate
 * classes, so a change to one is not picked up by the other.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.MainHomeVideoModule;

import java.util.List;

/**
 * One tour (app/tour/info); room_user is the viewer's own balance.
 */
public class TourismInfoModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;
        /**
         * Borrowed from MainHomeVideoModule, so a field change there also changes how this
         * response is parsed.
         */
        private MainHomeVideoModule.DataBean.RoomUserBean room_user;
        private List<CharacterBean> character;

        public List<CharacterBean> getCharacter() {
            return character;
        }

        public InfoBean getInfo() {
            return info;
        }

        public MainHomeVideoModule.DataBean.RoomUserBean getRoom_user() {
            return room_user;
        }

        public static class InfoBean {

            private int id;
            private int uid;
            private String avatar;
            private String nickname;
            private String pic;
            /**
             * price is an int here, while PublishServiceInfoModule keeps its price as a double.
             */
            private int price;
            private int mini_hours;
            private String title;

            public String getAvatar() {
                return avatar;
            }

            public int getId() {
                return id;
            }

            public int getMini_hours() {
                return mini_hours;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public int getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            public int getUid() {
                return uid;
            }
        }

        /**
         * Unlike TourismListEntity.CharacterBean, this block also carries an optional size and is
         * not Parcelable.
         */
        public static class CharacterBean {

            private int type;
            private String content;
            private SizeBean size;

            public String getContent() {
                return content;
            }

            public SizeBean getSize() {
                return size;
            }

            public int getType() {
                return type;
            }

            /**
             * Size values are ints taken as sent. When the size is absent, getSize() returns null,
             * not zero.
             */
            public static class SizeBean {

                private int width;
                private int height;

                public int getHeight() {
                    return height;
                }

                public int getWidth() {
                    return width;
                }
            }
        }
    }
}
