/*
 * Reuses the application screen unchanged except for the id, which comes from the applyId intent
 * extra rather than VariablePool.
 */
package com.tormeria.module_bothreferral.activity;

/**
 * A referral application (route /BothreferralRouter/both_referal/detail/ApplyTableDetailsActivity),
 * opened by its notice (500) with the application's id (applyId), as the platform holds it.
 */
public class ApplyTableDetailsActivity extends TransferApplyActivity {
    @Override
    protected String applyId() {
        return getIntent().getStringExtra("applyId");
    }
}
