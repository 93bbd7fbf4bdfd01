package com.zenvorix.weixin.net.response;

/**
 * The answer of getMineInfoData; only the bottom-menu entry (datas.menu.bottom[]) is read, by
 * MineBottomMenuAdapter.
 */
public class MineInfoResponse {

    private String ret;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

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
