package com.soldenia.doctor.worktable.entity.req;

/**
 * The request of the HT follow-up statistics list (SerPkgApi.getHtVisitList).
 */
public class HtVisitListParam {
}
