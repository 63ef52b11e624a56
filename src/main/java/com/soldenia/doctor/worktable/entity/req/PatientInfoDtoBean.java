package com.soldenia.doctor.worktable.entity.req;

import java.io.Serializable;

/**
 * The patient of a consultation report or order detail.
 */
public class PatientInfoDtoBean implements Serializable {
}
