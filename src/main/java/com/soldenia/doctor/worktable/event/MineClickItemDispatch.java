package com.soldenia.doctor.worktable.event;

import com.soldenia.common.byh.event.VerClickItemDispatch;

/**
 * The click check of the worktable and mine entries: login first, then certification.
 */
public class MineClickItemDispatch extends VerClickItemDispatch {
}
