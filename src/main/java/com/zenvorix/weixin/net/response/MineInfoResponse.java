package com.zenvorix.weixin.net.response;

/**
 * The answer of getMineInfoData; only the bottom-menu entry (datas.menu.bottom[]) is read, by
 * MineBottomMenuAdapter.
 */
public class MineInfoResponse extends BaseResponse {


    public static class DatasBean {
        public static class MenuBean {
            // One menu entry; redDotSign "1" shows a red dot.
            public static class BottomBean {
                private String picUrl;
                private String title;
                private String redDotSign;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTitle() {
                    return title;
                }

                public String getRedDotSign() {
                    return redDotSign;
                }
            }
        }
    }
}
