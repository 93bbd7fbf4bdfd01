package com.zenvorix.weixin.net.response;

import java.io.Serializable;

/**
 * The answer of BOTTOM_MENU: the quest page's URL and the new-user guide. The nested beans are
 * Serializable because the Serializable holders in bean/ keep them.
 */
public class BottomMenuDataResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {
        private String questUrl;
        private GuideBean guide;

        public String getQuestUrl() {
            return questUrl;
        }

        public GuideBean getGuide() {
            return guide;
        }

        // showGuide 1 means the guide is shown, with guideText.
        public static class GuideBean implements Serializable {
            private int showGuide;
            private String guideText;

            public int getShowGuide() {
                return showGuide;
            }

            public String getGuideText() {
                return guideText;
            }

            public static class SignBean implements Serializable {
            }
        }

        public static class LtFloatBean implements Serializable {
        }

        public static class RtFloatBean implements Serializable {
        }

        public static class RbFloatBean implements Serializable {
        }

        public static class ScrollHotQueryBean implements Serializable {
        }
    }
}
