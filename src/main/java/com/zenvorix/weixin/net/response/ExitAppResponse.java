package com.zenvorix.weixin.net.response;

import java.util.List;

/**
 * The answer of getExitAppInfoData: the articles recommended on leaving, shown by
 * ExitArticleListAdapter and opened as the lists open theirs.
 */
public class ExitAppResponse extends BaseResponse {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    // An article row, with the members of a list item.
    public static class DatasBean extends ArtVideoListResponse.DatasBean {
    }
}
