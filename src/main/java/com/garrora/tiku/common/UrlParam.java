/*
 * Each constant fixes at construction whether it needs login and starts with the path "api/" plus
 * its name. getFinalUrl reads the configured base on every call, so a later change of the base is
 * picked up.
 */
package com.garrora.tiku.common;

/**
 * The API's endpoints. Each one's path lies under ApiConfig.currentApiUrl: "api/" plus its name,
 * until resetSpliceUrl points it at another path.
 */
public enum UrlParam {
    reqArea(false),
    reqSchools(false),
    reqGrade(false),
    reqGradeReal(true),
    reqUpdata(true),
    reqUserInfo(false),
    reqCodeToken(false),
    reqSearch(false),
    reqData(false),
    reqPagerType(true),
    reqPagerList(true),
    reqPagerRecommend(false),
    reqPagerHomeList(false),
    reqTestPagerRecommend(false),
    reqTeachingCateList(false),
    reqHomeGradeSubject(false),
    reqSubjectCate(true),
    reqSubjectLabel(true),
    reqSubjectKnowledgeList(true),
    reqLogin(false),
    reqRegister(false),
    /** MediaMgr's file upload. */
    reqUpload(true);

    /** Requests of an endpoint that needs login are dropped while no user is logged in. */
    private final boolean needLogin;
    private String spliceUrl;

    UrlParam(boolean needLogin) {
        this.needLogin = needLogin;
        this.spliceUrl = "api/" + name();
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    /**
     * Changes the path for every later request of this endpoint.
     */
    public void resetSpliceUrl(String path) {
        // Enum constants are process-wide, so every caller sees the new path; nothing restores the
        // default.
        spliceUrl = path;
    }

    /**
     * Base and path joined by exactly one "/"; "" while the settings are not read.
     */
    public String getFinalUrl() {
        if (ApiConfig.currentApiUrl.isEmpty()) {
            return "";
        }
        // Trailing slashes of the base and leading slashes of the path are removed before one is
        // put back, so base "a/" and path "/api/x" give "a/api/x".
        return ApiConfig.currentApiUrl.replaceAll("/+$", "") + "/" + spliceUrl.replaceAll("^/+", "");
    }
}
