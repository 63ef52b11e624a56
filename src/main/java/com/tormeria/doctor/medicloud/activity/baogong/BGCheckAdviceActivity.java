package com.tormeria.doctor.medicloud.activity.baogong;

import com.tormeria.doctor.medicloud.activity.baogong.zy.BGZyCheckAdviceActivity;

/**
 * The check-and-submit screen of an order's prescription as the consultation chat opens it
 * (orderNumber, with the order's diagnosis and complaint): the herbal check screen's list, usage,
 * signing and submission.
 */
public class BGCheckAdviceActivity extends BGZyCheckAdviceActivity {
}
