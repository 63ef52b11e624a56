package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of a two-channel drug application call (CommitApplyParam); no caller fills it yet.
 */
public class CommitApplyParam {
}
