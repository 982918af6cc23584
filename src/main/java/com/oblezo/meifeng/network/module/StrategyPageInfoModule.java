/*
 * Holds one page: info carries one picture string, and character carries an ordered list of
 * content blocks. Each block has an int type, a content string and an optional size, so a reader
 * can branch on the type and then use content and, where present, the width and height.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class StrategyPageInfoModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;
        private List<CharacterBean> character;

        public List<CharacterBean> getCharacter() {
            return character;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private String pic;

            public String getPic() {
                return pic;
            }
        }

        public static class CharacterBean {

            /**
             * type is kept as a raw int, and this class defines no constants for its values.
             */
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
             * Width and height are plain ints with no unit attached. When the size is absent,
             * getSize() returns null rather than a 0 by 0 size.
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
