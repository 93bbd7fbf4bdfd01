package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The answer of getMineInfoData; only the bottom-menu entry (datas.menu.bottom[]) is read, by
 * MineBottomMenuAdapter and the mine page.
 */
public class MineInfoResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private MenuBean menu;

        public MenuBean getMenu() {
            return menu;
        }

        public static class MenuBean {
            private List<BottomBean> bottom;

            public List<BottomBean> getBottom() {
                return bottom;
            }

            // One menu entry; redDotSign "1" shows a red dot, a tap opens linkUrl.
            public static class BottomBean {
                private String picUrl;
                private String title;
                private String redDotSign;
                private String linkUrl;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTitle() {
                    return title;
                }

                public String getRedDotSign() {
                    return redDotSign;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }
    }
}
