package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of a two-channel drug application call (CommitParam); no caller fills it yet.
 */
public class CommitParam {
}
